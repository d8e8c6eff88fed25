/*
 * Fetches search suggestions for a typed query with the account token; the GET has no body and the
 * reply is parsed as a ListResponse of Suggestion through SuggestionListType.
 */
package com.dratano.themestore.api;

import android.net.Uri;
import android.os.Build;

import com.android.volley.Response;
import com.dratano.themes.store.api.v1.ListResponse;
import com.dratano.themes.store.api.v1.listings.Suggestion;
import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.util.StoreUtils;

import java.lang.reflect.Type;

public class SearchSuggestionRequest extends TokenedRequest<Void, ListResponse<Suggestion>>{
    private static final String URL = StoreUtils.suggestUrl;

    public SearchSuggestionRequest(String query,
            StoreAccountManager accountManager,
            Response.Listener<ListResponse<Suggestion>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, buildSearchUrl(query), accountManager, null, getType(),
                listener, errorListener);
    }

    /**
     * Both values are URL-encoded query parameters, and Build.VERSION.SDK is the API level as a
     * string, so query "dark" on level 19 gives ...?q=dark&api_level=19.
     */
    private static String buildSearchUrl(String query) {
        return Uri.parse(URL).buildUpon()
                .appendQueryParameter("q", query)
                .appendQueryParameter("api_level", Build.VERSION.SDK)
                .toString();
    }

    public static Type getType() {
        return new SuggestionListType().getType();
    }
}
