/*
 * Tests the SDK client under Robolectric with no host package present. The first test calls
 * connect() and installs host PackageInfo entries in the shadow package manager, so the
 * availability check fails in three ways. The other tests get past that check. They bind the
 * test's own AmbientClientService, AnalyticsServiceV2 and AuthenticationService objects under the
 * host's component names (bindStandIn). Then they either run the token connection by reflection
 * (connectBehindCheck) or use TestClient, whose state is fixed, marking clients connected in the
 * shared ApiExecutor. Clients connected through connectBehindCheck are listed so that unbindApis
 * can disconnect both APIs after each test.
 */
package com.zenralia.ambient.common.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.zenralia.ambient.R;
import com.zenralia.ambient.analytics.AnalyticsServices;
import com.zenralia.ambient.analytics.Event;
import com.zenralia.ambient.auth.AuthTokenImpl;
import com.zenralia.ambient.auth.AuthTokenResult;
import com.zenralia.ambient.auth.AuthenticationServices;
import com.zenralia.ambient.common.ConnectionResult;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.Api;
import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Result;
import com.zenralia.ambient.common.api.ResultCallback;
import com.zenralia.ambient.core.AmbientClientService;
import com.zenralia.ambient.core.analytics.AnalyticsServiceV2;
import com.zenralia.ambient.core.auth.AuthenticationService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The SDK client (jobs K1-K7). On this machine the host is absent, so connect() stops at the
 * availability check; the rest starts behind the check with stand-in host binders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmbientApiClientTest {
    /**
     * Package name of the host: the PackageInfo entries in the first test use it, and every
     * service component bound below lives in it.
     */
    private static final String CORE = "com.zenralia.ambient.core";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Clients connected by connectBehindCheck; unbindApis disconnects both APIs from each after
     * every test, while tests that connect TestClients disconnect those themselves.
     */
    private final List<AmbientApiClient> connected = new ArrayList<AmbientApiClient>();

    @After
    public void unbindApis() {
        for (AmbientApiClient client : connected) {
            AnalyticsServices.API.disconnect(client);
            AuthenticationServices.API.disconnect(client);
        }
    }

    @Test
    public void connectReportsMissingHostAndCallsFailNotConnected() throws Exception {
        final List<ConnectionResult> failures = new ArrayList<ConnectionResult>();
        Set<AmbientApiClient.ApiWithOptions> apis = new HashSet<AmbientApiClient.ApiWithOptions>();
        apis.add(new AmbientApiClient.ApiWithOptions<Api.ApiOptions.NoOptions>(AuthenticationServices.API, null));
        // Only the authentication API is added, and the listener appends every ConnectionResult in
        // order, so the three connect() calls below line up with failures 0, 1 and 2.
        AmbientApiClient client = new AmbientApiClientImpl(app, apis,
                Collections.<AmbientApiClient.ConnectionCallbacks>emptySet(),
                Collections.<AmbientApiClient.OnConnectionFailedListener>singleton(
                        new AmbientApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(ConnectionResult result) {
                                failures.add(result);
                            }
                        }));

        client.connect();
        PackageInfo host = new PackageInfo();
        host.packageName = CORE;
        host.applicationInfo = new ApplicationInfo();
        host.applicationInfo.packageName = CORE;
        host.versionCode = 1;
        host.signatures = new Signature[]{new Signature("0102")};
        shadowOf(app.getPackageManager()).installPackage(host);
        client.connect();
        // The same PackageInfo, re-installed with the minimum version read from resources, gets
        // past the version check, so the third attempt fails only on the signature given above.
        host.versionCode = app.getResources().getInteger(R.integer.min_ambientcore_version);
        shadowOf(app.getPackageManager()).installPackage(host);
        client.connect();

        // missing, too old, signed with an unknown key
        assertEquals(3, failures.size());
        assertEquals(1, failures.get(0).getErrorCode());
        assertEquals(2, failures.get(1).getErrorCode());
        assertEquals(1, failures.get(2).getErrorCode());
        assertFalse(client.isConnected() || client.isConnecting());
        // A call on a client that could not connect is not left waiting: it must complete within
        // the one-second await, with status 10.
        Result result = AnalyticsServices.AnalyticsApi.sendEvent(client,
                new Event.Builder("cat", "act").build()).await(1, TimeUnit.SECONDS);
        assertEquals(10, result.getStatus().getStatusCode());
    }

    @Test
    public void clientBehindCheckGetsTokenSendsEventAndGetsAuthToken() throws Exception {
        AmbientClientService host = new AmbientClientService();
        AnalyticsServiceV2 analytics = new AnalyticsServiceV2();
        AuthenticationService auth = new AuthenticationService();
        auth.accounts.put("user@example.com", "token-1");
        // Both services are bound to the test's own objects, so the events and accounts they
        // record can be read back directly.
        bindStandIn(CORE + ".analytics.AnalyticsServiceV2", analytics);
        bindStandIn(CORE + ".auth.AuthenticationService", auth);
        AmbientApiClient client = new AmbientApiClient.Builder(app)
                .addApi(AnalyticsServices.API).addApi(AuthenticationServices.API).build();

        connectBehindCheck(client, host);

        assertTrue(client.isConnected());
        assertNotNull(client.getToken());
        assertEquals("com.dratano.themestore", host.tokens.get(client.getToken()));

        Event event = new Event.Builder("store", "open").addField("count", 2).build();
        Result sent = AnalyticsServices.AnalyticsApi.sendEvent(client, event).await(5, TimeUnit.SECONDS);
        assertTrue(sent.getStatus().isSuccess());
        // assertSame passes because the bound binder is the service object in this process, so the
        // Event reaches it without being copied.
        assertSame(event, analytics.events.get(0));
        assertEquals(AnalyticsServices.AnalyticsApi.getInstallId(app), analytics.installIds.get(0));

        final List<Object> outcomes = new ArrayList<Object>();
        // Whichever callback method runs appends its value, so outcomes shows both the outcome of
        // each call and their order.
        AuthTokenResult callback = new AuthTokenResult() {
            public void onTokenResult(AuthTokenImpl token) { outcomes.add(token.getToken()); }
            public void onUserRecoveryNeeded(Intent intent) { outcomes.add(intent); }
            public void onUnrecoverableError(String error) { outcomes.add(error); }
        };
        // A known account, so the callback gets the stored token-1; the second call, for an
        // account the service does not hold, must end in onUnrecoverableError. A null Bundle and
        // an empty one are both accepted.
        Result got = AuthenticationServices.AuthenticationApi.getToken(client, "user@example.com",
                "store", null, callback, Looper.getMainLooper()).await(5, TimeUnit.SECONDS);
        AuthenticationServices.AuthenticationApi.getToken(client, "other@example.com",
                "store", new Bundle(), callback, Looper.getMainLooper()).await(5, TimeUnit.SECONDS);
        // The callbacks are posted to the main looper passed to getToken and are delivered when it
        // is idled here, after both awaits have returned.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(got.getStatus().isSuccess());
        assertEquals(Arrays.<Object>asList("token-1", "Unknown account: other@example.com"), outcomes);
    }

    @Test
    public void hostErrorsAndRefusedBindsGiveStatuses() throws Exception {
        // A host error code becomes the status, with the analytics text.
        AnalyticsServiceV2 analytics = new AnalyticsServiceV2();
        bindStandIn(CORE + ".analytics.AnalyticsServiceV2", analytics);
        // TestClient skips the token step entirely; this one reports itself connected and its
        // token is null.
        AmbientApiClient tokenless = new TestClient(app, true, null);
        // Tells the shared ApiExecutor that the client is connected, so its calls run rather than
        // wait; pendingResultsTimeOutOnceAndQueueRefusesPastLimit takes the same step before its
        // last call.
        ApiExecutor.INSTANCE.connected(tokenless);
        AnalyticsServices.API.connect(tokenless, null);
        // The bind that connect starts completes on the main looper, so the looper is idled before
        // the call is sent.
        shadowOf(Looper.getMainLooper()).idle();
        Result refused = AnalyticsServices.AnalyticsApi.sendEvent(tokenless,
                new Event.Builder("a", "b").build()).await(5, TimeUnit.SECONDS);
        // This client is not in the connected list, so it is disconnected here rather than by
        // unbindApis.
        AnalyticsServices.API.disconnect(tokenless);
        assertEquals(10001, refused.getStatus().getStatusCode());
        assertEquals("API token specified in manifest invalid or missing.", refused.getStatus().getStatusMessage());
        assertTrue(analytics.events.isEmpty());

        // The analytics service cannot be bound: the client still ends its connect.
        shadowOf(app).declareComponentUnbindable(new ComponentName(CORE, CORE + ".analytics.AnalyticsServiceV2"));
        bindStandIn(CORE + ".auth.AuthenticationService", new AuthenticationService());
        AmbientApiClient client = new AmbientApiClient.Builder(app)
                .addApi(AnalyticsServices.API).addApi(AuthenticationServices.API).build();
        connectBehindCheck(client, new AmbientClientService());
        assertTrue(client.isConnected());
    }

    @Test
    public void clientJoiningAPendingBindIsToldOnceWhenItCompletes() {
        bindStandIn(CORE + ".analytics.AnalyticsServiceV2", new AnalyticsServiceV2());
        final List<AmbientApiClient.ApiConnectionStatus> told = new ArrayList<AmbientApiClient.ApiConnectionStatus>();
        // Both clients are connected and hold tokens; only the second records what it is told, and
        // the first's notices go to TestClient's empty method.
        AmbientApiClient first = new TestClient(app, true, new Binder());
        AmbientApiClient second = new TestClient(app, true, new Binder()) {
            @Override
            public void onApiConnectedOrUnavailable(Api<? extends Api.ApiOptions> api, ApiConnectionStatus status) {
                told.add(status);
            }
        };
        AnalyticsServices.API.connect(first, null);
        // The second connect arrives while the bind started for the first is still pending,
        // because the main looper has not run yet.
        AnalyticsServices.API.connect(second, null);
        assertTrue(told.isEmpty());
        // Completing the bind must notify the waiting second client exactly once, with
        // API_CONNECTED, before both are disconnected.
        shadowOf(Looper.getMainLooper()).idle();
        AnalyticsServices.API.disconnect(first);
        AnalyticsServices.API.disconnect(second);
        assertEquals(Arrays.asList(AmbientApiClient.ApiConnectionStatus.API_CONNECTED), told);
    }

    @Test
    public void pendingResultsTimeOutOnceAndQueueRefusesPastLimit() throws Exception {
        AmbientApiClient waiting = new TestClient(app, false, new Binder());
        List<PendingResult<Result>> queued = new ArrayList<PendingResult<Result>>();
        final List<Integer> codes = new ArrayList<Integer>();
        try {
            PendingResult<Result> first = AnalyticsServices.AnalyticsApi.sendEvent(waiting, new Event.Builder("a", "b").build());
            queued.add(first);
            // The one-second timeout is counted on the main looper's clock, which idleFor advances
            // by two seconds, so the callback fires with status 15 while the call itself still
            // waits.
            first.setResultCallback(new ResultCallback<Result>() {
                @Override
                public void onResult(Result result) {
                    codes.add(result.getStatus().getStatusCode());
                }
            }, 1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(Arrays.asList(15), codes);

            // The timed-out first call is still queued, so 199 more are added, making 200 accepted
            // calls; the next one is expected to be refused.
            while (queued.size() < 200) {
                queued.add(AnalyticsServices.AnalyticsApi.sendEvent(waiting, new Event.Builder("a", "b").build()));
            }
            // Lets the worker move every call to its wait list: a call it holds counts nowhere, and
            // one still queued may be the next it holds.
            for (int i = 0; i < 500 && waitingCalls() < 200; i++) {
                Thread.sleep(10);
            }
            Result full = AnalyticsServices.AnalyticsApi.sendEvent(waiting,
                    new Event.Builder("refused", "b").build()).await(1, TimeUnit.SECONDS);
            assertEquals(8, full.getStatus().getStatusCode());
        } finally {
            // Cancels every accepted call even when an assertion fails, so none is left in the
            // shared ApiExecutor to run when this client connects below or in a later test.
            for (PendingResult<Result> pending : queued) {
                pending.cancel();
            }
        }
        // A later status does not reach the callback again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(15), codes);

        // Once the client and its API connect, only calls that were accepted and not canceled run.
        AnalyticsServiceV2 analytics = new AnalyticsServiceV2();
        bindStandIn(CORE + ".analytics.AnalyticsServiceV2", analytics);
        // Connects the analytics API and lets its bind complete, then marks the client connected
        // in ApiExecutor; only after both does the last call go out.
        AnalyticsServices.API.connect(waiting, null);
        shadowOf(Looper.getMainLooper()).idle();
        ApiExecutor.INSTANCE.connected(waiting);
        Result last = AnalyticsServices.AnalyticsApi.sendEvent(waiting, new Event.Builder("last", "b").build())
                .await(5, TimeUnit.SECONDS);
        AnalyticsServices.API.disconnect(waiting);
        assertTrue(last.getStatus().isSuccess());
        // One event, the last call's: the 200 canceled calls and the refused one never reach the
        // service.
        assertEquals(1, analytics.events.size());
    }

    /**
     * Reads the executor's private mWaiting collection by reflection; if that field is renamed or
     * retyped, this helper throws an exception rather than returning a wrong count.
     */
    private static int waitingCalls() throws Exception {
        Field field = ApiExecutor.class.getDeclaredField("mWaiting");
        field.setAccessible(true);
        return ((java.util.Collection<?>) field.get(ApiExecutor.INSTANCE)).size();
    }

    /**
     * Makes Robolectric answer any bindService for that host class with the given binder,
     * delivered to onServiceConnected under the matching ComponentName once the main looper runs.
     */
    private void bindStandIn(String className, IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName(CORE, className), new ComponentName(CORE, className), binder);
    }

    /**
     * What connect() does once the availability check has passed: it asks the host's client
     * service for a token through the client's own connection, which then connects every API.
     */
    private void connectBehindCheck(AmbientApiClient client, AmbientClientService host) throws Exception {
        bindStandIn(CORE + ".AmbientClientService", host);
        // Sets the private mStartedConnect flag to true on the client, which must therefore be an
        // AmbientApiClientImpl, or Field.set throws.
        Field started = AmbientApiClientImpl.class.getDeclaredField("mStartedConnect");
        started.setAccessible(true);
        started.set(client, true);
        // CreateTokenServiceConnection is a non-static inner class, so its constructor takes the
        // enclosing client first, then the set of API names it goes on to connect.
        Constructor<?> tokenConnection = Class.forName(AmbientApiClientImpl.class.getName()
                + "$CreateTokenServiceConnection").getDeclaredConstructor(AmbientApiClientImpl.class, HashSet.class);
        tokenConnection.setAccessible(true);
        app.bindService(new Intent().setClassName(CORE, CORE + ".AmbientClientService"),
                (ServiceConnection) tokenConnection.newInstance(client,
                        new HashSet<String>(Arrays.asList("AnalyticsApi", "AuthenticationApi"))),
                Context.BIND_AUTO_CREATE);
        connected.add(client);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
