/*
 * Implements CallerInfoApi on ServiceApi by supplying the intent that names the remote service and
 * the conversion from its binder to ICallerInfoService. Each public method wraps its arguments in
 * a dedicated call object and returns whatever execute gives back for it. Calls that return data
 * also get a fresh, empty result object that their callOnService fills in. Every method passes the
 * same client twice, once for the ServiceCall superclass and once for the call to keep and read
 * its token from.
 */
package com.zenralia.ambient.callerinfo.impl;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import com.zenralia.ambient.callerinfo.CallerInfoApi;
import com.zenralia.ambient.callerinfo.core.ICallerInfoService;
import com.zenralia.ambient.callerinfo.extension.LookupRequest;
import com.zenralia.ambient.callerinfo.results.IsAuthenticatedResult;
import com.zenralia.ambient.callerinfo.results.IsSpamResult;
import com.zenralia.ambient.callerinfo.results.LookupByNumberResult;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Result;
import com.zenralia.ambient.common.api.internal.ServiceApi;

import java.util.Collections;
import java.util.Set;

public final class CallerInfoApiImpl extends ServiceApi implements CallerInfoApi {
    @Override
    protected final IInterface asInterface(IBinder binder) {
        // Routes through asService so the binder-to-interface conversion is written in one place.
        return asService(binder);
    }

    protected final ICallerInfoService asService(IBinder binder) {
        // The AIDL stub returns the local object when the service runs in the same process and a
        // proxy otherwise.
        return ICallerInfoService.Stub.asInterface(binder);
    }

    @Override
    protected final Intent getServiceIntent() {
        // Explicit intent with a fixed package and class name, so only that component is
        // addressed; renaming or moving the service class means changing these strings.
        return new Intent().setClassName("com.zenralia.ambient.core", "com.zenralia.ambient.core.callerinfo.CallerInfoService");
    }

    @Override
    public final Set<String> getDescriptor() {
        // Must stay equal to CallerInfoApi.DESCRIPTOR.
        return Collections.singleton("CallerInfoApi");
    }

    @Override
    public final PendingResult<Result> setupAuthentication(AmbientApiClient client) {
        return execute(new SetupAuthenticationCall(this, client, client));
    }

    @Override
    public final PendingResult<Result> markAsSpam(AmbientApiClient client, String number) {
        return execute(new MarkAsSpamCall(this, client, client, number));
    }

    @Override
    public final PendingResult<Result> unMarkAsSpam(AmbientApiClient client, String number) {
        return execute(new UnMarkAsSpamCall(this, client, client, number));
    }

    @Override
    public final PendingResult<IsSpamResult> isSpam(AmbientApiClient client, String number) {
        // The IsSpamResult starts empty; IsSpamCall.callOnService sets its flag only when the
        // service reports status 0.
        return execute(new IsSpamCall(this, client, new IsSpamResult(), client, number));
    }

    @Override
    public final PendingResult<LookupByNumberResult> lookupByNumber(AmbientApiClient client, LookupRequest request) {
        return execute(new LookupByNumberCall(this, client, new LookupByNumberResult(), client, request));
    }

    @Override
    public final PendingResult<IsAuthenticatedResult> isAuthenticated(AmbientApiClient client) {
        return execute(new IsAuthenticatedCall(this, client, new IsAuthenticatedResult(), client));
    }
}
