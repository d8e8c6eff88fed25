/*
 * Sends an authenticated DELETE to the reviews endpoint for one package, with no body; the reply
 * is parsed as a raw Volley Response through RawResponseType.
 */
package com.dratano.themestore.api;

import android.net.Uri;

import com.android.volley.Response;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.model.StoreAccountManager;

import java.lang.reflect.Type;

public class DeleteRatingRequest extends TokenedRequest<Void, Response> {

    private static final String URI = ThemeApplication.serverUrl + "reviews";

    public DeleteRatingRequest(String packageName,
            StoreAccountManager accountManager,
            Response.Listener<Response> listener, Response.ErrorListener errorListener) {
        super(Method.DELETE, buildDeleteUrl(packageName), accountManager, null,getType(),
                listener, errorListener);
    }

    /**
     * Adds the package and a literal "0" as path segments, so "com.example.theme" gives
     * <serverUrl>reviews/com.example.theme/0; appendPath encodes characters not allowed in a
     * segment.
     */
    public static String buildDeleteUrl(String packageName) {
        Uri.Builder builder = Uri.parse(URI).buildUpon();
        builder.appendPath(packageName);
        builder.appendPath("0");

        return builder.build().toString();
    }

    public static Type getType() {
        return new RawResponseType().getType();
    }
}
