/*
 * Stand-in for the theme OS's ThemesContract (the contract of the theme provider, a host that
 * cannot be had here). Only the members the store calls. The authority is this stand-in's own; a
 * run or test may register a provider under it.
 */
package cyanogenmod.providers;

import android.net.Uri;

public class ThemesContract {
    public static final String AUTHORITY = "themescontract";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /** Installed themes, one row per package (column pkg_name). */
    public static class ThemesColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "themes");
    }

    /** The applied component of each mix-and-match key (columns key, value, previous_value, update_time). */
    public static class MixnMatchColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "mixnmatch");

        /** The component name for a mix-and-match key; this stand-in uses the key itself. */
        public static String mixNMatchKeyToComponent(String key) {
            return key;
        }
    }
}
