/*
 * Binds to the core AuthenticationService and forwards token requests over
 * IAuthenticationProvider, handing the outcome to an AuthTokenResult callback on a looper the
 * caller picks. getToken runs a service call that adds the calling package name to the extras and
 * fetches a result Bundle. It then posts the decoding of that Bundle to a Handler on that looper.
 * The class also builds an account picker intent and names its API through getDescriptor.
 */
package com.zenralia.ambient.auth.internal;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.zenralia.ambient.auth.AuthTokenImpl;
import com.zenralia.ambient.auth.AuthTokenResult;
import com.zenralia.ambient.auth.AuthenticationApi;
import com.zenralia.ambient.auth.IAuthenticationProvider;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.Api;
import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Result;
import com.zenralia.ambient.common.api.internal.ServiceApi;

import java.util.Collections;
import java.util.Set;

/**
 * Implementation of the {@link AuthenticationApi} API. Forwards AIDL
 * calls into the core AuthenticationService.
 */
public class AuthenticationImpl extends ServiceApi<IAuthenticationProvider, Api.ApiOptions.NoOptions> implements AuthenticationApi {
    @Override
    protected IAuthenticationProvider getInterface(IBinder service) {
        return IAuthenticationProvider.Stub.asInterface(service);
    }

    @Override
    public PendingResult<Result> getToken(final AmbientApiClient client, final String accountName, final String scope, final Bundle extras, final AuthTokenResult tokenResult, final Looper looper) {
        // The returned PendingResult carries no token; the token, the recovery intent or the error
        // reaches the caller only through tokenResult.
        return execute(new ResultlessServiceCall(client) {
            @Override
            protected void run(IAuthenticationProvider iface) throws RemoteException {
                Bundle extras_wrapper = extras;
                // A null extras is replaced so the package name can always be added. A Bundle
                // passed in by the caller is changed in place and keeps that entry afterwards.
                if (extras_wrapper == null) {
                    extras_wrapper = new Bundle();
                }
                extras_wrapper.putString("calling_package_name", client.getAppContext().getPackageName());
                final Bundle result = iface.getToken(client.getToken(), accountName, scope, extras_wrapper);
                // Without this class loader the Bundle could not unmarshal the AuthTokenImpl
                // parcelable it holds.
                result.setClassLoader(AuthTokenImpl.class.getClassLoader());

                // Posting to this handler makes every tokenResult callback run on the looper's
                // thread rather than on the thread that made the service call.
                Handler handler = new Handler(looper);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The keys are checked in order, so a token wins over a recovery intent.
                        // With neither key present, the error string is null if
                        // "UnrecoverableAuthError" is also missing.
                        if (result.containsKey("AuthToken")) {
                            tokenResult.onTokenResult((AuthTokenImpl) result.getParcelable("AuthToken"));
                        } else if (result.containsKey("UserRecoverableAuthIntent")) {
                            tokenResult.onUserRecoveryNeeded((Intent) result.getParcelable("UserRecoverableAuthIntent"));
                        } else {
                            tokenResult.onUnrecoverableError(result.getString("UnrecoverableAuthError"));
                        }
                    }
                });
            }
        });
    }

    @Override
    public Intent newChooseAccountIntent() {
        // Offers only accounts of type "com.zenralia" and does not force the picker when a single
        // account exists.
        return AccountManager.newChooseAccountIntent(null, null, new String[]{"com.zenralia"}, false, null, null, null, null);
    }

    @Override
    protected Intent getServiceIntent() {
        // The service is named by an explicit package and class, so binding targets only that
        // component in the core package.
        return new Intent().setClassName("com.zenralia.ambient.core",
                "com.zenralia.ambient.core.auth.AuthenticationService");
    }

    @Override
    public Set<String> getDescriptor() {
        // Reports the single name under which this API is known.
        return Collections.singleton("AuthenticationApi");
    }
}
