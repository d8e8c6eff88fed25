/*
 * Asks the server, with the account token, where a package's APK can be downloaded; the GET has no
 * body and the JSON reply is parsed into a DownloadUrlResponse whose url field holds the location.
 */
package com.dratano.themestore.api;

import android.net.Uri;

import com.android.volley.Response;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.model.StoreAccountManager;

import java.lang.reflect.Type;

public class DownloadUrlRequest extends TokenedRequest<Void, DownloadUrlResponse> {

    private static final String BASE_URL = ThemeApplication.serverUrl + "updates/";

    public DownloadUrlRequest(String packageName,
                              StoreAccountManager accountManager,
                              Response.Listener<DownloadUrlResponse> listener,
                              Response.ErrorListener errorListener) {
        super(Method.GET, buildDownloadUrl(packageName), accountManager, null,
                getType(), listener, errorListener);
    }

    /**
     * For "com.example.theme" this yields
     * <serverUrl>updates/com.example.theme/download?format=json, with the package encoded as one
     * path segment.
     */
    private static String buildDownloadUrl(String packageName) {
        return Uri.parse(BASE_URL).buildUpon()
                .appendPath(packageName)
                .appendPath("download")
                .appendQueryParameter("format", "json")
                .toString();
    }

    public static Type getType() {
        return new DownloadUrlResponseType().getType();
    }
}
