/*
 * Connects a client to the ambient core service on behalf of a set of Apis and reports connection
 * state to registered callbacks. connect() checks that the service is available, binds to it and,
 * once bound, asks it for a token. With the token it tells ApiExecutor the client is connected,
 * then connects each Api, which reports back through onApiConnectedOrUnavailable. mApiLock guards
 * mStartedConnect and the Api sets, and isConnected and isConnecting are both derived from
 * mStartedConnect and whether any Api is still unconnected. Connected and suspended callbacks are
 * posted to the main looper, while failures go directly to the failure listeners.
 */
package com.zenralia.ambient.common.api.internal;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.zenralia.ambient.IAmbientClientService;
import com.zenralia.ambient.R;
import com.zenralia.ambient.common.ConnectionResult;
import com.zenralia.ambient.common.CyanogenAmbientUtil;
import com.zenralia.ambient.common.UpdateViewHelper;
import com.zenralia.ambient.common.Util;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.Api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The glue between preset api classes and the service
 */
public final class AmbientApiClientImpl extends AmbientApiClient {
    /**
     * Apis configured for this client; once all have reported in, the ones found permanently
     * unavailable are removed from it.
     */
    private final Set<ApiWithOptions> mApis = new HashSet<ApiWithOptions>();
    // APIs not yet marked connected
    private final Set<Api<? extends Api.ApiOptions>> mUnconnectedApis =
            new HashSet<Api<? extends Api.ApiOptions>>();
    // APIs that have reported the service to be permanently unavailable
    private final Set<ApiWithOptions> mPermanentlyUnavailableApis =
            new HashSet<ApiWithOptions>();

    /**
     * Backed by ConcurrentHashMap, so listeners can be added or removed while another thread
     * iterates over them without a ConcurrentModificationException.
     */
    private final Set<ConnectionCallbacks> mCallbacks =
            Collections.newSetFromMap(new ConcurrentHashMap<ConnectionCallbacks, Boolean>());
    private final Set<OnConnectionFailedListener> mFailedListeners =
            Collections.newSetFromMap(new ConcurrentHashMap<OnConnectionFailedListener, Boolean>());
    private final Set<OnDisconnectionListener> mDisconnectionListeners =
            Collections.newSetFromMap(new ConcurrentHashMap<OnDisconnectionListener, Boolean>());

    /**
     * Single Runnable instances, reused for each post to the main looper; each rechecks state
     * under mApiLock when it runs.
     */
    private final OnConnectedNotifier mOnConnectedNotifier = new OnConnectedNotifier();
    private final OnSuspendedNotifier mSuspendedNotifier = new OnSuspendedNotifier();
    /**
     * Guards mStartedConnect, mApis and the two Api tracking sets, and serialises calls to the
     * failure listeners.
     */
    private final Object mApiLock = new Object();
    /**
     * When a latch is present, it is counted down once the last Api has reported in.
     */
    private final AtomicReference<CountDownLatch> mConnectLatch =
            new AtomicReference<CountDownLatch>(null);

    /**
     * Shared by every client in the process and passed to createToken along with the package name.
     */
    private static final Binder APPLICATION_INSTANCE_TOKEN = new Binder();

    private static final Intent AMBIENT_CLIENT_SERVICE = new Intent().setClassName(
            "com.zenralia.ambient.core",
            "com.zenralia.ambient.core.AmbientClientService");

    private final Context mContext;
    private final Context mAppContext;

    /**
     * Null until the service returns a token in onServiceConnected.
     */
    private IBinder mToken = null;

    /**
     * Set by connect() and cleared by alertConnectionFailed; a second connect() while it is set
     * does nothing.
     */
    private boolean mStartedConnect = false;

    public AmbientApiClientImpl(
            Context ctx,
            Set<ApiWithOptions> apis,
            Set<ConnectionCallbacks> callbacks,
            Set<OnConnectionFailedListener> listeners) {
        if (ctx == null || apis == null)
            throw new IllegalArgumentException("Neither ctx nor apis may be null");
        if (apis.isEmpty())
            throw new IllegalArgumentException("Must specify at least one API to connect to");

        mContext = ctx;
        // The application context serves the availability check, resources and package name; the
        // given context binds and unbinds the service and looks up the log message.
        mAppContext = ctx.getApplicationContext();

        mApis.addAll(apis);
        mCallbacks.addAll(callbacks);
        mFailedListeners.addAll(listeners);
    }


