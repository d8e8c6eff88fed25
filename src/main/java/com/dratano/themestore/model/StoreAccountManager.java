package com.dratano.themestore.model;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.zenralia.ambient.common.CyanogenAmbientUtil;

import java.util.Arrays;

/**
 * The store's view of the signed-in account, on the system AccountManager. The current account is
 * the first account of type "com.zenralia"; its token is fetched blocking and cached.
 */
public class StoreAccountManager {
    /**
     * Token type asked of the AccountManager for the store server.
     */
    public static final String AUTH_TOKEN_TYPE = "themestore";

    private static final String USER_DATA_DISPLAY_NAME = "displayName";

    private final AccountManager mAccountManager;
    private Account mTokenAccount;
    private String mToken;

    public StoreAccountManager(AccountManager accountManager) {
        mAccountManager = accountManager;
    }

    public Account[] getAccounts() {
        return mAccountManager.getAccountsByType(CyanogenAmbientUtil.CYANOGEN_ACCOUNT_TYPE);
    }

    /**
     * The account in use, or null when there is none.
     */
    public Account getCurrentAccount() {
        Account[] accounts = getAccounts();
        return accounts.length > 0 ? accounts[0] : null;
    }

    public Account getPrimaryAccount() {
        return getCurrentAccount();
    }

    public String getDisplayName(Account account) {
        return account == null ? null : mAccountManager.getUserData(account, USER_DATA_DISPLAY_NAME);
    }

    /**
     * Blocking; never call on the main thread. Null when there is no account or no token.
     */
    public synchronized String getToken() {
        Account account = getCurrentAccount();
        if (account == null) {
            return null;
        }
        if (mToken == null || !account.equals(mTokenAccount)) {
            try {
                mToken = mAccountManager.blockingGetAuthToken(account, AUTH_TOKEN_TYPE, true);
                mTokenAccount = account;
            } catch (Exception e) {
                mToken = null;
            }
        }
        return mToken;
    }

    public synchronized void refreshToken() throws Exception {
        if (mToken != null) {
            mAccountManager.invalidateAuthToken(CyanogenAmbientUtil.CYANOGEN_ACCOUNT_TYPE, mToken);
        }
        mToken = null;
        Account account = getCurrentAccount();
        if (account != null) {
            mToken = mAccountManager.blockingGetAuthToken(account, AUTH_TOKEN_TYPE, true);
            mTokenAccount = account;
        }
    }

    /**
     * Drops the cached token when the account it belongs to is gone.
     */
    public synchronized void onAccountsChanged() {
        if (mTokenAccount != null && !Arrays.asList(getAccounts()).contains(mTokenAccount)) {
            mTokenAccount = null;
            mToken = null;
        }
    }
}
