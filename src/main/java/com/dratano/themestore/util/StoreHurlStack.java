/*
 * Adds three headers to each request before handing it to the timing stack, so this header setup
 * runs before the timing stack starts its clock. The device name is read once from a system
 * property and the client version once at construction, and both are reused for every request.
 */
package com.dratano.themestore.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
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
 * A TimingHurlStack that adds the accepted content types, the device name and
 * the client version as headers to every request.
 */
public class StoreHurlStack extends TimingHurlStack {
    private static final String TAG = StoreHurlStack.class.getSimpleName();
    /**
     * Null when the property is unset or the reflective read fails, since null is also the default
     * passed in.
     */
    private String mDeviceName = SystemPropertiesReflection.get("ro.cm.device", null);
    private String mClientVersion;

    public StoreHurlStack(HurlStack.UrlRewriter urlRewriter,
            SSLSocketFactory sslSocketFactory, TelephonyManager telephonyManager,
            ConnectivityManager connectivityManager, AmbientApiClient client, Context context) {
        super(urlRewriter, sslSocketFactory, telephonyManager, connectivityManager, client, context);

        mClientVersion = getAppVersion(context);
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The caller's header map is changed in place, so these entries stay in it after the call,
        // and an entry of the same name already in the map is replaced.
        additionalHeaders.put("Accept",
                "application/json, image/webp, image/png, image/jpeg, image/gif, image/bitmap");
        additionalHeaders.put("X-Cyanogen-Device-Name", mDeviceName);
        additionalHeaders.put("X-Cyanogen-Client-Version", mClientVersion);

        return super.performRequest(request, additionalHeaders);
    }

    private String getAppVersion(Context context) {
        String version = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Sends the integer versionCode, not the version name; for example a versionCode of 42
            // goes out as "42".
            version = Integer.toString(
                pm.getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to get client version", e);
        }

        return version;
    }
}
