/*
 * Looks up caller details for a request through the bound caller-info service and stores them in
 * the LookupByNumberResult created by CallerInfoApiImpl.lookupByNumber. The client's token goes
 * with the request, and the service's status decides the outcome: 0 stores the returned object,
 * any other code is thrown as an AmbientException with that code. Runtime exceptions raised during
 * the call are replaced by an AmbientException with code 8.
 */
package com.zenralia.ambient.callerinfo.impl;

import android.os.RemoteException;

import com.zenralia.ambient.callerinfo.CallerInfoApi;
import com.zenralia.ambient.callerinfo.core.ICallerInfoService;
import com.zenralia.ambient.callerinfo.core.PluginStatusResult;
import com.zenralia.ambient.callerinfo.extension.LookupRequest;
import com.zenralia.ambient.callerinfo.results.LookupByNumberResult;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.AmbientException;
import com.zenralia.ambient.common.api.internal.ApiResult;
import com.zenralia.ambient.common.api.internal.ServiceApi;

final class LookupByNumberCall extends ServiceApi<ICallerInfoService, CallerInfoApi.Options>.ServiceCall<LookupByNumberResult> {
    final AmbientApiClient apiClient;
    final CallerInfoApiImpl api;
    /**
     * Forwarded to the service unchanged.
     */
    final LookupRequest request;

    LookupByNumberCall(CallerInfoApiImpl apiImpl, AmbientApiClient client, LookupByNumberResult result, AmbientApiClient ambientApiClient, LookupRequest lookupRequest) {
        apiImpl.super(client, result);
        this.api = apiImpl;
        this.apiClient = ambientApiClient;
        this.request = lookupRequest;
    }

    @Override
    protected final void callOnService(Object service, ApiResult apiResult) throws RemoteException, AmbientException {
        LookupByNumberResult lookupByNumberResult = (LookupByNumberResult) apiResult;
        try {
            PluginStatusResult.PluginCallerInfoResult lookupByNumber = ((ICallerInfoService) service).lookupByNumber(apiClient.getToken(), request);
            if (lookupByNumber.getStatusCode() != 0) {
                throw new AmbientException(lookupByNumber.getStatusCode());
            }
            // Nothing is unboxed here, so unlike the boolean calls a null object from the service
            // is passed to setCallerInfo rather than becoming code 8.
            lookupByNumberResult.setCallerInfo(lookupByNumber.getObject());
        } catch (RuntimeException e) {
            throw new AmbientException(8);
        }
    }
}
