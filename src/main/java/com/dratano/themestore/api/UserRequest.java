/*
 * Fetches UserInfo from the "me" endpoint; the GET has no body and TokenedRequest adds the token
 * that tells the server which account is asking.
 */
package com.dratano.themestore.api;

import com.android.volley.Response;
import com.dratano.themes.store.api.v1.UserInfo;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.model.StoreAccountManager;

import java.lang.reflect.Type;

public class UserRequest extends TokenedRequest<Void, UserInfo> {

    private static final String URL = ThemeApplication.serverUrl + "me";

    public UserRequest(StoreAccountManager accountManager,
            Response.Listener<UserInfo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, URL, accountManager, null, getType(), listener, errorListener);
    }

    public static Type getType() {
        return new UserInfoType().getType();
    }
}
