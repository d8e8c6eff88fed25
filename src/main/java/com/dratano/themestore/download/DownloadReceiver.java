/*
 * Reacts to finished or failed theme downloads. On the system download-complete broadcast it asks
 * DownloadManager for the status, maps the download id to a package via DownloadStore, and either
 * marks it Error or marks it NotDownloading, records a first-time or update install in
 * InstallStore and starts InstallerService. A custom failure action marks the named package Error.
 * Each outcome is reported to ThemeStoreStats.
 */
package com.dratano.themestore.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dratano.themestore.util.ThemeStoreStats;
import com.dratano.themestore.util.ThemeUtils;
import com.welvevex.android.dagger.InjectingBroadcastReceiver;

import javax.inject.Inject;

public class DownloadReceiver extends InjectingBroadcastReceiver {

    @Inject
    public ThemeStoreStats mStats;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        DownloadStore store = new DownloadStore(context);
        InstallStore iStore = new InstallStore(context);
        final String action = intent.getAction();

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            // An intent without an id gives -1, which matches no row, so queryDownloadStatus
            // reports STATUS_FAILED.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            DownloadStatus downloadStatus = queryDownloadStatus(context, downloadId);
            if(DownloadManager.STATUS_FAILED == downloadStatus.status) {
                String downloadedPackage = store.findPackageById(downloadId);
                if(downloadedPackage != null) {
                    store.setState(downloadedPackage, DownloadStore.DownloadState.Error);
                }
                // Reported even when no package matches the id; the reason is DownloadManager's
                // numeric failure code as text.
                mStats.trackDownloadComplete(downloadedPackage, false, Integer.toString(downloadStatus.reason));
            } else {
                String downloadedPackage = store.findPackageById(downloadId);
                if(downloadedPackage != null) {
                    store.setState(downloadedPackage, DownloadStore.DownloadState.NotDownloading);
                    // Whether the theme is already on the device decides if the install is
                    // recorded as an update or a first install.
                    if(ThemeUtils.isThemeInstalled(context, downloadedPackage)) {
                        iStore.setState(downloadedPackage, InstallerService.InstallState.Installing_Updating);
                    } else {
                        iStore.setState(downloadedPackage, InstallerService.InstallState.Installing_FirstTime);
                    }

                    startInstaller(context, downloadId);

                    mStats.trackDownloadComplete(downloadedPackage, true, null);
                }
            }
        } else if("com.dratano.theme.store.download_failed".equals(action)) {
            // This action names the package directly; the id serves only to fetch the failure
            // reason.
            String downloadedPackage = intent.getStringExtra("extra_download_pkg");
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadStatus downloadStatus = queryDownloadStatus(context, downloadId);

            store.setState(downloadedPackage, DownloadStore.DownloadState.Error);
            mStats.trackDownloadComplete(downloadedPackage, false, Integer.toString(downloadStatus.reason));
        }
    }

    private static class DownloadStatus {
        public int status;
        public int reason;
    }

    private DownloadStatus queryDownloadStatus(Context context, long downloadId) {
        DownloadStatus downloadStatus = new DownloadStatus();
        // Defaults to STATUS_FAILED so an unknown download or a null cursor counts as a failure,
        // with reason left at 0.
        downloadStatus.status = DownloadManager.STATUS_FAILED;

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query q = new DownloadManager.Query();
        q.setFilterById(downloadId);
        Cursor c = dm.query(q);
        if(c != null) {
            if(c.moveToFirst()) {
                downloadStatus.status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                downloadStatus.reason = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_REASON));
            }
            // Closed whether or not a row was found.
            c.close();
        }

        return downloadStatus;
    }

    private void startInstaller(Context context, final long downloadId) {
        Intent startInstaller = new Intent(context, InstallerService.class);
        // InstallerService gets the download id under "install_id" as an int.
        startInstaller.putExtra("install_id", (int)downloadId);
        context.startService(startInstaller);
    }

}
