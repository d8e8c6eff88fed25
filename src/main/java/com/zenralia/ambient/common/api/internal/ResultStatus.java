/*
 * Holds a status code, an optional message and an optional PendingIntent resolution, all fixed at
 * construction. ApiCallRunnable builds one for each outcome of a service call and hands it to the
 * pending result.
 */
package com.zenralia.ambient.common.api.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import com.zenralia.ambient.common.api.CommonStatusCodes;
import com.zenralia.ambient.common.api.Status;

/**
 * Convenience factory for the {@link com.zenralia.ambient.common.api.Status} object. The
 * specified status messages can either be any of the static fields in CommonStatusCodes, or their
 * corresponding constructors.
 *
 * @hide
 */
public final class ResultStatus extends Status {

    /**
     * Null when no user action can resolve the status; hasResolution and startResolutionForResult
     * test this.
     */
    private final PendingIntent resolution;
    private final int statusCode;
    private final String statusMessage;

    public ResultStatus(int statusCode) {
        this(statusCode, null, null);
    }

    public ResultStatus(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, null);
    }

    /**
     * The shorter constructors pass null for the message and the resolution.
     */
    public ResultStatus(int statusCode, String statusMessage, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    @Override
    public final void startResolutionForResult(Activity activity, int resultRequestCode) throws IntentSender.SendIntentException {
        // Does nothing when there is no resolution. The null and zero arguments mean no fill-in
        // intent and no flag changes.
        if (hasResolution()) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), resultRequestCode, null, 0, 0, 0);
        }
    }

    @Override
    public final String getStatusMessage() {
        // With no message, the text comes from CommonStatusCodes for the code, as for
        // ResultStatus(CommonStatusCodes.TIMEOUT).
        return statusMessage != null ? statusMessage : CommonStatusCodes.getStatusCodeString(statusCode);
    }

    @Override
    public final boolean hasResolution() {
        return resolution != null;
    }

    @Override
    public final boolean isSuccess() {
        // Both SUCCESS and SUCCESS_CACHE count as success; any other code, including CANCELED and
        // INTERRUPTED, does not.
        return statusCode == CommonStatusCodes.SUCCESS || CommonStatusCodes.SUCCESS_CACHE == statusCode;
    }

    @Override
    public final boolean isCanceled() {
        return CommonStatusCodes.CANCELED == statusCode;
    }

    @Override
    public final boolean isInterrupted() {
        return CommonStatusCodes.INTERRUPTED == statusCode;
    }

    @Override
    public final int getStatusCode() {
        return statusCode;
    }

    @Override
    public final PendingIntent getResolution() {
        return resolution;
    }
}
