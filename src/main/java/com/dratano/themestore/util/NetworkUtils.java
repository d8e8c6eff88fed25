/*
 * Turns Android connectivity state and Volley method codes into readable labels for analytics
 * fields. Both methods return a label for every input, using an "Unknown: " prefix plus the raw
 * number when no case matches, so callers never get null.
 */
package com.dratano.themestore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.android.volley.Request;

public class NetworkUtils {
    /**
     * With no active network, the airplane-mode setting decides between AIRPLANE and
     * NOT_CONNECTED; otherwise the label comes from the network's type code.
     */
    public static String getConnectivityType(Context context, ConnectivityManager cm) {
        String connectivityType = "Unknown";
        NetworkInfo net = cm.getActiveNetworkInfo();
        if (net == null) {
            // figure out if we're in airplane mode, or not just connected
            if (0 != Settings.System.getInt(context.getContentResolver(),
                    "airplane_mode_on", 0)) {
                connectivityType = "AIRPLANE";
            } else {
                connectivityType = "NOT_CONNECTED";
            }
        } else {
            switch (net.getType()) {
                // A type value of -1 is reported as NONE.
                case -1:
                    connectivityType = "NONE";
                    break;
                case ConnectivityManager.TYPE_DUMMY:
                    connectivityType = "DUMMY";
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    connectivityType = "ETHERNET";
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    connectivityType = "WIFI";
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    connectivityType = "WIMAX";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    connectivityType = "MOBILE";
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                    connectivityType = "BLUETOOTH";
                    break;
                default:
                    // For example, a type value of 99 gives "Unknown: 99".
                    connectivityType = "Unknown: " + net.getType();
                    break;
            }
        }
        return connectivityType;
    }

    /**
     * Covers the five listed method codes; any other code keeps the default, so 42 gives "Unknown:
     * 42".
     */
    public static String httpMethodName(int method) {
        String name = "Unknown: " + method;
        switch (method) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                name = "DEPRECATED_GET_OR_POST";
                break;
            case Request.Method.GET:
                name = "GET";
                break;
            case Request.Method.POST:
                name = "POST";
                break;
            case Request.Method.PUT:
                name = "PUT";
                break;
            case Request.Method.DELETE:
                name = "DELETE";
                break;
        }
        return name;
    }
}
