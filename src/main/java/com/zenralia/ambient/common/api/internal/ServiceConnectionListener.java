package com.zenralia.ambient.common.api.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenralia.ambient.common.api.AmbientApiClient;

/**
 * Adds a listener to a {@link android.content.ServiceConnection} that connects to the provided
 * service.
 *
 * @hide
 */
final class ServiceConnectionListener implements ServiceConnection {

    final ServiceApi owner;

    ServiceConnectionListener(ServiceApi owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Stored before clients are told, so calls started from onApiConnectedOrUnavailable find
        // the service.
        this.owner.service = owner.getInterface(service);

        // calls for this service may run now
        ApiExecutor.INSTANCE.connected(this.owner);

        // Raw loop because owner is a raw ServiceApi; every client in the set is told, including
        // those added while binding.
        for (Object client : this.owner.clients) {
            ((AmbientApiClient) client).onApiConnectedOrUnavailable(owner,
                    AmbientApiClient.ApiConnectionStatus.API_CONNECTED);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Clients are told before the service field is cleared.
        for (Object client : this.owner.clients) {
            ((AmbientApiClient) client).onApiDisconnected(this.owner);
        }

        // calls for this service wait until it is connected again
        ApiExecutor.INSTANCE.disconnected(this.owner);

        // ServiceCall runs see null until the next onServiceConnected.
        this.owner.service = null;
    }
}
