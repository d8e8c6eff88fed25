/*
 * Runs theme downloads as queued intents. actionDownload records a downloading state, plus update
 * state for installed themes, then asks the server for the APK location with DownloadUrlRequest,
 * whose reply goes to ContinueDownloadListener or DownloadErrorListener. actionContinueDownload
 * enqueues the file with the system DownloadManager and stores the id, which DownloadReceiver
 * later maps back to the package. actionCancel removes the system download and resets both stores.
 */
package com.dratano.themestore.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.api.DownloadUrlRequest;
import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.update.UpdateContract;
import com.dratano.themestore.update.UpdateStateStore;
import com.dratano.themestore.util.ThemeStoreStats;
import com.dratano.themestore.util.ThemeUtils;
import com.welvevex.android.dagger.InjectingIntentService;

import javax.inject.Inject;

public class DownloadService extends InjectingIntentService {

    @Inject
    ThemeStoreStats mStats;

    @Inject
    StoreAccountManager mAccountManager;

    private static final String TAG = DownloadService.class.getSimpleName();

    private RequestQueue requestQueue;

    DownloadStore store;
    private UpdateStateStore updateStateStore;

    public DownloadService() {
        super(DownloadService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service instance, before any intent is handled.
        requestQueue = ThemeApplication.getRequestQueue();

        store = new DownloadStore(this);
        updateStateStore = new UpdateStateStore(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String pkg = intent.getStringExtra("package");
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");

        final String action = intent.getAction();
        if ("actionCancel".equals(action)) {
            cancelDownload(pkg);
        } else if ("actionDownload".equals(action)) {
            startDownload(new DownloadTask(pkg, title, url));
        } else if ("actionContinueDownload".equals(action)) {
            continueDownload(new DownloadTask(pkg, title, url));
        }
    }

    public void cancelDownload(String pkg) {
        long downloadId = store.getDownloadId(pkg);
        // -1 means no system download is on record; the states below are reset either way.
        if (downloadId != -1L) {
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            dm.remove(downloadId);
        }

        store.setState(pkg, DownloadStore.DownloadState.NotDownloading);

        // reset update store as well
        updateStateStore.setPackageState(pkg, UpdateContract.PackageStateColumns.UpdateState.NOT_UPDATING);
        mStats.trackDownloadComplete(pkg, false,  "user_cancelled");
    }

    private void startDownload(final DownloadTask task) {
        mStats.startDownloadTimer(task.mPackageName);

        // An installed theme counts as an update: the package is marked UPDATING and the check
        // state goes back to IDLE.
        if (ThemeUtils.isThemeInstalled(this, task.mPackageName)) {
            store.setState(task.mPackageName, DownloadStore.DownloadState.Downloading_Updating);

            updateStateStore.setPackageState(task.mPackageName, UpdateContract.PackageStateColumns.UpdateState.UPDATING);

            updateStateStore.setCheckState(UpdateContract.CheckingStateColumns.UpdateCheckState.IDLE);

        } else {
            store.setState(task.mPackageName, DownloadStore.DownloadState.Downloading_FirstTime);
        }

        // Query the server for the download URL; the download is enqueued once it arrives.
        DownloadUrlRequest request = new DownloadUrlRequest(
                task.mPackageName,
                mAccountManager,
                new ContinueDownloadListener(this, task),
                new DownloadErrorListener(this, task));

        // The request runs asynchronously on the shared queue, so onHandleIntent returns before
        // the URL is known.
        requestQueue.add(request);

    }

    private void continueDownload(DownloadTask task) {
        // Enqueues only while a download is still expected; if the package was reset to
        // NotDownloading, for example by a cancel that came first, the continuation is dropped.
        if (store.getState(task.mPackageName) != DownloadStore.DownloadState.NotDownloading) {
            try {
                long downloadId = enqueueDownload(task.url, task.mPackageName, task.title);
                store.setDownloadId(task.mPackageName, downloadId);
            } catch (Exception e) {
                store.setState(task.mPackageName, DownloadStore.DownloadState.Error);
                mStats.trackDownloadComplete(task.mPackageName, false, e.toString());
            }
        }
    }

    private long enqueueDownload(String url, String pkg, String title) {
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));

        // The timestamp keeps repeated downloads of one package apart, e.g.
        // com.example.theme-1400000000000.apk.
        final String downloadFile = pkg + "-" + System.currentTimeMillis( ) + ".apk";

        req.setTitle(title);
        req.setAllowedOverRoaming(false);
        req.setDestinationInExternalFilesDir(this, null, downloadFile);
        req.setVisibleInDownloadsUi(false);
        req.setAllowedOverMetered(true);
        // DownloadManager fetches the file itself, outside Volley, so the token header must be
        // added here by hand.
        req.addRequestHeader("X-Authorization", "Bearer " + mAccountManager.getToken());

        // This id is what DownloadReceiver gets in EXTRA_DOWNLOAD_ID when the download ends.
        return ((DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(req);
    }

    static class DownloadTask {
        public String mPackageName;
        public String title;
        public String url;

        private DownloadTask(String pkg, String title, String url) {
            this.mPackageName = pkg;
            this.title = title;
            this.url = url;
        }
    }
}
