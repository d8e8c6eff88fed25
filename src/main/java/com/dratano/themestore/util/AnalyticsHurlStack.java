/*
 * Wraps each Volley HTTP call made through the parent stack with a timing measurement and sends
 * one analytics event per call. The event carries the network state at the start, the method, URL
 * and request class, any error, the elapsed time and the response's Content-Length. The event is
 * built and sent in a finally block, so a call that throws still reports before the exception
 * reaches the caller.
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
 * A hurl stack that will log to analytics after every call
 */
public class AnalyticsHurlStack extends HurlStack {
    /**
     * The client, managers and context are used only to fill in and send the timing event; request
     * handling itself is left to the parent stack.
     */
    private final AmbientApiClient analyticsClient;
    private final TelephonyManager telephonyManager;
    private final ConnectivityManager connectivityManager;
    private final Context context;

    public AnalyticsHurlStack(HurlStack.UrlRewriter urlRewriter,
            SSLSocketFactory sslSocketFactory, TelephonyManager telephonyManager,
            ConnectivityManager connectivityManager, AmbientApiClient analyticsClient,
            Context context) {
        super(urlRewriter, sslSocketFactory);
        this.telephonyManager = telephonyManager;
        this.connectivityManager = connectivityManager;
        this.analyticsClient = analyticsClient;
        this.context = context;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // elapsedRealtime is monotonic and keeps counting through sleep, so wall-clock changes
        // during a request cannot skew the measured duration.
        long startTime = SystemClock.elapsedRealtime();
        String contentLength = null;
        // The network fields are read before the request starts, so they describe the connection
        // the request began on, not the one it ended on.
        Event.Builder builder = new Event.Builder("com.dratano.themestore", "requestTiming")
                .addField("connectivityType", NetworkUtils.getConnectivityType(context, connectivityManager))
                .addField("networkType", telephonyManager.getNetworkTypeName())
                .addField("networkName", telephonyManager.getNetworkOperator())
                .addField("method", NetworkUtils.httpMethodName(request.getMethod()))
                .addField("url", request.getUrl())
                .addField("type", request.getClass().getName());

        HttpResponse response;
        try {
            response = super.performRequest(request, additionalHeaders);
            // A response with status 400 or above is still returned normally; its code is only
            // recorded as the error field. For example, a 404 gives error=404.
            if (response.getStatusLine().getStatusCode() >= 400) {
                builder.addField("error", response.getStatusLine().getStatusCode());
            }
            // Content-Length is absent from some responses, such as chunked ones, and in that case
            // contentLength stays null.
            Header contentLengthHeader = response.getFirstHeader("Content-Length");
            if (contentLengthHeader != null) {
                contentLength = contentLengthHeader.getValue();
            }
        } catch (IOException e) {
            // The error text is recorded and the same exception is rethrown, so callers see the
            // same failure they would get from the parent stack.
            builder.addField("error", e.toString());
            throw e;
        } catch (AuthFailureError e) {
            builder.addField("error", e.toString());
            throw e;
        } finally {
            // Runs on success, on the two caught exceptions and on any unchecked exception, so
            // every call sends exactly one event with its duration.
            long endTime = SystemClock.elapsedRealtime();
            long elapsedTime = endTime - startTime;

            builder.addField("elapsedTime", elapsedTime)
                    .addField("Content-Length", contentLength);
            Event event = builder.build();
            AnalyticsServices.AnalyticsApi.sendEvent(analyticsClient, event);
        }
        return response;
    }
}
