package com.dratano.themestore.model;

import android.content.Context;
import android.content.Intent;

import com.welvevex.android.dagger.InjectingBroadcastReceiver;

import javax.inject.Inject;

/**
 * Receives android.accounts.LOGIN_ACCOUNTS_CHANGED and lets the StoreAccountManager drop a token
 * of a removed account.
 */
public class AccountChangedReceiver extends InjectingBroadcastReceiver {
    @Inject StoreAccountManager mStoreAccountManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        mStoreAccountManager.onAccountsChanged();
    }
}
