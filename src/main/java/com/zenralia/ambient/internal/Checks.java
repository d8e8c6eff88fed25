/*
 * Null checks that return their argument, so they can wrap an assignment, and otherwise throw
 * NullPointerException.
 */
package com.zenralia.ambient.internal;

public final class Checks {
    private Checks() {}

    public static <T> T checkNotNull(T t) {
        return checkNotNull(t, null);
    }

    public static <T> T checkNotNull(T t, String paramName) {
        if (t != null) return t;
        String msg;
        // The message names the parameter only when a name was passed.
        if (paramName != null) {
            msg = String.format("parameter '%s' must not be null", paramName);
        } else {
            msg = "Parameter must not be null";
        }
        throw new NullPointerException(msg);
    }
}
