/*
 * Checked exception that pairs a message with an integer status code, such as a CommonStatusCodes
 * value, read back through getStatusCode.
 */
package com.zenralia.ambient.common.api;

/**
 * An error an API call ends with; its code becomes the result's status code.
 */
public class AmbientException extends Exception {
    private final int mStatusCode;

    public AmbientException(String message, int statusCode) {
        super(message);
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
