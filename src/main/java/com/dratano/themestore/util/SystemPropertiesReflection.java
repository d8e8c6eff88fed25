/*
 * Calls the hidden static SystemProperties.get(key, def) through reflection, passing null as the
 * receiver because the method is static. On any failure it logs and returns null, not def.
 */
package com.dratano.themestore.util;

import android.util.Log;

import java.lang.reflect.Method;

public class SystemPropertiesReflection {

    public static final String TAG = SystemPropertiesReflection.class.getSimpleName();

    public static String get(String key, String def){
        String propertyValue = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method m = systemProperties.getDeclaredMethod("get", new Class[]{String.class, String.class});
            propertyValue = (String) m.invoke(null, new Object[]{key, def});

        } catch (Exception e) {
            Log.e(TAG, "Could not invoke get method", e);

        }
        return propertyValue;
    }
}
