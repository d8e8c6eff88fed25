/*
 * Reads theme fields that the platform's PackageInfo may carry but the SDK class does not declare,
 * looking them up by name through reflection. Each failed lookup, access or cast is rethrown as an
 * unchecked RuntimeException, so callers get no checked exception to handle.
 */
package com.dratano.themestore.util;

import android.content.pm.PackageInfo;

import java.lang.reflect.Field;

public class PackageInfoReflection {

    public static boolean isThemeApk(PackageInfo pi) {
        try {
            Field f = PackageInfo.class.getField("isThemeApk");
            f.setAccessible(true);
            return (Boolean)f.get(pi);
        } catch (Exception e) {
            throw new RuntimeException("Could not access isThemeApk", e);
        }
    }

    public static String getThemeInfoName(PackageInfo pi) {
        try {
            Field themeInfoField = PackageInfo.class.getDeclaredField("themeInfo");
            Field themeInfoName = Class.forName("android.content.pm.ThemeInfo").getField("name");
            themeInfoName.setAccessible(true);
            Object themeInfo = themeInfoField.get(pi);
            // A package without a theme info object gives null rather than an exception.
            if (themeInfo != null) {
                return (String) themeInfoName.get(themeInfo);
            }
            return null;
        } catch (Exception e) {
            throw new RuntimeException("Could not access isThemeApk", e);
        }
    }
}
