/*
 * Robolectric tests of the background update check. They cover how UpdateService turns the
 * server's version list into update state, notifications and downloads, how UpdateErrorListener
 * schedules retries, how boot schedules alarms, and how the update state provider answers.
 * UpdateStateStore holds the state that both the service and the tests read and write. The
 * download-notification preference is switched on before each test. Reflection fills the service's
 * private installedThemes map and builds its private UpdateResponseListener, so renaming either of
 * them breaks these tests.
 */
package com.dratano.themestore.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratano.themes.store.api.v1.ListResponse;
import com.dratano.themes.store.api.v1.listings.ThemeUpdateInfo;
import com.dratano.themestore.R;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.download.DownloadService;
import com.dratano.themestore.update.UpdateContract.CheckingStateColumns;
import com.dratano.themestore.update.UpdateContract.CheckingStateColumns.UpdateCheckState;
import com.dratano.themestore.update.UpdateContract.PackageStateColumns;
import com.dratano.themestore.util.DailyMetricService;
import com.dratano.themestore.util.TestStore;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    private static final String AURORA = "com.nordlicht.aurora"; // versionCode 12 on the server
    private static final String FJORD = "com.nordlicht.fjord"; // versionCode 7

    /**
     * Re-created in setUp for each test.
     */
    private Application app;
    private UpdateStateStore states;
    private NotificationManager nm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestStore.server();
        TestStore.signIn(app, "token-svc");
        states = new UpdateStateStore(app);
        nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        // Enables download notifications, so a check that finds updates but may not download them
        // posts a notification.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_key_download_notifications", true).commit();
    }

    /**
     * An UpdateService past its first step. PackageInfo has no theme field on this platform, so
     * UpdateService stops where it reads it; the test hands the service the installed themes that
     * read would give.
     */
    private UpdateService serviceWithThemes(int auroraVersion) throws Exception {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        HashMap<String, PackageInfo> installed = new HashMap<>();
        // Three installed themes: Aurora at the given version, Fjord at 7, and com.unknown.theme,
        // which the checks below never count as updatable.
        for (String pkg : new String[] {AURORA, FJORD, "com.unknown.theme"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.versionCode = pkg.equals(AURORA) ? auroraVersion : 7;
            installed.put(pkg, info);
        }
        // Puts the map directly into the private field the service would otherwise fill itself.
        installedThemes().set(service, installed);
        return service;
    }

    private static Field installedThemes() throws Exception {
        Field themes = UpdateService.class.getDeclaredField("installedThemes");
        themes.setAccessible(true);
        return themes;
    }

    /** The listener the service gives the check request it sends next. */
    private static Response.Listener responseListener(UpdateService service, boolean force)
            throws Exception {
        // Looks up the private inner class by its binary name. force is passed through unchanged,
        // and one test sets it to true.
        Constructor<?> listener = Class.forName(UpdateService.class.getName()
                + "$UpdateResponseListener").getDeclaredConstructor(UpdateService.class, boolean.class);
        listener.setAccessible(true);
        return (Response.Listener) listener.newInstance(service, force);
    }

    /** The update check from behind its first step, with the check the service sends next. */
    private void check(int auroraVersion) throws Exception {
        UpdateService service = serviceWithThemes(auroraVersion);
        Field themes = installedThemes();
        // Marks a check as in progress. The tests then see the state either return to IDLE or stay
        // CHECKING_FOR_UPDATES.
        states.setCheckState(UpdateCheckState.CHECKING_FOR_UPDATES);
        // Sends the request the service would send next, built from the injected package names,
        // the service's account manager and its own listeners.
        ThemeApplication.getRequestQueue().add(new ThemeUpdateRequest(
                ((HashMap<String, PackageInfo>) themes.get(service)).keySet(),
                service.mStoreAccountManager, responseListener(service, false),
                new UpdateErrorListener(service)));
        // Response handling clears installedThemes, so the field turning null is taken as the end
        // of the check.
        TestStore.idleUntil(() -> {
            try {
                return themes.get(service) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void checkFillsTheUpdatableListAndTheNotificationFollowsIt() throws Exception {
        // Aurora at 10 is behind the server's 12, so exactly one update is found. Without
        // permission to download, a notification is posted instead.
        check(10);
        assertEquals(1, states.getUpdateCount());
        assertTrue(states.getUpdatingPackages().isEmpty());
        assertEquals(UpdateCheckState.IDLE, states.getCheckState().checkState);
        Notification n = shadowOf(nm).getNotification(80699);
        assertNotNull(n);
        assertEquals(app.getResources().getQuantityString(R.plurals.update_notification_msg, 1,
                AURORA, null), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(shadowOf(app).getNextStartedService());

        // At 12 Aurora is current, so the count drops to 0 and notification 80699 is cancelled.
        check(12);
        assertEquals(0, states.getUpdateCount());
        assertNull(shadowOf(nm).getNotification(80699));
    }

    @Test
    public void checkStartsDownloadsWhenUpdatesAreAlwaysAllowed() throws Exception {
        // With the connection type set to always, the update is downloaded at once and no
        // notification is posted.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_key_updateConnectionType", "always").commit();
        check(10);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("actionDownload", download.getAction());
        assertEquals(AURORA, download.getStringExtra("package"));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(nm).getNotification(80699));
        // Here the state stays CHECKING_FOR_UPDATES, unlike the IDLE seen after a
        // notification-only check.
        assertEquals(UpdateCheckState.CHECKING_FOR_UPDATES, states.getCheckState().checkState);
    }

    @Test
    public void aForcedCheckSentBeforeAnEarlierReplyStillStartsItsDownloads() throws Exception {
        // Both listeners share one service and its single installedThemes map. The daily reply is
        // handled first, and the forced reply must still start the Aurora download.
        UpdateService service = serviceWithThemes(10);
        Response.Listener daily = responseListener(service, false);
        Response.Listener forced = responseListener(service, true);
        ListResponse<ThemeUpdateInfo> reply = new ListResponse<>();
        reply.addResult(new Gson().fromJson("{id: '" + AURORA + "', versionCode: 12}",
                ThemeUpdateInfo.class));
        daily.onResponse(reply);
        forced.onResponse(reply);
        assertEquals(AURORA, shadowOf(app).getNextStartedService().getStringExtra("package"));
    }

    /**
     * Keeps only alarms whose PendingIntent targets the given class, because the services each set
     * their own alarms.
     */
    private List<ScheduledAlarm> alarmsFor(Class<?> service) {
        List<ScheduledAlarm> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(AlarmManager.class))
                .getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
                    .equals(service.getName())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    @Test
    public void failedChecksAreRetriedWithBackoffThenLeftToTheDailyCheck() {
        UpdateErrorListener errors = new UpdateErrorListener(
                Robolectric.buildService(UpdateService.class).create().get());
        // Each failure doubles the delay: 1000 << 1 gives 2000 ms for the first failure and 1000
        // << 5 gives 32000 ms for the fifth. Each time a single alarm replaces the previous one
        // and the state returns to IDLE.
        for (int failure = 1; failure <= 5; failure++) {
            states.setCheckState(UpdateCheckState.CHECKING_FOR_UPDATES);
            // Read just before the error so the expected trigger time can be computed exactly.
            long now = SystemClock.elapsedRealtime();
            errors.onErrorResponse(new VolleyError());
            assertEquals(UpdateCheckState.IDLE, states.getCheckState().checkState);
            List<ScheduledAlarm> alarms = alarmsFor(UpdateService.class);
            assertEquals(1, alarms.size());
            assertEquals(now + (1000L << failure), alarms.get(0).triggerAtTime);
        }
        long lastRetry = alarmsFor(UpdateService.class).get(0).triggerAtTime;
        // A sixth failure schedules nothing new, so the fifth backoff alarm remains, and the
        // stored failure count is removed.
        errors.onErrorResponse(new VolleyError());
        assertEquals(lastRetry, alarmsFor(UpdateService.class).get(0).triggerAtTime);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("numUpdateFailures"));
    }

    @Test
    public void bootSchedulesTheUpdateAndMetricAlarmsOnce() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the main looper so the boot broadcast reaches its receivers before the checks.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, alarmsFor(UpdateService.class).size());
        assertEquals(1, alarmsFor(DailyMetricService.class).size());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("firstBoot"));
    }

    @Test
    public void providerAnswersItsUris() {
        ContentResolver resolver = app.getContentResolver();
        // The checking-state URI answers with exactly one row.
        Cursor state = resolver.query(CheckingStateColumns.CONTENT_URI, null, null, null, null);
        assertEquals(1, state.getCount());
        state.close();
        ContentValues idle = new ContentValues();
        idle.put("state", UpdateCheckState.IDLE.ordinal());
        states.setCheckState(UpdateCheckState.IDLE);
        // An update that writes the state already stored reports zero changed rows.
        assertEquals(0, resolver.update(CheckingStateColumns.CONTENT_URI, idle, null, null));

        List<String> pkgs = new ArrayList<>();
        pkgs.add(AURORA);
        pkgs.add(FJORD);
        // setPackages followed by resetPackages leaves both packages counted as updatable.
        states.setPackages(pkgs, true);
        states.resetPackages(pkgs);
        assertEquals(2, states.getUpdateCount());
        // Marking Fjord UPDATING puts it in the updating list, and removing its row brings the
        // update count down to 1.
        states.setPackageState(FJORD, PackageStateColumns.UpdateState.UPDATING);
        assertEquals(1, states.getUpdatingPackages().size());
        states.removePackageState(FJORD);
        assertEquals(1, states.getUpdateCount());

        // A query on a single package's URI returns null rather than a cursor.
        assertNull(resolver.query(Uri.withAppendedPath(PackageStateColumns.CONTENT_URI, AURORA),
                null, null, null, null));
        try {
            // Insert must throw UnsupportedOperationException. Reaching the next line fails the
            // test.
            resolver.insert(CheckingStateColumns.CONTENT_URI, idle);
            throw new AssertionError("inserted a state row");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
