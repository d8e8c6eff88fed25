/*
 * Abstract connection to the host that several APIs share. Builder gathers APIs into sets, and
 * build() hands them to AmbientApiClientImpl. ApiWithOptions.connect is the step that calls
 * Api.connect with this client and the stored options. Each API then reports back through
 * onApiConnectedOrUnavailable, and later through onApiDisconnected.
 */
package com.zenralia.ambient.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import com.zenralia.ambient.common.ConnectionResult;
import com.zenralia.ambient.common.api.internal.AmbientApiClientImpl;

import java.util.HashSet;
import java.util.Set;

/**
 * The entry point to the Ambient APIs: built with the APIs it uses, then connected once.
 */
public abstract class AmbientApiClient {

    public abstract boolean isConnected();

    public abstract boolean isConnecting();

    public abstract void registerDisconnectionListener(OnDisconnectionListener listener);

    public abstract void unregisterDisconnectionListener(OnDisconnectionListener listener);

    /**
     * @return the token the host gave this client on connect, or null before that
     */
    public abstract IBinder getToken();

    public abstract Context getAppContext();

    /**
     * Checks that the host is available, gets a token from it and connects every API.
     */
    public abstract void connect();

    /**
     * Called by an API once its service is bound, or known to be unavailable.
     */
    public abstract void onApiConnectedOrUnavailable(Api<? extends Api.ApiOptions> api,
                                                     ApiConnectionStatus status);

    public abstract void onApiDisconnected(Api<? extends Api.ApiOptions> api);

    /**
     * The two answers an API can give to onApiConnectedOrUnavailable.
     */
    public enum ApiConnectionStatus {
        API_CONNECTED,
        API_UNAVAILABLE
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public interface OnDisconnectionListener {
        void onDisconnect();
    }

    /**
     * An API together with the options it is connected with.
     */
    public static final class ApiWithOptions<O extends Api.ApiOptions> {
        private final Api<O> mApi;
        private final O mOptions;

        public ApiWithOptions(Api<O> api, O options) {
            mApi = api;
            mOptions = options;
        }

        public Api<O> getApi() {
            return mApi;
        }

        public void connect(AmbientApiClient client) {
            // Passes the stored options through unchanged, including the null that addApi stores.
            mApi.connect(client, mOptions);
        }
    }

    public static final class Builder {
        private final Context mContext;
        /**
         * ApiWithOptions overrides neither equals nor hashCode, so the set compares wrappers by
         * identity. Calling addApi twice with the same Api therefore stores two entries.
         */
        private final Set<ApiWithOptions> mApis = new HashSet<ApiWithOptions>();
        private final Set<ConnectionCallbacks> mCallbacks = new HashSet<ConnectionCallbacks>();
        private final Set<OnConnectionFailedListener> mFailedListeners =
                new HashSet<OnConnectionFailedListener>();

        public Builder(Context context) {
            mContext = context;
        }

        public <O extends Api.ApiOptions.NotRequiredOptions> Builder addApi(Api<O> api) {
            // Every API added here gets null options; the type bound limits this method to APIs
            // whose options may be left out.
            mApis.add(new ApiWithOptions<O>(api, null));
            return this;
        }

        public AmbientApiClient build() {
            return new AmbientApiClientImpl(mContext, mApis, mCallbacks, mFailedListeners);
        }
    }
}
