/*
 * Callback for a token request that reports one of three outcomes: the token, an intent the caller
 * starts so the user can recover, or an error.
 */
package com.zenralia.ambient.auth;

import android.content.Intent;

/**
 * Receives the outcome of {@link AuthenticationApi#getToken}.
 */
public interface AuthTokenResult {
    void onTokenResult(AuthTokenImpl token);

    /**
     * @param intent starts the screen where the user resolves the problem
     */
    void onUserRecoveryNeeded(Intent intent);

    /**
     * @param error the host's message, may be null
     */
    void onUnrecoverableError(String error);
}