    /**
     * Returns true when the availability check reports 0. Otherwise it logs a message and alerts
     * the failure listeners, mapping error 1 to status 1, error 2 to status 2 and any other error
     * to status 0; an error of 3, for example, is reported as status 0.
     */
    private boolean checkVersionCompatibility() {
        int error = CyanogenAmbientUtil.isCyanogenAmbientAvailable(mAppContext);
        if (error != 0) {
            // getMsgLabel has no text for any other error and gives 0, which is no string.
            int label = UpdateViewHelper.getMsgLabel(error);
            Log.e("SDK.AmbientApiClientImp", mContext.getString(
                    label != 0 ? label : R.string.common_cyanogen_ambient_unknown_issue));
            int status = 0;
            switch (error) {
                case 1:
                    status = 1;
                    break;
                case 2:
                    status = 2;
                    break;
            }
            alertConnectionFailed(status, null);
            return false;
        }
        return true;
    }

    private void alertConnectionFailed(
            int statusCode, PendingIntent pendingIntent) {
        // Clearing the flag under the lock makes isConnected and isConnecting both false for any
        // caller that checks afterwards.
        synchronized (mApiLock) {
            // Reset so that a later connect() may start again
            mStartedConnect = false;
            ConnectionResult result = new ConnectionResult(statusCode, pendingIntent);
            for (OnConnectionFailedListener listener : mFailedListeners) {
                listener.onConnectionFailed(result);
            }
        }
    }

    @Override
    public boolean isConnected() {
        synchronized (mApiLock) {
            // Example: with three Apis of which one has reported in, isConnecting is true; before
            // connect() or after a failure, both are false.
            return mStartedConnect && mUnconnectedApis.isEmpty();
        }
    }

    @Override
    public boolean isConnecting() {
        synchronized (mApiLock) {
            return mStartedConnect && !mUnconnectedApis.isEmpty();
        }
    }

    @Override
    public void registerDisconnectionListener(OnDisconnectionListener listener) {
        mDisconnectionListeners.add(listener);
    }

    @Override
    public void unregisterDisconnectionListener(OnDisconnectionListener listener) {
        mDisconnectionListeners.remove(listener);
    }

    @Override
    public IBinder getToken() {
        return mToken;
    }

    @Override
    public Context getAppContext() {
        return mAppContext;
    }

    @Override
    public void connect() {
        if (checkVersionCompatibility()) {
            // Descriptor names from all Apis are merged in a HashSet, so a name shared by two Apis
            // is sent to the service once.
            HashSet<String> names = new HashSet<String>();
            for (ApiWithOptions<?> awo : mApis) {
                names.addAll(awo.getApi().getDescriptor());
            }
            CreateTokenServiceConnection sc = new CreateTokenServiceConnection(names);
            synchronized (mApiLock) {
                if (!mStartedConnect) {
                    mStartedConnect = true;
                    // Every Api stays unconnected until the token has come and it has connected
                    for (ApiWithOptions<?> awo : mApis) {
                        mUnconnectedApis.add(awo.getApi());
                    }
                    // If the bind cannot start, failure status 1 is reported, which also clears
                    // mStartedConnect.
                    if (!mContext.bindService(AMBIENT_CLIENT_SERVICE, sc, Context.BIND_AUTO_CREATE)) {
                        alertConnectionFailed(1, null);
                    }
                }
            }
        }
    }

    /**
     * Called when an Api is ready for use or permanently unavailable, allowing us to mark this client
     * to also be ready for use and fire client connected callbacks
     *
     * @param candidateApi The ready Api
     * @param status Whether the Api connected or is unavailable
     */
    @Override
    public void onApiConnectedOrUnavailable(Api<? extends Api.ApiOptions> candidateApi,
                                            ApiConnectionStatus status) {
        synchronized (mApiLock) {
            // Reports that arrive before connect() or after a failure are ignored.
            if (mStartedConnect) {
                mUnconnectedApis.remove(candidateApi);

                // Add permanently unavailable APIs to a fast lookup set
                if (status == ApiConnectionStatus.API_UNAVAILABLE) {
                    HashSet<String> candidateApiNames = new HashSet<String>();
                    // An Api is marked unavailable when its descriptor names include all of the
                    // candidate's; for example, a candidate with {"a"} also marks a configured Api
                    // with {"a", "b"}.
                    candidateApiNames.addAll(candidateApi.getDescriptor());
                    for (ApiWithOptions<?> oneApi : mApis) {
                        HashSet<String> oneApiNames = new HashSet<String>();
                        oneApiNames.addAll(oneApi.getApi().getDescriptor());
                        if (oneApiNames.containsAll(candidateApiNames)) {
                            mPermanentlyUnavailableApis.add(oneApi);
                        }
                    }
                }

                if (mUnconnectedApis.isEmpty()) {

                    // Drop the permanently unavailable APIs from this client
                    mApis.removeAll(mPermanentlyUnavailableApis);
                    if (Util.DEBUGLOG) {
                        // The log names only the descriptor of the Api that reported last, not
                        // every removed Api.
                        Log.d("SDK.AmbientApiClientImp", "Removing/disabling APIs permanently for this client: " + candidateApi.getDescriptor());
                    }

                    // Callbacks run later on the main thread, so the notifier checks again that
                    // the client is still fully connected before calling onConnected.
                    new Handler(Looper.getMainLooper()).post(mOnConnectedNotifier);
                    // Release anyone waiting on the connect latch
                    CountDownLatch latch = mConnectLatch.get();
                    if (latch != null)
                        latch.countDown();
                }
            }
        }
    }

