/*
 * Runs one update check per intent on the service's worker thread. It gathers the installed
 * packages accepted as theme APKs, marks the check state CHECKING_FOR_UPDATES, and queues a
 * network request listing their names. A successful reply reaches UpdateResponseListener, which
 * keeps packages whose server versionCode is higher, stores them through UpdateStateStore, then
 * either starts DownloadService for each or posts a notification, per preferences and the
 * forceUpdate extra. Failures go to UpdateErrorListener, which uses stateStore and cleanup().
 * installedThemes is the state carried from onHandleIntent to the listeners.
 */
package com.dratano.themestore.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratano.themes.store.api.v1.ListResponse;
import com.dratano.themes.store.api.v1.listings.ThemeUpdateInfo;
import com.dratano.themestore.R;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.download.DownloadService;
import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.update.UpdateContract.CheckingStateColumns;
import com.dratano.themestore.util.PackageInfoReflection;
import com.dratano.themestore.util.StoreUtils;
import com.welvevex.android.dagger.InjectingIntentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * A service to poll the theme store for updates to installed themes.
 * If updates are allowed on the current connection (or the check is forced),
 * the download service is started for every updatable theme.
 * Otherwise, if download notifications are enabled, a notification is shown
 * indicating something can be updated.
 */
public class UpdateService extends InjectingIntentService {

    public static final String TAG = UpdateService.class.getSimpleName();

    /**
     * Keyed by package name and filled on each intent. Each response listener keeps the map of its
     * own intent; cleanup() nulls this field once a response or error has been handled.
     */
    private HashMap<String, PackageInfo> installedThemes;
    /**
     * The application-wide Volley queue; requests run asynchronously, so onHandleIntent returns
     * before any reply.
     */
    private RequestQueue requestQueue;
    /**
     * One instance per service, shared by every request it sends; it needs this service for
     * stateStore and cleanup().
     */
    private Response.ErrorListener errorListener = new UpdateErrorListener(this);
    /**
     * Package-private so UpdateErrorListener can reset the check state; null until onCreate runs.
     */
    UpdateStateStore stateStore;

    /**
     * Set by the injection adapter's injectMembers and handed to every ThemeUpdateRequest.
     */
    @Inject
    public StoreAccountManager mStoreAccountManager;

    public UpdateService() {
        super(UpdateService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.requestQueue = ThemeApplication.getRequestQueue();
        this.stateStore = new UpdateStateStore(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "update called");
        installedThemes = getInstalledThemes();
        // With no themes installed nothing is sent and the stored check state is left untouched.
        if(installedThemes.isEmpty()) {
            cleanup();
            return;
        }

        // update that check is in progress
        stateStore.setCheckState(CheckingStateColumns.UpdateCheckState.CHECKING_FOR_UPDATES);

        boolean forceUpdate = intent.getBooleanExtra("forceUpdate", false);
        // Must be built after installedThemes is filled, because the listener copies the field
        // when it is constructed.
        UpdateResponseListener listener = new UpdateResponseListener(forceUpdate);
        ThemeUpdateRequest request = new ThemeUpdateRequest(
                installedThemes.keySet(), mStoreAccountManager, listener, errorListener);
        // Returns at once; the reply or error arrives later through the listeners, possibly after
        // a later intent has replaced installedThemes.
        requestQueue.add(request);
    }

    /**
     * Returns installed package names the server reports at a strictly higher versionCode: server
     * 12 against local 11 is added, 11 against 11 is not. Ids the device lacks are logged and
     * skipped, and a repeated id is added once because the result is a set.
     */
    private Set<String> findUpdatablePackages(List<ThemeUpdateInfo> themes,
            HashMap<String, PackageInfo> installedThemes) {
        Set<String> updateable = new HashSet<String>();
        for (ThemeUpdateInfo theme : themes) {
          PackageInfo localInfo = installedThemes.get(theme.getId());
          if (localInfo == null) {
            Log.w(TAG, "Server responded with a pkg '" + theme.getId() + "' that we don't have");
            continue;
          }
          if(theme.getVersionCode() > localInfo.versionCode) {
            Log.v(TAG, localInfo.packageName + " can be updated");
            updateable.add(localInfo.packageName);
          }
        }
        return updateable;
    }

    /**
     * Defaults to the never value, so an unset preference blocks downloads; always allows them,
     * wifi allows them only while Wi-Fi is connected, and any other string is logged and treated
     * as not allowed.
     */
    private boolean isUpdateConnectionAllowed() {
        String prefUpdateType = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_key_updateConnectionType"
                        , getString(R.string.pref_update_connection_never));

        if(getString(R.string.pref_update_connection_never).equals(prefUpdateType)) {
            return false;
        }

        if(getString(R.string.pref_update_connection_always).equals(prefUpdateType)) {
            return true;
        }

        if(getString(R.string.pref_update_connection_wifi).equals(prefUpdateType)) {
            return isWifiConnected();
        }

        Log.e(TAG, "Invalid preference for update connection type: " + prefUpdateType);
        return false;
    }

