/*
 * Supplies application-wide objects for dependency injection, all derived from the Application
 * passed to the constructor. Four providers are @Singleton; provideSharedPreferences is not, so it
 * runs on each injection.
 */
package com.dratano.themestore;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.zenralia.ambient.analytics.AnalyticsServices;
import com.zenralia.ambient.auth.AuthenticationServices;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.dratano.themestore.util.ThemeStoreStats;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides application-wide dependencies.
 */
@Module
public class ThemeApplicationModule {

    private final Application mApp;

    public ThemeApplicationModule(Application mApp) {
        this.mApp = mApp;
    }

    @Provides
    public SharedPreferences provideSharedPreferences() {
        // Opens a private file named "prefs", separate from the default preferences that
        // ThemeApplication reads for the server URL.
        return mApp.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    @Provides @Singleton
    public AccountManager provideAccountManager() {
        return (AccountManager) mApp.getSystemService(Context.ACCOUNT_SERVICE);
    }

    @Provides @Singleton
    public AmbientApiClient provideAmbientApiClient() {
        // Builds one client carrying both the analytics and authentication APIs;
        // ThemeApplication.onCreate connects it.
        return new AmbientApiClient.Builder(mApp)
                .addApi(AnalyticsServices.API)
                .addApi(AuthenticationServices.API)
                .build();
    }

    @Provides @Singleton
    public Context provideContext() {
        return mApp;
    }

    @Provides @Singleton
    public ThemeStoreStats provideThemeStoreStats(Context context, AmbientApiClient ambientApiClient) {
        // Takes its Context and client from the graph, so it receives the same singleton instances
        // that provideContext and provideAmbientApiClient return.
        return new ThemeStoreStats(context, ambientApiClient,
            ConnectivityManager.from(context), TelephonyManager.from(context));
    }
}
