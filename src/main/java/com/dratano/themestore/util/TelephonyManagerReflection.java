package com.dratano.themestore.util;

import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Helper class for accessing Telephony Manager methods that are private but implemented for our
 * purposes.
 */
public class TelephonyManagerReflection {
    public static String getNetworkTypeName(TelephonyManager tm) {
        try {
            // getDeclaredMethod searches only the exact runtime class of tm, not its superclasses.
            // Failure throws RuntimeException.
            Method getNetworkTypeNameMethod = tm.getClass().getDeclaredMethod("getNetworkTypeName");
            return (String)getNetworkTypeNameMethod.invoke(tm);
        } catch (Exception e) {
            throw new RuntimeException("Could not get networkTypeName", e);
        }
    }
}
