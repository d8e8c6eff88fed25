package com.zenralia.ambient.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Result;

/**
 * Gets auth tokens for the user's accounts from the host.
 */
public interface AuthenticationApi {
    /**
     * Descriptor name for this API.
     */
    public static final String DESCRIPTOR = "AuthenticationApi";

    /**
     * Asks the host for a token; the outcome goes to tokenResult on the given looper.
     */
    public PendingResult<Result> getToken(AmbientApiClient client, String accountName, String scope,
            Bundle extras, AuthTokenResult tokenResult, Looper looper);

    /**
     * @return an intent that lets the user pick an account of the host's type
     */
    public Intent newChooseAccountIntent();
}
