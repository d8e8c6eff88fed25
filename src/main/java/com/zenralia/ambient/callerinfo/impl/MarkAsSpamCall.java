/*
 * Reports a number as spam to the bound caller-info service under the client's token. As a
 * SimpleServiceCall it returns a plain Result with no data, so success means only that the service
 * answered with status 0. Any other status is thrown as an AmbientException with that code, and
 * runtime exceptions in the call become one with code 8.
 */
package com.zenralia.ambient.callerinfo.impl;

import android.os.IInterface;
import android.os.RemoteException;

import com.zenralia.ambient.callerinfo.CallerInfoApi;
import com.zenralia.ambient.callerinfo.core.ICallerInfoService;
import com.zenralia.ambient.callerinfo.core.PluginStatusResult;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.AmbientException;
import com.zenralia.ambient.common.api.internal.ServiceApi;

final class MarkAsSpamCall extends ServiceApi<ICallerInfoService, CallerInfoApi.Options>.SimpleServiceCall {
    final AmbientApiClient apiClient;
    final CallerInfoApiImpl api;
    final String number;

    MarkAsSpamCall(CallerInfoApiImpl apiImpl, AmbientApiClient client, AmbientApiClient ambientApiClient, String number) {
        apiImpl.super(client);
        this.api = apiImpl;
        this.apiClient = ambientApiClient;
        this.number = number;
    }

    @Override
    protected final void callOnService(IInterface iInterface) throws RemoteException, AmbientException {
        // The cast is outside the try, so a wrong interface type surfaces as ClassCastException,
        // not code 8.
        ICallerInfoService iCallerInfoService = (ICallerInfoService) iInterface;
        try {
            // The status result is only checked, never stored.
            PluginStatusResult markAsSpam = iCallerInfoService.markAsSpam(this.apiClient.getToken(), this.number);
            if (markAsSpam.getStatusCode() != 0) {
                throw new AmbientException(markAsSpam.getStatusCode());
            }
        } catch (RuntimeException e) {
            throw new AmbientException(8);
        }
    }
}
