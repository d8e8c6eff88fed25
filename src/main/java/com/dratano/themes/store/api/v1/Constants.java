/*
 * Holds the names of HTTP request headers as shared string constants, so code that reads or writes
 * these headers uses one spelling.
 */
package com.dratano.themes.store.api.v1;

public class Constants {

    // Never instantiate this class.
    private Constants() {
    }

    public static final String X_FORWARDED_FOR = "X-Forwarded-For";

    public static final String X_CYANOGEN_DEVICE_NAME = "X-Cyanogen-Device-Name";
    public static final String X_CYANOGEN_CLIENT_VERSION = "X-Cyanogen-Client-Version";
}
