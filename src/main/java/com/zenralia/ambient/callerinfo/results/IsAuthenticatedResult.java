package com.zenralia.ambient.callerinfo.results;

import com.zenralia.ambient.common.api.internal.ApiResult;

/**
 * Result object returned to calling apps describing if the provided
 * phone number is authenticated.
 *
 */
public class IsAuthenticatedResult extends ApiResult {

    /**
     * Defaults to false until setIsAuthenticated is called, so an unset result reads as not
     * authenticated.
     */
    private boolean authenticated;

    /**
     * @return - True if the number is authenticated
     */
    public boolean getIsAuthenticated() {
        return authenticated;
    }

    /**
     * Set whether or not the queried number is authenticated.
     *
     * @param authenticated True if the number is authenticated
     */
    public void setIsAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }
}
