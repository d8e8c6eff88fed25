/*
 * Wraps the Volley HurlStack so each request is timed and reported as one analytics event. The
 * event records network and request details first, then the status or error, elapsed time and
 * Content-Length, and is sent from the finally block, so it goes out whether the request succeeds
 * or throws. Failures are rethrown unchanged after their error text is recorded.
 */
package com.dratano.themestore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.zenralia.ambient.analytics.AnalyticsServices;
import com.zenralia.ambient.analytics.Event;
import com.zenralia.ambient.common.api.AmbientApiClient;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * An HttpStack implementation that wraps an HurlStack. It logs requests
 * to analytics.
 */
public class TimingHurlStack extends HurlStack {
    private final Context mContext;
    private final AmbientApiClient mClient;
    private final TelephonyManager mTelephonyManager;
    private final ConnectivityManager mConnectivityManager;

    public TimingHurlStack(HurlStack.UrlRewriter urlRewriter,
            SSLSocketFactory sslSocketFactory, TelephonyManager telephonyManager,
            ConnectivityManager connectivityManager, AmbientApiClient client, Context context) {
        super(urlRewriter, sslSocketFactory);

        mTelephonyManager = telephonyManager;
        mConnectivityManager = connectivityManager;
        mClient = client;
        mContext = context;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // elapsedRealtime is a monotonic clock counting since boot, so wall-clock changes during
        // the request do not skew elapsedTime; the count also covers building the event fields.
        long start = SystemClock.elapsedRealtime();
        String contentLength = null;
        Event.Builder requestEventBuilder =
                new Event.Builder("com.dratano.themestore", "requestTiming")
                .addField("connectivityType",
                        NetworkUtils.getConnectivityType(mContext, mConnectivityManager))
                .addField("networkType", TelephonyManagerReflection.getNetworkTypeName(mTelephonyManager))
                .addField("networkName", mTelephonyManager.getNetworkOperator())
                .addField("method", NetworkUtils.httpMethodName(request.getMethod()))
                .addField("url", request.getUrl())
                .addField("type", request.getClass().getName());
        HttpResponse resp = null;
        try {
            resp = super.performRequest(request, additionalHeaders);
            // Status codes of 400 and above are recorded as an error but the response is still
            // returned; for example a 404 adds error 404 and the caller still gets the response.
            if (resp.getStatusLine().getStatusCode() >= 400) {
                requestEventBuilder.addField("error", resp.getStatusLine().getStatusCode());
            }
            Header contentLengthHeader = resp.getFirstHeader("Content-Length");
            // Stays null when the header is absent or the request threw, and null is then still
            // added as the field value.
            if (contentLengthHeader != null) {
                contentLength = contentLengthHeader.getValue();
            }
        } catch (IOException e) {
            requestEventBuilder.addField("error", e.toString());
            throw e;
        } catch (AuthFailureError e) {
            requestEventBuilder.addField("error", e.toString());
            throw e;
        } finally {
            // Runs after the catches rethrow too, so a request that reaches the try sends one
            // event either way.
            Event requestEvent =
                    requestEventBuilder.addField("elapsedTime",
                            SystemClock.elapsedRealtime() - start)
                            .addField("Content-Length", contentLength).build();
            AnalyticsServices.AnalyticsApi.sendEvent(mClient, requestEvent);
        }

        return resp;
    }
}
