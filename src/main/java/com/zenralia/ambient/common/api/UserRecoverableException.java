/*
 * AmbientException that also carries a PendingIntent. The message and code go to the parent
 * constructor, so getStatusCode behaves as it does for any AmbientException.
 */
package com.zenralia.ambient.common.api;

import android.app.PendingIntent;

/**
 * An error the user can resolve by starting the recovery intent.
 */
public class UserRecoverableException extends AmbientException {
    private final PendingIntent mRecoveryIntent;

    public UserRecoverableException(String message, int statusCode, PendingIntent recoveryIntent) {
        super(message, statusCode);
        mRecoveryIntent = recoveryIntent;
    }

    public PendingIntent getRecoveryIntent() {
        return mRecoveryIntent;
    }
}
