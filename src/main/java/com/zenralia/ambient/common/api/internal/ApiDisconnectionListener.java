/*
 * Cancels the owning call's pending result when its client disconnects before the call runs, since
 * ApiCallRunnable unregisters this listener at the start of run.
 */
package com.zenralia.ambient.common.api.internal;

import com.zenralia.ambient.common.api.AmbientApiClient;

/**
 * Listens and reports disconnection from {@link com.zenralia.ambient.common.api.AmbientApiClient}.
 *
 * @hide
 */
final class ApiDisconnectionListener implements AmbientApiClient.OnDisconnectionListener {

    final ApiCallRunnable owner;

    ApiDisconnectionListener(ApiCallRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onDisconnection() {
        // The cancel sets the canceled flag, delivers a CANCELED status and releases any waiting
        // await.
        owner.pendingResult.cancel();
    }
}
