/*
 * Reacts to theme install, update and removal broadcasts for the package named in the intent's
 * data URI. An install cancels the package's installing notification, registers a discovered
 * package as a Play Store download, records stats and resets the stored install state. An update
 * only resets the state, and a removal cancels a leftover notification once the theme is really
 * gone. Every action ends by dropping the package's update state.
 */
package com.dratano.themestore.download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dratano.themestore.paid3rdparty.DiscoveredPackageStore;
import com.dratano.themestore.paid3rdparty.RegisterDownloadService;
import com.dratano.themestore.update.UpdateStateStore;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.ThemeStoreStats;
import com.dratano.themestore.util.ThemeUtils;
import com.welvevex.android.dagger.InjectingBroadcastReceiver;

import javax.inject.Inject;

/**
 * Broadcast receiver for installed, updated and removed themes.
 * <p/>
 * This class also updates the stats when the user installs a package.
 */
public class InstallUninstallReceiver extends InjectingBroadcastReceiver {

    @Inject
    public ThemeStoreStats mStats;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        final String intentAction = intent.getAction();
        final Uri data = intent.getData();
        // The package name is the URI's scheme-specific part, or null when the intent carries no
        // data.
        final String packageName = (data != null) ? data.getSchemeSpecificPart() : null;

        InstallStore installStore = new InstallStore(context);
        UpdateStateStore updateStateStore = new UpdateStateStore(context);
        DiscoveredPackageStore discoveredPackageStore = new DiscoveredPackageStore(context);

        if ("themescontract.intent.action.THEME_INSTALLED".equals(intentAction)) {
            NotificationManager notifManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The ID is the package name's hash, the same ID InstallerService uses for its
            // installing notification.
            notifManager.cancel(packageName.hashCode());

            boolean discovered = discoveredPackageStore.isDiscovered(packageName);
            if (discovered) {
                // Register the download of a discovered package as coming from the Play Store
                Intent serviceIntent = new Intent(context, RegisterDownloadService.class);
                serviceIntent.putExtra("pkgName", packageName);
                serviceIntent.putExtra("sourceStore", StoreUtils.Stores.PLAY_STORE.ordinal());
                context.startService(serviceIntent);
            }

            mStats.trackThemeInstalled(packageName, discovered);
            // Installed is not stored, so this removes the installstore_ key and later reads fall
            // back to the installed check; listeners of other InstallStore instances see the
            // removal through the shared preferences.
            installStore.setState(packageName, InstallerService.InstallState.Installed);
        } else if ("themescontract.intent.action.THEME_UPDATED".equals(intentAction)) {
            installStore.setState(packageName, InstallerService.InstallState.Installed);
        } else if ("themescontract.intent.action.THEME_REMOVED".equals(intentAction)) {
            // Clear any notification left for the removed package
            if (!ThemeUtils.isThemeInstalled(context, packageName)) {
                NotificationManager notifManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notifManager.cancel(packageName.hashCode());
            }
        }

        // Runs for every action, including ones none of the branches match.
        updateStateStore.removePackageState(packageName);
    }
}
