/*
 * Drives the app's stats object and its broadcast, alarm, service and HTTP entry points, then
 * waits for the events they produce to reach the AnalyticsServiceV2 instance bound in setUp. setUp
 * binds that service for the analytics intent, connects a TestClient through ApiExecutor and
 * AnalyticsServices.API, and points the stats object taken from a ChooserMetricsReceiver at that
 * client; tearDown disconnects it. Each test calls awaitEvent, which idles the main looper until
 * host.events holds an event with the wanted action and event name, so asynchronous sends are
 * waited for rather than assumed.
 */
package com.dratano.themestore.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.dratano.stubserver.StoreStubServer;
import com.dratano.themestore.model.StoreAccountManager;
import com.zenralia.ambient.analytics.AnalyticsServices;
import com.zenralia.ambient.analytics.Event;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.internal.ApiExecutor;
import com.zenralia.ambient.common.api.internal.TestClient;
import com.zenralia.ambient.core.analytics.AnalyticsServiceV2;

import org.apache.http.HttpResponse;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.HashMap;

import cyanogenmod.providers.ThemesContract;

/**
 * Stats (J1-J5). The SDK host is absent here and the SDK's availability check stays in force, so
 * the events are followed from behind it: the app's stats send through a client of the test's own
 * that is connected to the stand-in host analytics service.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsJobTest {
    /**
     * Used both for the intent the app binds and for the component the shadow answers with, so the
     * two always name the same class.
     */
    private static final String ANALYTICS = "com.zenralia.ambient.core.analytics.AnalyticsServiceV2";

    private Application app;
    private AmbientApiClient client;
    /**
     * Collects every event sent over the client; tests read it through awaitEvent and clear it
     * between phases.
     */
    private AnalyticsServiceV2 host;
    private ThemeStoreStats stats;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points ThemeApplication.serverUrl at the shared server before any request class is
        // touched.
        TestStore.server();
        host = new AnalyticsServiceV2();
        // Makes bindService for this intent connect to host; without it the analytics API would
        // have no service to reach.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName("com.zenralia.ambient.core", ANALYTICS),
                new ComponentName("com.zenralia.ambient.core", ANALYTICS), host);
        client = new TestClient(app, true, new Binder());
        ApiExecutor.INSTANCE.connected(client);
        AnalyticsServices.API.connect(client, null);
        // Runs the queued main-looper work, such as delivering the binding, so the connection is
        // in place before any test sends.
        shadowOf(Looper.getMainLooper()).idle();
        // The app's own stats object, as injection hands it to receivers and services.
        ChooserMetricsReceiver receiver = new ChooserMetricsReceiver();
        // The intent carries no action; the call is made so that the receiver fills its mStats
        // field, which is read next.
        receiver.onReceive(app, new Intent());
        stats = receiver.mStats;
        // Redirects the stats object's sends to the client connected above, so they land in
        // host.events.
        stats.mAmbientApiClient = client;
    }

    @After
    public void tearDown() {
        // Disconnects so that the next test's setUp connects a fresh client against a fresh host.
        AnalyticsServices.API.disconnect(client);
    }

    /**
     * Returns the custom fields of the first event in host.events whose action matches and, when
     * eventName is non-null, whose event_name field matches; null accepts any event with that
     * action. The event's category is copied into the returned fields under "category" so tests
     * can assert it there, and the one-element array carries the match out of the lambda. If
     * nothing matches, idleUntil fails the test after its retry limit.
     */
    private ContentValues awaitEvent(String action, String eventName) {
        ContentValues[] found = new ContentValues[1];
        TestStore.idleUntil(() -> {
            for (Event event : host.events) {
                ContentValues fields = event.getCustomFields();
                if (event.getAction().equals(action)
                        && (eventName == null || eventName.equals(fields.getAsString("event_name")))) {
                    found[0] = fields;
                    fields.put("category", event.getCategory());
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void chooserBroadcastsAreCounted() {
        // Both broadcasts reach the app's registered receiver; each should become a counts event.
        app.sendBroadcast(new Intent("com.dratano.themes.action.CHOOSER_OPENED"));
        app.sendBroadcast(new Intent("com.dratano.themes.action.THEME_REMOVED_FROM_CHOOSER")
                .putExtra("package", "com.quill.ink"));
        assertEquals("chooser", awaitEvent("counts", "chooser_opened").getAsString("category"));
        // The package extra of the removal broadcast comes back under pkg_name.
        assertEquals("com.quill.ink", awaitEvent("counts", "chooser_removed_theme").get("pkg_name"));
    }

    @Test
    public void leavingTheAppTimesTheVisitAndEndsTheSessionFifteenMinutesLater() {
        // One visit: open, one marked action, one search returning 3 results, then leave, which
        // sends the visit's timing.
        stats.onAppVisibilityChanged(true);
        stats.markActionOccurred();
        stats.trackSearchResults("ocean", 3L);
        stats.onAppVisibilityChanged(false);
        ContentValues search = awaitEvent("counts", "search_results");
        assertEquals(3L, search.get("num_results"));
        ContentValues visit = awaitEvent("behaviorTiming", "app_duration");
        assertEquals("UNKNOWN", visit.get("leave_reason"));
        assertEquals("true", visit.get("action_occurred"));
        // The search and the visit carry the same session id, so both belong to one session.
        assertEquals(search.get("session_id"), visit.get("session_id"));
        assertTrue(visit.containsKey("device_name"));
        // The next visit, with no action, reports none.
        host.events.clear();
        stats.onAppVisibilityChanged(true);
        stats.onAppVisibilityChanged(false);
        assertEquals("false", awaitEvent("behaviorTiming", "app_duration").get("action_occurred"));

        // Keeps the last scheduled alarm whose operation is a broadcast, which is the
        // end-of-session alarm.
        ScheduledAlarm alarm = null;
        for (ScheduledAlarm scheduled : shadowOf((AlarmManager) app.getSystemService(
                AlarmManager.class)).getScheduledAlarms()) {
            alarm = shadowOf(scheduled.operation).isBroadcastIntent() ? scheduled : alarm;
        }
        // 900000 ms is 15 minutes, counted on the elapsed-realtime clock from when the app was
        // left.
        assertEquals(SystemClock.elapsedRealtime() + 900000L, alarm.triggerAtTime);
        // Sending the saved intent by hand ends the session without waiting the 15 minutes.
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        ContentValues end = awaitEvent("counts", "app_end_of_session");
        // One search in total: the second visit searched nothing, and it stayed in the same
        // session because it came before the alarm fired.
        assertEquals(1, end.get("search_num_searches"));
        assertEquals(search.get("session_id"), end.get("session_id"));
    }

    @Test
    public void themeEventsCarryTheirFields() {
        // The last argument is split at the slash: theme_packs/FREE gives source theme_packs and
        // tab_category FREE.
        stats.trackThemeOpened("listings", "com.quill.paper", "theme_packs/FREE");
        ContentValues opened = awaitEvent("counts", "theme_opened");
        assertEquals("theme_packs", opened.get("source"));
        assertEquals("FREE", opened.get("tab_category"));

        // A download is timed from its start; a completion without one sends nothing.
        stats.trackDownloadComplete("com.quill.ink", true, null);
        stats.startDownloadTimer("com.quill.paper");
        stats.trackDownloadComplete("com.quill.paper", false, "user_cancelled");
        ContentValues download = awaitEvent("behaviorTiming", "download_complete");
        assertEquals("com.quill.paper", download.get("pkg_name"));
        assertEquals(false, download.get("is_success"));
        assertEquals("user_cancelled", download.get("reason"));
        // The duration is measured from the startDownloadTimer call for the same package.
        assertTrue(download.get("duration") instanceof Long);
        assertTrue(download.containsKey("connectivityType"));
        // No event names com.quill.ink, so the untimed completion produced no event.
        for (Event event : host.events) {
            assertFalse("com.quill.ink".equals(event.getCustomFields().getAsString("pkg_name")));
        }
    }

    @Test
    public void dailyMetricReportsTheAppliedComponents() throws Exception {
        // A mix-and-match row: mods_icons set to com.quill.paper, replacing system, at update time
        // 1234.
        ContentValues applied = new ContentValues();
        applied.put("key", "mods_icons");
        applied.put("value", "com.quill.paper");
        applied.put("previous_value", "system");
        applied.put("update_time", 1234L);
        TestStore.themesProvider(app).insert(ThemesContract.MixnMatchColumns.CONTENT_URI, applied);

        // Calls onHandleIntent directly on a created service, so the report is built synchronously
        // here instead of on a worker thread.
        Robolectric.buildService(DailyMetricService.class).create().get().onHandleIntent(new Intent());

        ContentValues report = awaitEvent("counts", "applied_theme");
        // Each applied component is a JSON string under its own key, taking prevPkg, curPkg and
        // updateTime from previous_value, value and update_time.
        JSONObject icons = new JSONObject(report.getAsString("mods_icons"));
        assertEquals("system", icons.getString("prevPkg"));
        assertEquals("com.quill.paper", icons.getString("curPkg"));
        assertEquals(1234L, icons.getLong("updateTime"));
        // The system theme has every component; the other package is not installed.
        assertTrue(report.getAsString("capabilities").contains("mods_fonts=[system]"));
        assertFalse(report.getAsString("capabilities").contains("com.quill.paper"));
    }

    @Test
    public void requestsCarryTheStoreHeadersAndAreTimed() throws Exception {
        // The same shared server setUp started; its request log is read below.
        StoreStubServer server = TestStore.server();
        // The client passed is the one connected in setUp, which is how the stack's timing event
        // reaches host.
        HeaderInjectingHurlStack stack = new HeaderInjectingHurlStack(null, null,
                TelephonyManager.from(app), ConnectivityManager.from(app), client, app);
        ThemeReviewsRequest request = new ThemeReviewsRequest("com.quill.paper", 0,
                new StoreAccountManager(AccountManager.get(app)), null, null);
        // No extra headers are passed, so every header checked below comes from the stack or the
        // request.
        HttpResponse response = stack.performRequest(request, new HashMap<String, String>());
        assertEquals(200, response.getStatusLine().getStatusCode());

        // Takes the newest entry, since the shared server's log can still hold requests from
        // earlier tests.
        StoreStubServer.Received received = server.requests().get(server.requests().size() - 1);
        assertEquals("/api/v1/listings/themes/com.quill.paper/reviews/?page=0", received.uri);
        assertEquals("application/json, image/webp, image/png, image/jpeg, image/gif, image/bitmap",
                received.headers.get("Accept"));
        assertEquals("1", received.headers.get("X-Cyanogen-Client-Version"));
        // No account is signed in, so the token is null and the header reads Bearer null.
        assertEquals("Bearer null", received.headers.get("X-Authorization"));

        // A null event name matches the first requestTiming event, whatever its fields.
        ContentValues timing = awaitEvent("requestTiming", null);
        assertEquals("com.dratano.themestore", timing.get("category"));
        assertEquals("GET", timing.get("method"));
        assertEquals(request.getUrl(), timing.get("url"));
        assertEquals(ThemeReviewsRequest.class.getName(), timing.get("type"));
        // A 200 response leaves the error field empty.
        assertNull(timing.get("error"));
    }
}
