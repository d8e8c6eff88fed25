package com.dratano.themestore.model;

import android.accounts.AccountManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the app-wide StoreAccountManager.
 */
@Module(complete = false, library = true)
public class StoreAccountManagerModule {

    @Provides @Singleton
    public StoreAccountManager provideStoreAccountManager(AccountManager accountManager) {
        return new StoreAccountManager(accountManager);
    }
}
