package com.dratano.themestore.search;

import android.net.Uri;

/**
 * This class defines Contracts for querying search history for suggestions
 */
public class SearchHistoryContract {
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.dratano.theme.store.search");
    /**
     * Settings queries this URI to count history rows, and deletes every row through it.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "history");
}
