/*
 * Adds fixed request headers (an Accept list, the device name and the app's version code) to every
 * request, then hands the request to the timing stack above, so the analytics event covers the
 * request as sent. The device name and version are looked up once in the constructor and reused
 * for every later request.
 */
package com.dratano.themestore.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.zenralia.ambient.common.api.AmbientApiClient;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;

/**
 * A hurl stack that will add required headers to every request
 */
public class HeaderInjectingHurlStack extends AnalyticsHurlStack {
    private static final String TAG = HeaderInjectingHurlStack.class.getSimpleName();

    /**
     * Both values are read once at construction and can be null: the device name when the system
     * property is unset, and the version when the package lookup fails.
     */
    private String deviceName;
    private String clientVersion;

    public HeaderInjectingHurlStack(HurlStack.UrlRewriter urlRewriter,
            SSLSocketFactory sslSocketFactory, TelephonyManager telephonyManager,
            ConnectivityManager connectivityManager, AmbientApiClient analyticsClient,
            Context context) {
        super(urlRewriter, sslSocketFactory, telephonyManager, connectivityManager, analyticsClient, context);
        // The null default is returned when the property has no value.
        deviceName = SystemProperties.get("ro.cm.device", null);
        clientVersion = getClientVersion(context);
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Writes into the caller's map, so the map must be mutable and same-named headers from the
        // caller are overwritten; the caller sees these entries after the call returns.
        additionalHeaders.put("Accept",
                "application/json, image/webp, image/png, image/jpeg, image/gif, image/bitmap");
        additionalHeaders.put("X-Cyanogen-Device-Name", deviceName);
        additionalHeaders.put("X-Cyanogen-Client-Version", clientVersion);
        // The parent stack then times the request and sends its analytics event, so the headers
        // above are already part of the measured request.
        return super.performRequest(request, additionalHeaders);
    }

    /**
     * Reads this app's own versionCode and returns it as a decimal string; a failed lookup is
     * logged and gives null.
     */
    private String getClientVersion(Context context) {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = Integer.toString(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to get client version", e);
        }
        return version;
    }
}
