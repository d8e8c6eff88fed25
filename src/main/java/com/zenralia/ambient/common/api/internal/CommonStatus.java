/*
 * Immutable status carrying a code, an optional message and an optional resolution intent; the
 * predicates compare the stored code with CommonStatusCodes constants, and the message falls back
 * to the code's string name.
 */
package com.zenralia.ambient.common.api.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

import com.zenralia.ambient.common.api.CommonStatusCodes;
import com.zenralia.ambient.common.api.Status;

/**
 * Implementation of the Status subclass, carrying a status code, an optional message and an
 * optional resolution intent.
 */
public class CommonStatus extends Status {
    private final int mStatusCode;
    private final String mMessage;
    private final PendingIntent mResolution;


    public CommonStatus(int statusCode) {
        this(statusCode, null, null);
    }

    public CommonStatus(int statusCode, String message) {
        this(statusCode, message, null);
    }

    public CommonStatus(int statusCode, String message, PendingIntent resolution) {
        mStatusCode = statusCode;
        mMessage = message;
        mResolution = resolution;
    }

    @Override
    public void startResolutionForResult(Activity activity, int resultRequestCode) throws IntentSender.SendIntentException {
        // Does nothing when there is no resolution intent.
        if (hasResolution()) {
            // The trailing zeros pass no fill-in intent, no flag changes and no extra flags.
            activity.startIntentSenderForResult(mResolution.getIntentSender(), resultRequestCode, null, 0, 0, 0);
        }
    }

    @Override
    public String getStatusMessage() {
        // A null message falls back to the standard string for the code.
        return mMessage != null ? mMessage : CommonStatusCodes.getStatusCodeString(mStatusCode);
    }

    @Override
    public boolean hasResolution() {
        return mResolution != null;
    }

    @Override
    public boolean isSuccess() {
        // Both SUCCESS and SUCCESS_CACHE count as success.
        return mStatusCode == CommonStatusCodes.SUCCESS || mStatusCode == CommonStatusCodes.SUCCESS_CACHE;
    }

    @Override
    public boolean isCanceled() {
        return mStatusCode == CommonStatusCodes.CANCELED;
    }

    @Override
    public boolean isInterrupted() {
        return mStatusCode == CommonStatusCodes.INTERRUPTED;
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public PendingIntent getResolution() {
        return mResolution;
    }
}
