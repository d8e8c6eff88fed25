/*
 * A queued service call that sends one event to the analytics service, together with the client's
 * token and the install id from the owning AnalyticsApiClient.
 */
package com.zenralia.ambient.analytics.impl;

import android.os.RemoteException;

import com.zenralia.ambient.analytics.AnalyticsApi;
import com.zenralia.ambient.analytics.Event;
import com.zenralia.ambient.analytics.IAnalyticsService;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.AmbientException;
import com.zenralia.ambient.common.api.internal.ApiResult;
import com.zenralia.ambient.common.api.internal.ServiceApi;

final class SendEventTask
        extends ServiceApi<IAnalyticsService, AnalyticsApi.Options>.ServiceCall<ApiResult> {
    final AnalyticsApiClient owner;
    final AmbientApiClient apiClient;
    final Event event;

    SendEventTask(AnalyticsApiClient owner, AmbientApiClient client, ApiResult result,
                  AmbientApiClient apiClient, Event event) {
        // This qualified super call is required because ServiceCall is an inner class of
        // ServiceApi and must be bound to an enclosing instance, here owner.
        owner.super(client, result);
        this.owner = owner;
        this.apiClient = apiClient;
        this.event = event;
    }

    @Override
    protected final void execute(IAnalyticsService service, ApiResult result) throws RemoteException,
            AmbientException {
        // getInstallId runs when the call executes, not when it is queued, and may do file I/O on
        // this thread; it can also return null.
        int status = service.sendEvent(
                apiClient.getToken(),
                event,
                owner.getInstallId(apiClient.getAppContext()));
        // The call fails on any nonzero status, which becomes an AmbientException carrying both
        // the code and the text that StatusCodes gives for it.
        if (status != 0) {
            throw new AmbientException(AnalyticsApi.StatusCodes.getStatusCodeString(status), status);
        }
    }

}
