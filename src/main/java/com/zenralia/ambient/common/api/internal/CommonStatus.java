package com.zenralia.ambient.common.api.internal;

import android.app.PendingIntent;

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

    /**
     * Message and resolution may be null, and the shorter constructors pass null for them. The
     * code is stored as given, with no range check.
     */
    public CommonStatus(int statusCode, String message, PendingIntent resolution) {
        mStatusCode = statusCode;
        mMessage = message;
        mResolution = resolution;
    }
}
