package com.dratano.themestore.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.dratano.themestore.paid3rdparty.RegisterDownloadService;
import com.dratano.themestore.util.PackageInfoReflection;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.ThemeStoreStats;
import com.welvevex.android.dagger.InjectingBroadcastReceiver;

import java.util.List;

import javax.inject.Inject;

/**
 * Receives boot completed event.
 * <p/>
 * Schedules the next update and, on first boot, registers installed system themes.
 */
public class OnBootReceiver extends InjectingBroadcastReceiver {
    @Inject
    ThemeStoreStats mStats;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The injecting base class fills mStats here, so this call must come before mStats is
        // used.
        super.onReceive(context, intent);
        mStats.scheduleDailyMetricReport();

        UpdateScheduler.scheduleNextUpdate(context);

        // The flag is written only after every registration has been started. If the loop throws,
        // the flag stays unset and the next boot repeats the registration.
        if (isFirstBoot(context)) {
            registerInstalledThemes(context);
            markFirstBootDone(context);
        }
    }

    /**
     * Register any system theme APKs that are installed on the device
     *
     * @param context application context
     */
    private void registerInstalledThemes(Context context) {
        PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);

        for (PackageInfo packageInfo : installedPackages) {
            // Registration needs both conditions: the package is a system app and it is a theme
            // APK.
            if (isSystemApp(packageManager, packageInfo) && PackageInfoReflection.isThemeApk(packageInfo)) {
                registerPackage(context, packageInfo.packageName);
            }
        }
    }

    /**
     * Return true if this is the first boot the store app has seen. This
     * uses shared preferences to determine if this has booted before
     *
     * @param context application context
     * @return true if first boot
     */
    private boolean isFirstBoot(Context context) {
        // Only the presence of the key matters; its stored value is never read.
        return !PreferenceManager.getDefaultSharedPreferences(context).contains("firstBoot");
    }

    /**
     * Save the first boot info to shared preferences that we have booted
     *
     * @param context application context
     */
    private void markFirstBootDone(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("firstBoot", true);
        // commit writes synchronously, so the flag is on disk before onReceive returns.
        editor.commit();
    }

    /**
     * Return true if the passed in package info is a system app
     *
     * @param packageInfo package to check
     * @return true if the application is a system app
     */
    private boolean isSystemApp(PackageManager packageManager, PackageInfo packageInfo) {
        boolean isSystem = false;
        try {
            // A package removed between listing and lookup throws NameNotFoundException and is
            // treated as not a system app.
            ApplicationInfo ai = packageManager.getApplicationInfo(packageInfo.packageName, 0);
            isSystem = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            isSystem = false;
        }
        return isSystem;
    }

    private void registerPackage(Context context, String pkgName) {
        Intent intent = new Intent(context, RegisterDownloadService.class);
        intent.putExtra("pkgName", pkgName);
        // The store is sent as its enum ordinal, so reordering StoreUtils.Stores changes the value
        // the service receives.
        intent.putExtra("sourceStore",
                StoreUtils.Stores.CM_THEME_STORE.ordinal());
        context.startService(intent);
    }
}
