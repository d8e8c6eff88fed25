/*
 * Asks the bound caller-info service whether the client's token is authenticated and writes the
 * answer into the IsAuthenticatedResult created by CallerInfoApiImpl.isAuthenticated. A status of
 * 0 means success; any other status is thrown as an AmbientException carrying that same code. A
 * runtime exception during the call is replaced by an AmbientException with code 8.
 */
package com.zenralia.ambient.callerinfo.impl;

import android.os.RemoteException;

import com.zenralia.ambient.callerinfo.CallerInfoApi;
import com.zenralia.ambient.callerinfo.core.ICallerInfoService;
import com.zenralia.ambient.callerinfo.core.PluginStatusResult;
import com.zenralia.ambient.callerinfo.results.IsAuthenticatedResult;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.AmbientException;
import com.zenralia.ambient.common.api.internal.ApiResult;
import com.zenralia.ambient.common.api.internal.ServiceApi;

final class IsAuthenticatedCall extends ServiceApi<ICallerInfoService, CallerInfoApi.Options>.ServiceCall<IsAuthenticatedResult> {
    /**
     * CallerInfoApiImpl passes the same client here as to the superclass; only its token is used.
     */
    final AmbientApiClient apiClient;
    final CallerInfoApiImpl api;

    IsAuthenticatedCall(CallerInfoApiImpl apiImpl, AmbientApiClient client, IsAuthenticatedResult result, AmbientApiClient ambientApiClient) {
        apiImpl.super(client, result);
        this.api = apiImpl;
        this.apiClient = ambientApiClient;
    }

    @Override
    protected final void callOnService(Object service, ApiResult apiResult) throws RemoteException, AmbientException {
        IsAuthenticatedResult isAuthenticatedResult = (IsAuthenticatedResult) apiResult;
        try {
            // The token is read when the call runs, not when the call object is built.
            PluginStatusResult.PluginBooleanResult isAuthenticated = ((ICallerInfoService) service).isAuthenticated(apiClient.getToken());
            if (isAuthenticated.getStatusCode() != 0) {
                throw new AmbientException(isAuthenticated.getStatusCode());
            }
            // If the reply holds no Boolean, unboxing throws NullPointerException, which the catch
            // below turns into code 8.
            isAuthenticatedResult.setIsAuthenticated(isAuthenticated.getObject().booleanValue());
        } catch (RuntimeException e) {
            throw new AmbientException(8);
        }
    }
}
