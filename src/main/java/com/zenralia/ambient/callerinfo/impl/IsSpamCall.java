/*
 * Asks the bound caller-info service whether a number is spam, using the client's token, and
 * stores the answer in the IsSpamResult created by CallerInfoApiImpl.isSpam. Only status 0 counts
 * as success; another status is thrown as an AmbientException with that code. Runtime failures
 * inside the call, including a missing Boolean in the reply, become an AmbientException with code
 * 8.
 */
package com.zenralia.ambient.callerinfo.impl;

import android.os.RemoteException;

import com.zenralia.ambient.callerinfo.CallerInfoApi;
import com.zenralia.ambient.callerinfo.core.ICallerInfoService;
import com.zenralia.ambient.callerinfo.core.PluginStatusResult;
import com.zenralia.ambient.callerinfo.results.IsSpamResult;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.AmbientException;
import com.zenralia.ambient.common.api.internal.ApiResult;
import com.zenralia.ambient.common.api.internal.ServiceApi;

final class IsSpamCall extends ServiceApi<ICallerInfoService, CallerInfoApi.Options>.ServiceCall<IsSpamResult> {
    final AmbientApiClient apiClient;
    final CallerInfoApiImpl api;
    /**
     * Sent exactly as given; no formatting or null check happens here.
     */
    final String number;

    IsSpamCall(CallerInfoApiImpl apiImpl, AmbientApiClient client, IsSpamResult result, AmbientApiClient ambientApiClient, String number) {
        apiImpl.super(client, result);
        this.api = apiImpl;
        this.apiClient = ambientApiClient;
        this.number = number;
    }

    @Override
    protected final void callOnService(Object service, ApiResult apiResult) throws RemoteException, AmbientException {
        IsSpamResult isSpamResult = (IsSpamResult) apiResult;
        try {
            PluginStatusResult.PluginBooleanResult isSpam = ((ICallerInfoService) service).isSpam(apiClient.getToken(), number);
            if (isSpam.getStatusCode() != 0) {
                throw new AmbientException(isSpam.getStatusCode());
            }
            // A null Boolean from the service fails on unboxing and ends up as code 8 through the
            // catch.
            isSpamResult.setIsSpam(isSpam.getObject().booleanValue());
        } catch (RuntimeException e) {
            throw new AmbientException(8);
        }
    }
}
