/*
 * Handles one DownloadManager ID per intent on the IntentService worker thread. A failed download
 * is rebroadcast with its package name. A finished one is copied into app storage, removed from
 * DownloadManager and installed through PackageManagerReflection. Progress shows in a notification
 * keyed by the package name's hash, and failures go out as an install-error broadcast that
 * InstallErrorReceiver turns into a notification. Per-intent values live in fields that the
 * install observer also reads, so each install waits for its result before the next intent runs.
 */
package com.dratano.themestore.download;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dratano.themestore.R;
import com.dratano.themestore.util.PackageManagerReflection;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.ThemeUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * The InstallerService is responsible for installing APKs downloaded from the
 * {@link DownloadService} into Android.
 */
public class InstallerService extends IntentService {
    private static final String TAG = InstallerService.class.getSimpleName();
    /**
     * The current intent's DownloadManager ID; error broadcasts carry it, and InstallErrorReceiver
     * uses it as the error notification's ID.
     */
    private int mID;
    private DownloadStore downloadStore;
    private InstallStore installStore;
    private NotificationManager notificationManager;
    private String packageName;
    private String localApkPath;
    private String title;

    private NotificationCompat.Builder notificationBuilder;


    /**
     * InstallStore stores these by ordinal, so the constant order is part of the saved format.
     */
    public enum InstallState {
        Installed, Error, Installing_FirstTime, Installing_Updating, NotInstalled
    }

    public InstallerService() {
        super(InstallerService.class.getName());
    }

    private void handleInstallResult(int returnCode) {
        // On error broadcast an install error, otherwise drop the install
        // notification.
        if (returnCode != PackageManager.INSTALL_SUCCEEDED) {
            // The PackageManager return code is formatted into the message and reported as an
            // install error, not a download error.
            sendInstallError(false, getString(R.string.pm_error_notification_text, returnCode));
        } else {
            // The installing notification was posted under the package name's hash, so cancelling
            // it ends the visible install.
            notificationManager.cancel(packageName.hashCode());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        installStore = new InstallStore(this);
        downloadStore = new DownloadStore(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra is the DownloadManager ID; its status decides whether to install, report a
        // failure or stop.
        mID = intent.getIntExtra("install_id", -1);
        int downloadStatus = getDownloadStatus(this, mID);

        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
            // Only FAILED and a missing row stop processing; every other status, running or paused
            // included, also goes on to the install steps.
            sendBroadcast(new Intent("com.dratano.theme.store.download_finished"));
        } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
            sendDownloadFailed(this, mID);
            return;
        } else if (downloadStatus == -1) {
            return;
        }

        notificationBuilder = new NotificationCompat.Builder(this);

        String apkFilePath = getDownloadedFilePath();

        if (TextUtils.isEmpty(apkFilePath)) {
            // Without a file there is no package name; null keeps the previous intent's package
            // from being marked and named in the error.
            packageName = null;
            sendInstallError(true, getString(R.string.download_error_notification_text));
        } else {
            // The package name is the text between the last '/' and the last '-', e.g.
            // /dl/com.x.theme-12.apk gives com.x.theme.
            packageName = apkFilePath.substring(apkFilePath.lastIndexOf('/') + 1,
                    apkFilePath.lastIndexOf('-'));

            // Build the new apk path
            localApkPath = this.getFilesDir()
                    + apkFilePath.substring(apkFilePath.lastIndexOf('/'));

            notificationBuilder
                    .setContentTitle(title)
                    .setContentText(getString(R.string.installing_notification_text, title))
                    .setLargeIcon(getAppIcon())
                    .setSmallIcon(R.drawable.ic_notif)
                    .setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
                            StoreUtils.buildDetailsIntent(packageName), 0));

            notificationManager.notify(packageName.hashCode(), notificationBuilder.build());

