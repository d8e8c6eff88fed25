/*
 * Loads the full details of one theme for this device: the GET URL names the package, the API
 * level and the screen, TokenedRequest attaches the account token, and the reply is parsed as a
 * SingleResponse of ThemeDetails.
 */
package com.dratano.themestore.api;

import android.net.Uri;
import android.os.Build;

import com.android.volley.Response;
import com.dratano.themes.store.api.v1.ScreenDimensions;
import com.dratano.themes.store.api.v1.SingleResponse;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.model.StoreAccountManager;

import java.lang.reflect.Type;

public class ThemeDetailProvidedRequest extends TokenedRequest<Void, SingleResponse<ThemeDetails>>{
    private static final String URL = ThemeApplication.serverUrl + "listings/themes/";

    public ThemeDetailProvidedRequest(String packageName,
            ScreenDimensions screen,
            StoreAccountManager accountManager,
            Response.Listener<SingleResponse<ThemeDetails>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, buildDetailUrl(packageName, screen), accountManager, null, getType(),
                listener, errorListener);
    }

    /**
     * screen.name() is called, so screen must not be null; "com.example.theme" gives
     * <serverUrl>listings/themes/com.example.theme?api_level=19&screen=<name> on level 19.
     */
    private static String buildDetailUrl(String packageName, ScreenDimensions screen) {
        return Uri.parse(URL).buildUpon()
                .appendPath(packageName)
                .appendQueryParameter("api_level", Build.VERSION.SDK)
                .appendQueryParameter("screen", screen.name())
                .toString();
    }

    public static Type getType() {
        return new ThemeDetailsResponseType().getType();
    }

}
