/*
 * Volley GET request for a page of theme previews. The constructor builds the query URL from the
 * listing URL and options. It passes that URL to TokenedRequest together with the account manager,
 * the listeners and the paged ThemePreview type used to read the response.
 */
package com.dratano.themestore.util;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dratano.themes.store.api.v1.PagedResponse;
import com.dratano.themes.store.api.v1.ScreenDimensions;
import com.dratano.themes.store.api.v1.Sort;
import com.dratano.themes.store.api.v1.listings.ThemePreview;
import com.dratano.themestore.api.TokenedRequest;
import com.dratano.themestore.model.StoreAccountManager;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Retrieves a list of themes
 */
public class ThemePreviewRequest extends
        TokenedRequest<Void, PagedResponse<ThemePreview>> {

    public ThemePreviewRequest(String url, int page, String lastSearchQuery, ScreenDimensions screen,
            StoreAccountManager auth, Sort order, List<StoreUtils.Stores> stores,
            Response.Listener<PagedResponse<ThemePreview>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, buildPreviewUrl(url, page, lastSearchQuery, order, stores, screen),
                auth, null, getType(), listener, errorListener);
    }

    private static String buildPreviewUrl(String url, int page, String lastSearchQuery,
            Sort order, List<StoreUtils.Stores> stores, ScreenDimensions screen) {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        // A search query replaces the page parameter, so search results are never requested by
        // page number.
        if (lastSearchQuery != null) {
            builder.appendQueryParameter("q", lastSearchQuery);
        } else {
            builder.appendQueryParameter("page", Integer.toString(page));
        }
        if (order != Sort.DEFAULT) {
            builder.appendQueryParameter("sort", order.name());
        }
        // Each store adds its own stores parameter, so a search for dark with [PLAY_STORE] yields
        // ...?q=dark&stores=PLAY_STORE&screen=.... An empty list adds none, while a null list or a
        // null screen throws.
        for (StoreUtils.Stores store : stores) {
            builder.appendQueryParameter("stores", store.name());
        }
        builder.appendQueryParameter("screen", screen.name());
        return builder.build().toString();
    }

    public static Type getType() {
        return new ThemePreviewPagedType().getType();
    }

}
