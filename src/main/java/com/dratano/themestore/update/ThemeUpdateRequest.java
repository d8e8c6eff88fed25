/*
 * Builds a GET request to the server's update-check endpoint, with each theme package as a query
 * parameter. The account manager, listeners and response Type are handed to the TokenedRequest
 * superclass.
 */
package com.dratano.themestore.update;

import android.net.Uri;

import com.android.volley.Response;
import com.dratano.themes.store.api.v1.ListResponse;
import com.dratano.themes.store.api.v1.listings.ThemeUpdateInfo;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.api.TokenedRequest;
import com.dratano.themestore.model.StoreAccountManager;

import java.lang.reflect.Type;
import java.util.Set;

/**
 * Volley request object for making a request against the v1 server theme updates api.
 */
public class ThemeUpdateRequest extends TokenedRequest<Void, ListResponse<ThemeUpdateInfo>> {
    private static final String URL = ThemeApplication.serverUrl
            + "updates/check_updates/";

    public ThemeUpdateRequest(Set<String> themePackageNames, StoreAccountManager accountManager,
            Response.Listener<ListResponse<ThemeUpdateInfo>> listener, Response.ErrorListener errorlistener) {
        super(Method.GET, buildUrl(themePackageNames), accountManager, null, getType(), listener, errorlistener);
    }

    /**
     * Adds one "ids" parameter per package, in the set's iteration order, encoded by Uri.Builder.
     * Packages {a, b} give .../updates/check_updates/?ids=a&ids=b, and an empty set gives the bare
     * url.
     */
    private static String buildUrl(Set<String> packages) {
        Uri.Builder builder = Uri.parse(URL).buildUpon();
        for (String pkg : packages) {
            builder.appendQueryParameter("ids", pkg);
        }

        return builder.build().toString();
    }

    /**
     * Static method gives the result type
     */
    public static Type getType() {
        // Creates a new ThemeUpdateListType on each call; its Type is what the constructor passes
        // to the superclass.
        return new ThemeUpdateListType().getType();
    }
}
