package com.dratano.themestore.util;

public class UriUtils {

    /**
     * Returns a copy of uri with the path param pattern replaced. This function should not be used
     * with multiple parameters with the same name.
     *
     * @param uri the uri template, may be null
     * @param key template parameter name to replace
     * @param value value to replace the parameter pattern with
     * @return the uri with the first path param matching key replaced
     */
    public static String replacePathParam(String uri, String key, String value) {
        // Example: ("/themes/{id}", "id", "42") gives "/themes/42". key is used as regex text and
        // value as a replacement string, so '$' and '\' in value are interpreted by replaceFirst.
        if (uri == null) {
            return null;
        }
        // must escape the braces so the regex treats them literally
        return uri.replaceFirst("\\{(" + key + ")\\}", value);
    }
}
