/*
 * Integer codes carried by Status and AmbientException, with a lookup that turns a code into its
 * constant's name. The values are not contiguous, so the switch names each one explicitly.
 */
package com.zenralia.ambient.common.api;

/**
 * Status codes shared by every API. APIs add their own codes in a subclass.
 */
public class CommonStatusCodes {
    /**
     * SUCCESS_CACHE is the only negative code, so a code of zero or less covers both success
     * constants.
     */
    public static final int SUCCESS_CACHE = -1;
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int INTERNAL_ERROR = 8;
    public static final int NOT_CONNECTED = 10;
    public static final int REMOTE_ERROR = 13;
    public static final int INTERRUPTED = 14;
    public static final int TIMEOUT = 15;
    public static final int CANCELED = 16;
    public static final int SECURITY_ERROR = 17;

    /**
     * Protected so that API-specific classes can extend this class and inherit these constants.
     */
    protected CommonStatusCodes() {
    }

    /**
     * This method is static, so codes that an API adds in a subclass are unknown here and fall to
     * the default. For example, 99 gives "unknown status code: 99", while 13 gives "REMOTE_ERROR".
     */
    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS_CACHE:
                return "SUCCESS_CACHE";
            case SUCCESS:
                return "SUCCESS";
            case SERVICE_MISSING:
                return "SERVICE_MISSING";
            case SERVICE_VERSION_UPDATE_REQUIRED:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case INTERNAL_ERROR:
                return "INTERNAL_ERROR";
            case NOT_CONNECTED:
                return "NOT_CONNECTED";
            case REMOTE_ERROR:
                return "REMOTE_ERROR";
            case INTERRUPTED:
                return "INTERRUPTED";
            case TIMEOUT:
                return "TIMEOUT";
            case CANCELED:
                return "CANCELED";
            case SECURITY_ERROR:
                return "SECURITY_ERROR";
            default:
                return "unknown status code: " + statusCode;
        }
    }
}
