/*
 * Asks the bound caller-info service to remove the spam mark from a number under the client's
 * token. As a SimpleServiceCall it returns a plain Result with no data. Status 0 is success;
 * another status is thrown as an AmbientException with that code, and runtime exceptions in the
 * call become one with code 8.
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

final class UnMarkAsSpamCall extends ServiceApi<ICallerInfoService, CallerInfoApi.Options>.SimpleServiceCall {
    final AmbientApiClient apiClient;
    final CallerInfoApiImpl api;
    final String number;

    UnMarkAsSpamCall(CallerInfoApiImpl apiImpl, AmbientApiClient client, AmbientApiClient ambientApiClient, String number) {
        apiImpl.super(client);
        this.api = apiImpl;
        this.apiClient = ambientApiClient;
        this.number = number;
    }

    @Override
    protected final void callOnService(IInterface iInterface) throws RemoteException, AmbientException {
        // Cast is outside the try, so a wrong interface type is not mapped to code 8.
        ICallerInfoService iCallerInfoService = (ICallerInfoService) iInterface;
        try {
            // Only the status code of the reply is checked.
            PluginStatusResult unMarkAsSpam = iCallerInfoService.unMarkAsSpam(this.apiClient.getToken(), this.number);
            if (unMarkAsSpam.getStatusCode() != 0) {
                throw new AmbientException(unMarkAsSpam.getStatusCode());
            }
        } catch (RuntimeException e) {
            throw new AmbientException(8);
        }
    }
}