            File apkFile = new File(apkFilePath);
            if (!ThemeUtils.copyFile(apkFile, new File(localApkPath))) {
                sendInstallError(true, getString(R.string.download_error_notification_text));
            } else {
                // The source is deleted and the download removed only after a successful copy, so
                // a failed copy leaves the original in place.
                apkFile.delete();

                removeDownload();
                installApk(localApkPath);
            }
        }
    }

    private void sendInstallError(boolean isDownloadError, String errorMessage) {
        installStore.setState(packageName, InstallState.Error);

        // Both the download-ID and the package-hash notifications are cleared before
        // InstallErrorReceiver posts the error one.
        notificationManager.cancel(mID);
        if (packageName != null) {
            notificationManager.cancel(packageName.hashCode());
        }
        Intent intent = new Intent("com.dratano.theme.store.install_error");
        intent.putExtra("install_package", packageName)
                .putExtra("install_error_string", errorMessage)
                .putExtra("install_error_title", title)
                .putExtra("install_id", mID).setPackage(getPackageName());
        // Sent only to this app's package, where InstallErrorReceiver handles it.
        sendOrderedBroadcast(intent, null);
    }

    private int removeDownload() {
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        return dm.remove(mID);
    }

    /**
     * Returns the local file path and also sets title; returns an empty string, and keeps the old
     * title, when the ID has no row.
     */
    private String getDownloadedFilePath() {
        String filePath;
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mID);
        Cursor c = dm.query(query);

        if (c != null && c.moveToFirst()) {
            filePath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
            title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
        } else {
            filePath = "";
        }
        if (c != null) {
            c.close();
        }

        return filePath;
    }

    private void installApk(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInstallObserver observer = new PackageInstallObserver(this);
        try {
            PackageManagerReflection.installPackage(pm, Uri.fromFile(new File(apkPath)), observer,
                    PackageManager.INSTALL_REPLACE_EXISTING, getPackageName());
            // The result arrives on a binder thread. Waiting for it keeps the next intent from
            // overwriting the fields the observer reads.
            observer.done.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag on the worker thread.
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            // Where the platform lacks the privileged install, it ends as a failed install.
            Log.e(TAG, "Unable to install " + apkPath, e);
            // Calling the observer directly takes the same failure path as a platform callback:
            // state, notification, file cleanup and releasing the latch.
            observer.packageInstalled(packageName, PackageManager.INSTALL_FAILED_INTERNAL_ERROR);
        }
    }

    public void clearPendingState() {
        final SharedPreferences.Editor prefsEditor = PreferenceManager
                .getDefaultSharedPreferences(this)
                .edit();
        prefsEditor.remove(packageName);
        prefsEditor.commit();
    }

    private Bitmap getAppIcon() {
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(
                R.mipmap.ic_app_themes);
        return drawable.getBitmap();
    }

    private void sendDownloadFailed(Context context, long downloadId) {
        final Intent failIntent = new Intent("com.dratano.theme.store.download_failed");
        // The package is looked up from the ID stored by DownloadStore.setDownloadId, and is null
        // when no package holds that ID.
        failIntent.putExtra("extra_download_pkg", downloadStore.findPackageById(downloadId))
                .putExtra("extra_download_id", downloadId).setPackage(context.getPackageName());
        context.sendBroadcast(failIntent);
    }

    private int getDownloadStatus(Context context, long downloadId) {
        // Stays -1 when the cursor is null or empty; onHandleIntent then stops.
        int status = -1;
        final DownloadManager.Query downloadQuery = new DownloadManager.Query();
        downloadQuery.setFilterById(downloadId);
        Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
                .query(downloadQuery);
        if (cursor != null && cursor.moveToFirst()) {
            status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        }
        if (cursor != null) {
            cursor.close();
        }

        return status;
    }

    /**
     * Observer for the PackageManager.
     */
    private class PackageInstallObserver extends IPackageInstallObserver.Stub {

        Context mContext;
        /**
         * Counted down once at the end of packageInstalled; installApk waits on it.
         */
        final CountDownLatch done = new CountDownLatch(1);

        /**
         * Creates a new PackageInstallObserver
         */
        PackageInstallObserver(Context context) {
            this.mContext = context;
        }

        /**
         * State and notifications go by the service's packageName field, the name parsed from the
         * current file.
         */
        public void packageInstalled(String packageName, int returnCode) {
            if (returnCode != PackageManager.INSTALL_SUCCEEDED) {
                // InstallStore does not store Error, so this removes any installing state and
                // later reads fall back to the installed check.
                installStore.setState(InstallerService.this.packageName, InstallState.Error);
            }

            clearPendingState();
            handleInstallResult(returnCode);

            // clean up
            new File(localApkPath).delete();
            // Released last, after the temporary APK is deleted, so the next intent never starts
            // while this one still uses the shared fields.
            done.countDown();
        }
    }

}
