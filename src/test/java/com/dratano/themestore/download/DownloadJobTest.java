/*
 * Drives the download-to-install flow by calling the services' onHandleIntent directly.
 * DownloadService asks the server for the APK URL and queues it in DownloadManager, and a
 * completed download then starts InstallerService. HostDownloadManager replaces Robolectric's
 * DownloadManager shadow. Its cursor reports the request's destination as the local file name and
 * returns long columns through getInt. Tests check the state left in DownloadStore, InstallStore,
 * the notification manager, and the started services and broadcasts. The last test feeds
 * InstallUninstallReceiver directly.
 */
package com.dratano.themestore.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;

import com.dratano.themestore.R;
import com.dratano.themestore.download.DownloadStore.DownloadState;
import com.dratano.themestore.download.InstallerService.InstallState;
import com.dratano.themestore.paid3rdparty.DiscoveredPackageStore;
import com.dratano.themestore.paid3rdparty.RegisterDownloadService;
import com.dratano.themestore.update.UpdateStateStore;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.TestStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadJobTest.HostDownloadManager.class)
public class DownloadJobTest {
    /**
     * The key in every store; its hashCode is also the id of the installing notification checked
     * later.
     */
    private static final String PKG = "com.nordlicht.aurora";

    private Application app;
    private DownloadStore store;
    private DownloadManager dm;
    private String apkUrl;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Replaces the api/v1/ segment of the server's base URL with apk/ plus the package and
        // -12.apk, the file the server hands out for this package.
        apkUrl = TestStore.server().baseUrl().replace("api/v1/", "apk/" + PKG + "-12.apk");
        TestStore.signIn(app, "token-svc");
        store = new DownloadStore(app);
        dm = (DownloadManager) app.getSystemService(DownloadManager.class);
    }

    /** Download button: the URL is asked of the server, then the APK is queued. */
    private ShadowDownloadManager.ShadowRequest download(DownloadService service) {
        // The first intent only records Downloading_FirstTime and asks for the URL. The service
        // then starts itself with actionContinueDownload once the reply arrives, which idleUntil
        // waits for. Handling that second intent queues the DownloadManager request whose id
        // DownloadStore keeps.
        service.onHandleIntent(new Intent("actionDownload").putExtra("package", PKG)
                .putExtra("title", "Aurora"));
        assertEquals(DownloadState.Downloading_FirstTime, store.getState(PKG));
        // A one-element array so the lambda can hand out the started intent.
        Intent[] next = new Intent[1];
        TestStore.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals("actionContinueDownload", next[0].getAction());
        service.onHandleIntent(next[0]);
        return shadowOf(shadowOf(dm).getRequest(store.getDownloadId(PKG)));
    }

    @Test
    public void downloadIsQueuedCopiedAndEndsInTheInstallError() throws Exception {
        ShadowDownloadManager.ShadowRequest request =
                download(Robolectric.buildService(DownloadService.class).create().get());
        long id = store.getDownloadId(PKG);
        assertEquals(apkUrl, request.getUri().toString());
        assertTrue(request.getRequestHeaders().contains(
                Pair.create("X-Authorization", "Bearer token-svc")));

        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(200);
        request.setBytesSoFar(50);
        // updateProgress reads the counts through the overridden cursor: 50 of 200 bytes gives 25.
        store.updateProgress(PKG);
        assertEquals(25, store.getProgress(PKG));

        // The host fetches the file and reports the download complete.
        File apk = new File(request.getDestination().getPath());
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(apkUrl).openStream()) {
            Files.copy(in, apk.toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Runs the completion broadcast's receiver: the package leaves the download state and
        // enters the install state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadState.NotDownloading, store.getState(PKG));
        assertEquals(InstallState.Installing_FirstTime, new InstallStore(app).getState(PKG));

        Intent install = shadowOf(app).getNextStartedService();
        assertEquals(InstallerService.class.getName(), install.getComponent().getClassName());
        InstallerService installer =
                Robolectric.buildService(InstallerService.class, install).create().get();
        installer.onHandleIntent(install);
        shadowOf(Looper.getMainLooper()).idle();

        // This platform has no privileged install: the install error replaces "installing".
        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        // The installing notification keyed by the package's hash is removed. The error
        // notification instead uses the download id as an int, with text formatted from
        // INSTALL_FAILED_INTERNAL_ERROR.
        assertNull(shadowOf(nm).getNotification(PKG.hashCode()));
        Notification error = shadowOf(nm).getNotification((int) id);
        assertEquals(app.getString(R.string.pm_error_notification_text,
                PackageManager.INSTALL_FAILED_INTERNAL_ERROR),
                error.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // After the failed install the APK is deleted, no copy is left in the files directory, and
        // the request is gone from DownloadManager.
        assertFalse(apk.exists());
        assertFalse(new File(app.getFilesDir(), apk.getName()).exists());
        assertEquals(0, shadowOf(dm).getRequestCount());

        // A later download that left no file is not reported as this package's error.
        long noFile = dm.enqueue(new DownloadManager.Request(Uri.parse(apkUrl))
                .setTitle("Fjord").setDestinationUri(Uri.parse("file://")));
        shadowOf(shadowOf(dm).getRequest(noFile)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        installer.onHandleIntent(new Intent().putExtra("install_id", (int) noFile));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.dratano.theme.store.install_error", sent.get(sent.size() - 1).getAction());
        // The install_error broadcast then carries no package, so no package gets marked as
        // failed.
        assertNull(sent.get(sent.size() - 1).getStringExtra("install_package"));
    }

    @Test
    public void cancelRemovesTheQueuedDownload() {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        download(service);
        service.onHandleIntent(new Intent("actionCancel").putExtra("package", PKG));
        assertEquals(0, shadowOf(dm).getRequestCount());
        assertEquals(DownloadState.NotDownloading, store.getState(PKG));
        // -1 is what DownloadStore answers once no download id is stored.
        assertEquals(-1L, store.getDownloadId(PKG));
    }

    @Test
    public void failedDownloadFoundByTheInstallerIsMarkedAsError() {
        // Marks the queued request failed before the installer looks it up. The installer's result
        // is posted to the main looper, so the test idles before checking the error flag.
        download(Robolectric.buildService(DownloadService.class).create().get())
                .setStatus(DownloadManager.STATUS_FAILED);
        Intent install = new Intent(app, InstallerService.class)
                .putExtra("install_id", (int) store.getDownloadId(PKG));
        Robolectric.buildService(InstallerService.class, install).create().get()
                .onHandleIntent(install);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.isError(PKG));
    }

    @Test
    public void themeInstalledBroadcastMarksItInstalledAndRegistersADiscoveredTheme() {
        InstallStore installs = new InstallStore(app);
        installs.setState(PKG, InstallState.Installing_FirstTime);
        new DiscoveredPackageStore(app).saveDiscovered(PKG, "PLAY_STORE");
        UpdateStateStore updates = new UpdateStateStore(app);
        // Puts PKG in the update list so the installed broadcast can be seen clearing it to a
        // count of 0.
        updates.setPackages(Collections.singletonList(PKG), true);
        // Registers the package at version 12, matching the APK the server serves.
        TestStore.installTheme(app, PKG, 12);

        // Robolectric's manifest receivers match actions only, so the theme OS's broadcast (it
        // carries package data) is handed to the receiver directly.
        new InstallUninstallReceiver().onReceive(app, new Intent(
                "themescontract.intent.action.THEME_INSTALLED", Uri.parse("package:" + PKG)));

        assertEquals(InstallState.Installed, installs.getState(PKG));
        assertEquals(0, updates.getUpdateCount());
        Intent register = shadowOf(app).getNextStartedService();
        assertEquals(RegisterDownloadService.class.getName(), register.getComponent().getClassName());
        assertEquals(PKG, register.getStringExtra("pkgName"));
        // The source store travels as the enum's ordinal; the -1 default makes a missing extra
        // fail.
        assertEquals(StoreUtils.Stores.PLAY_STORE.ordinal(), register.getIntExtra("sourceStore", -1));
    }

    /**
     * The host's DownloadManager as Robolectric shadows it, with the columns that shadow leaves
     * out: the local file name and the byte counts as ints.
     */
    @Implements(DownloadManager.class)
    public static class HostDownloadManager extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Wraps the shadow's cursor rather than copying it, so rows and column indexes stay
            // the shadow's own.
            return new CursorWrapper(super.query(query)) {
                @Override
                public String getString(int column) {
                    // Only the local file name column is replaced: the row's id finds the queued
                    // request, and its destination path is returned. The installer reads this path
                    // to find the APK.
                    return column != getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)
                            ? super.getString(column)
                            : shadowOf(getRequest(getLong(getColumnIndex(DownloadManager.COLUMN_ID))))
                                    .getDestination().getPath();
                }

                @Override
                public int getInt(int column) {
                    // The status column reads as a true int. Every other int read goes through
                    // getLong and is narrowed, so counts held as longs come back as ints,
                    // truncated if beyond int range.
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS)
                            ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }
}
