package com.dratano.themestore.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that sends its body as JSON and parses the JSON reply into the given type with
 * Gson. An empty reply gives null.
 */
public class GsonObjectRequest<T, R> extends Request<R> {

    private static final String CHARSET = "utf-8";

    private final T mBody;
    private final Type mType;
    private final Response.Listener<R> mListener;
    private final Gson mGson;

    public GsonObjectRequest(int method, String url, T body, Type type,
            Response.Listener<R> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mBody = body;
        mType = type;
        mListener = listener;
        mGson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer(this))
                .create();
    }

    /**
     * A new map on every call, so subclasses can add headers to it.
     */
    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<String, String>();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=" + CHARSET;
    }

    @Override
    public byte[] getBody() {
        if (mBody == null) {
            return null;
        }
        try {
            return mGson.toJson(mBody).getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Response<R> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = response.data == null ? ""
                    : new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            R result = json.trim().isEmpty() ? null : mGson.<R>fromJson(json, mType);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(R response) {
        mListener.onResponse(response);
    }
}
