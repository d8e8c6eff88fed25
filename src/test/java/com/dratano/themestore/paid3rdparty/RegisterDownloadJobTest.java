/*
 * Tests that RegisterDownloadService reports a package's download to the stub server and keeps a
 * retry queue for registrations that fail. Each test runs the service's onHandleIntent directly,
 * waits for the asynchronous reply, and then checks the server's recorded requests, the entries in
 * PendingRegistrationStore and the AlarmManager alarm aimed back at the service. A success removes
 * the package's entry. A failure keeps the entry with an attempt count and a due time and arms an
 * alarm. An alarm run sends only entries that are due, and never one whose request is still
 * waiting for a reply.
 */
package com.dratano.themestore.paid3rdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.dratano.stubserver.StoreStubServer;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.TemplateUtils;
import com.dratano.themestore.util.TestStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class RegisterDownloadJobTest {
    /**
     * The application, stub server and queue store are created fresh in setUp and shared by the
     * helpers and the assertions.
     */
    private Application app;
    private StoreStubServer server;
    private PendingRegistrationStore pending;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestStore.server();
        // Sign-in must happen before any service run, since the test expects this token in the
        // request's authorization header.
        TestStore.signIn(app, "token-svc");
        // The tests read the service's queue entries back through this store to learn when a reply
        // has been handled.
        pending = new PendingRegistrationStore(app);
    }

    private void register(Intent intent) {
        // Robolectric creates a new service each call, and onHandleIntent runs on the test thread;
        // the network reply arrives later, so callers wait with idleUntil.
        Robolectric.buildService(RegisterDownloadService.class).create().get().onHandleIntent(intent);
    }

    private Intent registration(String pkg, StoreUtils.Stores source) {
        // The store is passed as its enum ordinal, so the service receives an int; the first test
        // expects the request to carry the store's name again.
        return new Intent().putExtra("pkgName", pkg).putExtra("sourceStore", source.ordinal());
    }

    private StoreStubServer.Received lastRequestFor(String pkg) {
        StoreStubServer.Received last = null;
        for (StoreStubServer.Received r : server.requests()) {
            // Keeps the last matching request, so a resend replaces an earlier one; null if the
            // package was never sent.
            last = r.uri.contains("/updates/" + pkg + "/register") ? r : last;
        }
        return last;
    }

    private ScheduledAlarm retryAlarm() {
        ScheduledAlarm retry = null;
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(AlarmManager.class))
                .getScheduledAlarms()) {
            // An alarm is matched by the component of the intent saved in its PendingIntent; the
            // last match wins, and the result is null when none targets the service.
            retry = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()
                    .equals(RegisterDownloadService.class.getName()) ? alarm : retry;
        }
        return retry;
    }

    @Test
    public void registrationReachesTheServerAndLeavesTheQueue() {
        register(registration("com.quill.garden", StoreUtils.Stores.PLAY_STORE));
        // Removal of the queue entry is the sign that the success reply has been handled.
        TestStore.idleUntil(() -> pending.load("com.quill.garden") == null);
        StoreStubServer.Received request = lastRequestFor("com.quill.garden");
        // For the play store the source name is added as a query parameter behind the /api/v1
        // prefix.
        assertEquals("/api/v1/updates/com.quill.garden/register?source=PLAY_STORE", request.uri);
        assertEquals("Bearer token-svc", request.headers.get("X-Authorization"));
    }

    @Test
    public void placeholderValueIsInsertedAsItIs() {
        // Both $ and backslash are special in regex replacement strings; the expected path shows
        // them copied literally.
        assertEquals("/updates/a$1\\b/register", TemplateUtils.replacePlaceholder(
                "/updates/{package_name}/register", "package_name", "a$1\\b"));
    }

    /** True once the request queue holds no request, sent or waiting for a repeat's reply. */
    private boolean queueIsEmpty() {
        // A one-element array lets the lambda count, since a captured local int can't be changed.
        int[] held = {0};
        // The filter returns false for every request, so cancelAll visits each queued request and
        // cancels none of them.
        ThemeApplication.getRequestQueue().cancelAll(request -> {
            held[0]++;
            return false;
        });
        return held[0] == 0;
    }

    @Test
    public void registrationInFlightIsNotSentAgainByTheNextRuns() {
        int before = server.requests().size();
        register(registration("com.quill.garden", StoreUtils.Stores.PLAY_STORE));
        // Before its reply: the retry alarm's run, then a second download's.
        register(new Intent());
        register(registration("com.quill.ink", StoreUtils.Stores.PLAY_STORE));
        TestStore.idleUntil(this::queueIsEmpty);
        // Exactly two new requests means each package was sent once; neither the empty run nor the
        // second package's run sent the first package again while it was in flight.
        assertEquals(before + 2, server.requests().size());
    }

    @Test
    public void failedRegistrationIsSentAgainWhenItFallsDue() {
        String pkg = "com.unknown.theme"; // the server answers 404
        long start = System.currentTimeMillis();
        register(registration(pkg, StoreUtils.Stores.CM_THEME_STORE));
        // An attempt count of 1 marks the first failure as recorded.
        TestStore.idleUntil(() -> pending.load(pkg).attemptCount == 1);
        // For this source the URI has no source query, unlike the play store case.
        assertEquals("/api/v1/updates/" + pkg + "/register", lastRequestFor(pkg).uri);
        PendingRegistration entry = pending.load(pkg);
        // The entry's due time is pushed at least the first retry delay past the moment the test
        // began.
        assertTrue(entry.dueTimeMillis >= start + RegisterDownloadService.RETRY_DELAYS_MS[0]);
        ScheduledAlarm alarm = retryAlarm();
        assertTrue(alarm.triggerAtTime >= start + RegisterDownloadService.RETRY_DELAYS_MS[0]);

        // Not due yet: the alarm's run sends nothing and waits for the entry's due time.
        int sent = server.requests().size();
        // Replaying the alarm's saved intent reproduces what the alarm would deliver.
        register(shadowOf(alarm.operation).getSavedIntent());
        assertEquals(sent, server.requests().size());
        // Since the entry is not due, the run re-arms the alarm for no earlier than the entry's
        // due time.
        assertTrue(retryAlarm().triggerAtTime >= entry.dueTimeMillis);

        // Once due, the alarm's run sends it again.
        entry.dueTimeMillis = System.currentTimeMillis() - 1;
        pending.save(entry);
        register(shadowOf(retryAlarm().operation).getSavedIntent());
        // A second failure raises the count to 2, after exactly one more request.
        TestStore.idleUntil(() -> pending.load(pkg).attemptCount == 2);
        assertEquals(sent + 1, server.requests().size());
    }
}
