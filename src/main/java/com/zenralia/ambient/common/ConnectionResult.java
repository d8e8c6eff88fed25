/*
 * Immutable pair of a status code and a PendingIntent, reported to OnConnectionFailedListener;
 * getErrorCode returns the code as it was given.
 */
package com.zenralia.ambient.common;

import android.app.PendingIntent;

/**
 * Why a client failed to connect: 1 host missing, 2 host update required, 16 token refused.
 */
public final class ConnectionResult {
    private final int mStatusCode;
    private final PendingIntent mResolution;

    public ConnectionResult(int statusCode, PendingIntent resolution) {
        mStatusCode = statusCode;
        mResolution = resolution;
    }

    public int getErrorCode() {
        return mStatusCode;
    }
}
