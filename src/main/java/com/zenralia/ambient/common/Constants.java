package com.zenralia.ambient.common;

/**
 * Shared constants used across various packages in this library
 */
public final class Constants {

    private Constants() {}

    /**
     * Every availability check and signature hash is made against this package.
     */
    public static final String AMBIENT_PACKAGE_NAME = "com.zenralia.ambient.core";

    public static final String ANALYTICS_VERSION_TAG = "com.zenralia.ambient.analytics.key";

}
