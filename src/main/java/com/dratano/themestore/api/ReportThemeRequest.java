package com.dratano.themestore.api;

import com.android.volley.Response;
import com.dratano.themestore.model.StoreAccountManager;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

/**
 * POSTs a report of one theme version, with the reason as the JSON body {"reason": ...}, to a url
 * the caller supplies. The server's reply is empty.
 */
public class ReportThemeRequest extends TokenedRequest<Map<String, String>, Response> {
    public ReportThemeRequest(String url, StoreAccountManager accountManager, String reason,
            Response.Listener<Response> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, accountManager, Collections.singletonMap("reason", reason),
                getType(), listener, errorListener);
    }

    public static Type getType() {
        return new RawResponseType().getType();
    }
}
