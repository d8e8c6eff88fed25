/*
 * Volley GET request for one page of reviews of a theme, read as a PagedResponse of ThemeReview
 * through TokenedRequest with the given account manager.
 */
package com.dratano.themestore.util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dratano.themes.store.api.v1.PagedResponse;
import com.dratano.themes.store.api.v1.listings.ThemeReview;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.api.TokenedRequest;
import com.dratano.themestore.model.StoreAccountManager;

import java.lang.reflect.Type;

public class ThemeReviewsRequest extends
        TokenedRequest<Void, PagedResponse<ThemeReview>> {

    private static final String reviewsUrlTemplate = ThemeApplication.serverUrl
            + "listings/themes/{pkgName}/reviews/";

    public ThemeReviewsRequest(String pkgName, int page, StoreAccountManager accountManager,
            Response.Listener<PagedResponse<ThemeReview>> listener, Response.ErrorListener errorListener) {
        // The package name is inserted into the path as given and the page is appended as a query.
        // For example, com.example.theme and page 2 give
        // .../listings/themes/com.example.theme/reviews/?page=2. A null pkgName throws from
        // replace.
        super(Request.Method.GET,
                reviewsUrlTemplate.replace("{pkgName}", pkgName) + "?page=" + page,
                accountManager, null, getType(), listener, errorListener);
    }

    public static Type getType() {
        return new ThemeReviewPagedType().getType();
    }
}