    private boolean areDownloadNotificationsEnabled() {
        // Off unless the user has turned it on.
        return PreferenceManager.getDefaultSharedPreferences(this)
            .getBoolean("pref_key_download_notifications", false);
    }

    private boolean isWifiConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // No Wi-Fi network info at all counts as not connected.
        if(networkInfo == null) { return false; }
        return networkInfo.isConnected();
    }

    /**
     * Sends one DownloadService intent per package name; the title extra is null when the label
     * lookup fails.
     */
    private void startDownloads(List<String> packageNames) {
        for(String pkg : packageNames) {
            Intent intent = new Intent(this, DownloadService.class);
            intent.setAction("actionDownload");
            intent.putExtra("package", pkg);
            intent.putExtra("title", getAppLabel(pkg));
            startService(intent);
        }
    }

    public String getAppLabel(String pkgName) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(pkgName, 0);
            if (info != null) {
                // The label is a CharSequence, cast to String here.
                return (String) getPackageManager().getApplicationLabel(info.applicationInfo);
            }
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "Unable to find package : " + pkgName);
        }
        // Reached when the package cannot be found.
        return null;
    }

    public String getDisplayName(String pkg) {
        String label = getAppLabel(pkg);
        // Falls back to the package name so a missing label still leaves text to show.
        return (label != null) ? label : pkg;
    }

    /**
     * Posts under the fixed id 80699, so each new notification replaces the previous one. A null
     * list posts nothing; an empty one removes the notification.
     */
    public void showUpdateNotification(List<String> packageNames) {
        if (packageNames == null) return;

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (packageNames.isEmpty()) {
            notificationManager.cancel(80699);
            return;
        }

        // The count is both the plural selector and the format argument.
        String title = getResources().getQuantityString(
                R.plurals.update_notification_title, packageNames.size(), packageNames.size());

        String message = buildNotificationMessage(packageNames);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notif)
                .setPriority(NotificationCompat.PRIORITY_LOW);

        // One package opens the intent from buildDetailsIntent for it; more open the one from
        // buildMyStuffIntent.
        if (packageNames.size() == 1) {
            String pkg = packageNames.get(0);
            Intent intent = StoreUtils.buildDetailsIntent(pkg);
            builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, 0));
        } else {
            Intent intent = StoreUtils.buildMyStuffIntent(this);
            builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0, intent, 0));
        }

        // Null for fewer than three packages, see buildInboxStyle.
        NotificationCompat.Style style = buildInboxStyle(packageNames, title);
        builder.setStyle(style);
        notificationManager.notify(80699, builder.build());
    }

    /**
     * Splits names for the plural message: all but the last joined with commas, the last passed
     * separately. A, B, C gives "A, B" and "C"; A, B gives "A" and "B"; A alone gives "A" and
     * null. Needs a non-empty list, which showUpdateNotification ensures by returning early.
     */
    private String buildNotificationMessage(List<String> packageNames) {
        final String firstPkg = getDisplayName(packageNames.get(0));
        final StringBuilder allButLast = new StringBuilder(firstPkg);
        for (int i = 1; i < packageNames.size() - 1; i++) {
            String pkg = packageNames.get(i);
            allButLast.append(", ");
            allButLast.append(getDisplayName(pkg));
        }
        final String last = (packageNames.size() > 1) ?
                getDisplayName(packageNames.get(packageNames.size() - 1)) : null;

        return (getResources().getQuantityString(R.plurals.update_notification_msg,
                packageNames.size(), allButLast.toString(), last));
    }

    private NotificationCompat.Style buildInboxStyle(
            List<String> packageNames, String summaryText) {
        final NotificationCompat.InboxStyle inboxStyle;
        // Under three packages no expanded style is built.
        if (packageNames.size() < 3) {
            inboxStyle = null;
        } else {
            inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setSummaryText(summaryText);
            // At most five lines: exactly five names fit in full, otherwise four names are
            // followed by an "N more" line when any remain. Seven packages give four names and "3
            // more"; three give three names, as the loop also stops at the list size and the
            // remainder, -1, adds nothing.
            final int allShownLines = 5;
            final int numShownLines;
            if (packageNames.size() == allShownLines) {
                numShownLines = allShownLines;
            } else {
                numShownLines = allShownLines - 1;
            }
            for (int i = 0; i < numShownLines && i < packageNames.size(); i++) {
                String pkg = packageNames.get(i);
                inboxStyle.addLine(getDisplayName(pkg));
            }
            int numLinesRemaining = packageNames.size() - numShownLines;
            if (numLinesRemaining > 0) {
                inboxStyle.addLine(getString(R.string.update_notification_x_more, numLinesRemaining));
            }
            inboxStyle.setSummaryText(summaryText);
        }
        return inboxStyle;
    }

    // clean up state
    final void cleanup() {
        // Drops only the service's reference; a listener still holding its own copy of the map is
        // unaffected.
        installedThemes = null;
    }

    private HashMap<String, PackageInfo> getInstalledThemes() {
        HashMap<String, PackageInfo> themes = new HashMap<String, PackageInfo>();
        PackageManager packageManager = getPackageManager();
        // Flags 0 still gives packageName and versionCode, which is all the comparison uses.
        List<PackageInfo> installedPkgs = packageManager.getInstalledPackages(0);
        for (PackageInfo pkg : installedPkgs) {
            if (PackageInfoReflection.isThemeApk(pkg)) {
                // Keyed by package name, the id the server's results are matched against.
                themes.put(pkg.packageName, pkg);
            }
        }
        return themes;
    }

    /**
     * Raw Listener, so onResponse receives Object and casts it; the cast holds only if the request
     * delivers a ListResponse of ThemeUpdateInfo.
     */
    private class UpdateResponseListener implements Response.Listener{

        /**
         * From the intent's forceUpdate extra; true starts downloads regardless of the connection
         * preference.
         */
        boolean forceUpdate = false;
        // The next intent replaces the service's map before this reply may arrive.
        final HashMap<String, PackageInfo> installedThemes = UpdateService.this.installedThemes;

        public UpdateResponseListener(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ListResponse<ThemeUpdateInfo>)response);
        }

        public void handleResponse(ListResponse<ThemeUpdateInfo> response) {
            // Any successful reply resets the retry backoff, even if the map is missing below.
            UpdateScheduler.clearFailureCount(UpdateService.this);

            if(installedThemes == null) {
                Log.e(TAG, "PackageMap was null. This shouldn't happen and yet here we are.");
                return;
            }
            Set<String> updateablePkgs =
                    findUpdatablePackages(response.getResults(), installedThemes);
            // Copied into a list because the notification code indexes by position.
            List<String> updateable = new ArrayList<String>(updateablePkgs.size());
            updateable.addAll(updateablePkgs);
            // Replaces all stored package rows with this result, each as NOT_UPDATING, before any
            // download starts; an empty result clears the table.
            stateStore.setPackages(updateable, true);

            boolean downloadKicked = false;
            // punt straight into update mode if we are on the desired network.
            // this preference supersedes the download notifications preference
            if(isUpdateConnectionAllowed() || forceUpdate) {
                downloadKicked = true;
                startDownloads(updateable);
            } else if (areDownloadNotificationsEnabled()) {
                // An empty list here cancels an earlier update notification.
                showUpdateNotification(updateable);
            }

            // if no downloads were kicked off, go back to idle state
            if(!downloadKicked || updateable.isEmpty()) {
                // When downloads start for at least one package, this method leaves the state at
                // CHECKING_FOR_UPDATES.
                stateStore.setCheckState(CheckingStateColumns.UpdateCheckState.IDLE);
            }

            cleanup();
        }
    }
}
