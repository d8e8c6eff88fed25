/*
 * Defines the content URIs for search history: the authority root and the history path beneath it.
 */
package com.dratano.themestore.search;

import android.net.Uri;

public class SearchContract {
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.dratano.theme.store.search");
    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "history");
}
