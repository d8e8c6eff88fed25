package com.zenralia.ambient.common.api.internal;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.AmbientException;
import com.zenralia.ambient.common.api.Api;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An implementation of {@code Api} that handles service connectivity for you.
 *
 * @hide
 */
public abstract class ServiceApi<I extends IInterface, O extends Api.ApiOptions> extends AbstractAsynchronousApi<O> {

    /**
     * True only between a successful bindService and the matching unbind.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);

    /**
     * The list of {@code AmbientApiClient} objects to which this {@code ServiceApi} is bonded.
     */
    final HashSet<AmbientApiClient> clients = new HashSet<AmbientApiClient>();

    /**
     * The service listener. This connects to the correct service and handles reporting the
     * fact to all clients.
     */
    private final ServiceConnection serviceConnection = new ServiceConnectionListener(this);

    /**
     * The Service object that this {@code ServiceApi} is backed by.
     */
    I service;

    /**
     * Create an instance of I using the supplied IBinder.
     *
     * @param binder The IBinder.
     * @return Instance.
     */
    protected abstract I getInterface(IBinder binder);

    /**
     * Registers the client and binds to the service when it is the first one.
     */
    @Override
    public void connect(AmbientApiClient client, O options) {
        // Only the first client starts a bind; later clients are reported connected at once if
        // the service is there, or else with every client once it connects.
        boolean first = this.clients.isEmpty();
        this.clients.add(client);

        if (first) {
            Intent serviceIntent = this.getServiceIntent();

            // The first client hears of the connection only in onServiceConnected; if the bind
            // fails, it is told at once that the API is unavailable, and a later client binds anew.
            connected.set(client.getAppContext().bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE));
            if (!connected.get()) {
                Log.w("ServiceApi", "Failed to bind to service: " + serviceIntent.toString());
                this.clients.remove(client);
                client.onApiConnectedOrUnavailable(this, AmbientApiClient.ApiConnectionStatus.API_UNAVAILABLE);
            }
        } else if (this.service != null) {
			client.onApiConnectedOrUnavailable(this, AmbientApiClient.ApiConnectionStatus.API_CONNECTED);
		}
    }

    /**
     * Retrieve the {@code Intent} to bind to the service backing this {@code ServiceApi}.
     */
    protected abstract Intent getServiceIntent();

    @Override
    public void disconnect(AmbientApiClient client) {
        // Removing a client that is not in the set changes nothing.
        this.clients.remove(client);

        // compareAndSet makes the unbind happen once, and never when the bind failed.
        if (this.clients.isEmpty() && connected.compareAndSet(true, false)) {
            // calls for this service wait until it is connected again
            ApiExecutor.INSTANCE.disconnected(this);

            // unregister from the service
            this.service = null;

            // Uses the context of the client leaving last.
            client.getAppContext().unbindService(this.serviceConnection);
        }
    }

    /**
     * A convenience class to execute a {@link com.zenralia.ambient.common.api.internal.BaseServiceCall}
     * at a later time.
     */
    public abstract class ServiceCall<R extends BaseResult> extends BaseServiceCall<I, R> {

        public ServiceCall(AmbientApiClient client, R blankResult) {
            super(ServiceApi.this, client, blankResult);
        }

        @Override
        protected final I getInterface() {
            // Read when run() executes; null before onServiceConnected and after a disconnect.
            return ServiceApi.this.service;
        }
    }

    /**
     * Convenience class to execute a direct call on the given {@link IInterface} rather than
     * specifying a bound service, intent, and async task.
     *
     * Proper usage of this class relies on having [over]ridden the
     * {@link com.zenralia.ambient.common.api.internal.ServiceApi#getServiceIntent()} method, and created
     * the corresponding logic in {@link #getInterface()} and
     * {@link ServiceApi#getInterface(IBinder)}
     */
    public abstract class ResultlessServiceCall extends ServiceCall<BaseResult> {

        public ResultlessServiceCall(AmbientApiClient client) {
            // A fresh BaseResult serves as the blank result BaseServiceCall requires.
            super(client, new BaseResult());
        }

        protected abstract void run(I service) throws RemoteException, AmbientException;

        @Override
        protected final void run(I service, BaseResult result) throws RemoteException, AmbientException {
            // The result object is left as is; only whether run throws sets the status.
            run(service);
        }
    }
}
