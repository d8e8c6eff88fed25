/*
 * Gives tests an AmbientApiClient whose connection state, token and context are fixed at
 * construction. isConnecting is always the opposite of isConnected, connect() does nothing, and
 * listener registrations and API notices are dropped, so tests drive ApiExecutor and the APIs
 * directly.
 */
package com.zenralia.ambient.common.api.internal;

import android.content.Context;
import android.os.IBinder;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.Api;

/** A client connected or else for ever connecting, without the token step. */
public class TestClient extends AmbientApiClient {
    private final Context mContext;
    private final boolean mConnected;
    private final IBinder mToken;

    public TestClient(Context context, boolean connected, IBinder token) {
        mContext = context;
        mConnected = connected;
        mToken = token;
    }

    public boolean isConnected() { return mConnected; }
    public boolean isConnecting() { return !mConnected; }
    public void registerDisconnectionListener(OnDisconnectionListener listener) { }
    public void unregisterDisconnectionListener(OnDisconnectionListener listener) { }
    /**
     * May be null, as for the tokenless client of hostErrorsAndRefusedBindsGiveStatuses.
     */
    public IBinder getToken() { return mToken; }
    public Context getAppContext() { return mContext; }
    public void connect() { }
    public void onApiConnectedOrUnavailable(Api<? extends Api.ApiOptions> api, ApiConnectionStatus status) { }
    public void onApiDisconnected(Api<? extends Api.ApiOptions> api) { }
}
