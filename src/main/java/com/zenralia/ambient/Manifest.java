/*
 * Holds the analytics permission name as a constant.
 */
package com.zenralia.ambient;

public final class Manifest {
    public static final class permission {
        public static final String ANALYTICS_PERMISSION = "com.dratano.themestore.ANALYTICS_PERMISSION";
    }
}
