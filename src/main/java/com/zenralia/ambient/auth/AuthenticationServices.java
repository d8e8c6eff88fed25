/*
 * Exposes one AuthenticationImpl instance twice: typed as AuthenticationApi for calls, and as Api
 * for AmbientApiClient.Builder.addApi, which relies on both fields being that same object.
 */
package com.zenralia.ambient.auth;

import com.zenralia.ambient.auth.internal.AuthenticationImpl;
import com.zenralia.ambient.common.api.Api;

/**
 * The open interface to the authentication API.
 */
public final class AuthenticationServices {

    private AuthenticationServices() {
    }

    public static final AuthenticationApi AuthenticationApi = new AuthenticationImpl();

    public static final Api<Api.ApiOptions.NoOptions> API = (AuthenticationImpl) AuthenticationApi;
}
