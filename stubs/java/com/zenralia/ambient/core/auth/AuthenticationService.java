/*
 * Stand-in for the SDK host's authentication service (component
 * com.zenralia.ambient.core/com.zenralia.ambient.core.auth.AuthenticationService), the binder a test
 * hands out for it. Sign-in services are not rebuilt: this one answers from the accounts a test adds,
 * with the token stored for the account, and refuses any other account.
 */
package com.zenralia.ambient.core.auth;

import android.os.Bundle;
import android.os.IBinder;

import com.zenralia.ambient.auth.AuthTokenImpl;
import com.zenralia.ambient.auth.IAuthenticationProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers getToken from accounts: a stored token comes back as an AuthToken parcelable, otherwise
 * an UnrecoverableAuthError naming the account.
 */
public class AuthenticationService extends IAuthenticationProvider.Stub {

    /** Account name to the token handed out for it. */
    public final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

    @Override
    public Bundle getToken(IBinder clientToken, String accountName, String scope, Bundle extras) {
        Bundle result = new Bundle();
        String token = accountName != null ? accounts.get(accountName) : null;
        if (token != null) {
            result.putParcelable("AuthToken", new AuthTokenImpl(token));
        } else {
            result.putString("UnrecoverableAuthError", "Unknown account: " + accountName);
        }
        return result;
    }
}
