/*
 * Returns the argument unchanged when it is not null, and otherwise throws NullPointerException
 * naming the parameter if a name was given.
 */
package com.zenralia.ambient.provider;

public final class Preconditions {
    public static <T> T checkNotNull(T param, String paramName) {
        if(param == null) {
            throw new NullPointerException((paramName == null) ? "Parameter must not be null" : String.format("parameter '%s' must not be null", paramName));
        }
        return param;
    }
}
