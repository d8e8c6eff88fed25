/*
 * Asks the bound caller-info service to set up authentication for the client's token. Unlike the
 * other calls here, it reads nothing from the service's reply and has no try block, so runtime
 * exceptions are not replaced by AmbientException codes.
 */
package com.zenralia.ambient.callerinfo.impl;

import android.os.IInterface;
import android.os.RemoteException;

import com.zenralia.ambient.callerinfo.CallerInfoApi;
import com.zenralia.ambient.callerinfo.core.ICallerInfoService;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.internal.ServiceApi;

final class SetupAuthenticationCall extends ServiceApi<ICallerInfoService, CallerInfoApi.Options>.SimpleServiceCall {
    final AmbientApiClient apiClient;
    final CallerInfoApiImpl api;

    SetupAuthenticationCall(CallerInfoApiImpl apiImpl, AmbientApiClient client, AmbientApiClient ambientApiClient) {
        apiImpl.super(client);
        this.api = apiImpl;
        this.apiClient = ambientApiClient;
    }

    /**
     * Declares only RemoteException because no status check here raises AmbientException.
     */
    @Override
    protected final void callOnService(IInterface iInterface) throws RemoteException {
        ((ICallerInfoService) iInterface).setupAuthentication(this.apiClient.getToken());
    }
}