    private class OnConnectedNotifier implements Runnable {

        @Override
        public void run() {
            synchronized (mApiLock) {
                if (mStartedConnect && mUnconnectedApis.isEmpty()) {
                    for (ConnectionCallbacks callbacks : mCallbacks) {
                        callbacks.onConnected(null);
                    }
                }
            }
        }
    }

    private class OnSuspendedNotifier implements Runnable {

        @Override
        public void run() {
            synchronized (mApiLock) {
                // Skips the callbacks if every Api has reconnected between posting and running;
                // otherwise each callback gets onConnectionSuspended(1).
                if (!mUnconnectedApis.isEmpty()) {
                    for (ConnectionCallbacks callbacks : mCallbacks) {
                        callbacks.onConnectionSuspended(1);
                    }
                }
            }
        }
    }

    /**
     * Called by an Api when it disconnects. The client is connected again once all of its
     * individual Apis have connected again
     *
     * @param api The disconnected Api
     */
    @Override
    public void onApiDisconnected(Api<? extends Api.ApiOptions> api) {
        // Several disconnects in a row post one suspension, since only the first finds the set
        // empty; the client counts as connected again once each Api has reported back through
        // onApiConnectedOrUnavailable.
        synchronized (mApiLock) {
            // Only notify when the first Api goes away
            if (mUnconnectedApis.isEmpty())
                new Handler(Looper.getMainLooper()).post(mSuspendedNotifier);

            mUnconnectedApis.add(api);
        }
    }

    private class CreateTokenServiceConnection implements ServiceConnection {
        /**
         * Descriptor names of all Apis, sent to the service when asking for a token.
         */
        private final HashSet<String> mNames;

        public CreateTokenServiceConnection(HashSet<String> names) {
            mNames = names;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (mApiLock) {
                try {
                    // If a failure cleared the flag before the bind completed, no token is
                    // created, and the finally block still unbinds.
                    if (mStartedConnect) {
                        final IAmbientClientService service =
                                IAmbientClientService.Stub.asInterface(binder);
                        // The token request carries the SDK version from resources, the package
                        // name, the merged Api names and the shared process Binder.
                        mToken = service.createToken(mAppContext.getResources().getInteger(R.integer.ambientsdk_version),
                                mAppContext.getPackageName(), mNames.toArray(new String[mNames.size()]), APPLICATION_INSTANCE_TOKEN);
                        ApiExecutor.INSTANCE.connected(AmbientApiClientImpl.this);
                        mUnconnectedApis.clear();
                        // Mark every Api unconnected before connecting any of them
                        for (ApiWithOptions<?> awo : mApis) {
                            mUnconnectedApis.add(awo.getApi());
                        }
                        // Filling the set first matters because an Api may report back during its
                        // own connect call on this thread, which re-enters mApiLock. If the set
                        // were filled one Api at a time, it could empty early and fire onConnected
                        // before later Apis connect.
                        for (ApiWithOptions<?> awo : mApis) {
                            awo.connect(AmbientApiClientImpl.this);
                        }
                    }
                } catch (RemoteException e) {
                    // A failed token call is reported as status 16.
                    alertConnectionFailed(16,
                            null);
                } finally {
                    // The service is only needed to create the token
                    mContext.unbindService(this);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; the token and connect state are left as they are.
            Log.w("SDK.AmbientApiClientImp", "Disconnected while trying to create AmbientApiClient token.");
        }
    }
}
