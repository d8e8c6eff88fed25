/*
 * Abstract outcome of a call: its code, its message and an optional PendingIntent, plus flag
 * methods for success, cancellation and interruption. startResolutionForResult is declared to
 * throw IntentSender.SendIntentException, so callers that launch a resolution must handle a send
 * that fails.
 */
package com.zenralia.ambient.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * The status of a {@link Result}: a code from {@link CommonStatusCodes} (or an API's own codes),
 * a message and an optional resolution.
 */
public abstract class Status {

    public abstract int getStatusCode();

    public abstract String getStatusMessage();

    public abstract PendingIntent getResolution();

    public abstract boolean hasResolution();

    public abstract boolean isSuccess();

    public abstract boolean isCanceled();

    public abstract boolean isInterrupted();

    /**
     * Starts the resolution, if there is one, for a result in the given activity.
     */
    public abstract void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException;
}
