/*
 * Null-tolerant prefix test that lower-cases both strings; either input being null returns false.
 */
package com.dratano.themestore.util;

public class StringUtils {
    public static boolean startsWithIgnoreCase(String text, String prefix) {
        if (text == null || prefix == null) return false;

        // Lower-casing uses the default locale.
        return text.toLowerCase().startsWith(prefix.toLowerCase());
    }
}
