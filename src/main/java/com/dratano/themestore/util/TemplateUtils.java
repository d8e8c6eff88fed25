package com.dratano.themestore.util;

import java.util.regex.Matcher;

/**
 * String template helpers.
 */
public class TemplateUtils {

    /**
     * Replaces the (first instance of the) specified templatePlaceHolder in the
     * provided template with the provided template value.
     *
     * @param template               The string to update.
     * @param templatePlaceHolder    The text of the placeholder to replace.
     * @param value                  The replacement value for the template.
     * @return the updated string, or null if template is null
     */
    public static String replacePlaceholder(String template, String templatePlaceHolder, String value) {
        if(template == null) {
            return null;
        }

        // The placeholder text goes into the regex unescaped, inside literal braces: "title"
        // matches "{title}". The replacement is quoted, so a '$' or '\' in it stays as it is.
        return template.replaceFirst("\\{(" + templatePlaceHolder + ")\\}",
                Matcher.quoteReplacement(value));
    }

}
