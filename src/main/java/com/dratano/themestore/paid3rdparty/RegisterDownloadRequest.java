/*
 * Builds a GET request that registers one package download with the store server. The request goes
 * through TokenedRequest with the account manager and a Void response type, so listeners learn
 * only whether it succeeded or failed.
 */
package com.dratano.themestore.paid3rdparty;

import android.net.Uri;

import com.android.volley.Response;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.api.TokenedRequest;
import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.TemplateUtils;

import java.lang.reflect.Type;

public class RegisterDownloadRequest extends TokenedRequest<Void, Void> {
    /**
     * The {package_name} placeholder is filled in per request by buildRegisterUrl.
     */
    public static final String REGISTER_URL = ThemeApplication.serverUrl + "updates/{package_name}/register";

    public RegisterDownloadRequest(String packageName, String sourceStore, StoreAccountManager storeAccountManager,
                                   Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Method.GET, buildRegisterUrl(packageName, sourceStore), storeAccountManager, null, getType(), listener,
                errorListener);
    }

    private static String buildRegisterUrl(String packageName, String sourceStore) {
        Uri registerUri = Uri.parse(TemplateUtils.replacePlaceholder(REGISTER_URL, "package_name", packageName));
        // A null source or the store's own CM_THEME_STORE name adds no query parameter; any other
        // name is appended. For example, package p with source S gives
        // ...updates/p/register?source=S.
        boolean isThirdPartySource = sourceStore != null &&
                !StoreUtils.Stores.CM_THEME_STORE.name().equals(sourceStore);
        if (isThirdPartySource) {
            registerUri = registerUri.buildUpon()
                    .appendQueryParameter("source", sourceStore)
                    .build();
        }
        return registerUri.toString();
    }

    public static Type getType() {
        // Gson captures a generic type only through a subclass's superclass signature, so
        // VoidTypeToken supplies the Void type at runtime.
        return new VoidTypeToken().getType();
    }
}
