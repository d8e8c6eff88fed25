package com.zenralia.ambient.common;

import android.util.Log;

/**
 * Shared utilities used across the library.
 */
public final class Util {

    /**
     * Whether debug logging is enabled for the "SDK" tag.
     */
    public static final boolean DEBUGLOG = Log.isLoggable("SDK", Log.DEBUG);
}
