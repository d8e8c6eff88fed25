/*
 * Calls a PackageManager method that is not part of the public API, by looking it up on the
 * runtime class of the given instance and invoking it with the caller's arguments unchanged.
 */
package com.dratano.themestore.util;

import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.lang.reflect.Method;

/**
 * Calls the privileged PackageManager.installPackage by reflection, so this only works on
 * platforms whose PackageManager declares it.
 */
public class PackageManagerReflection {

    public static void installPackage(PackageManager pm, Uri packageUri,
            IPackageInstallObserver observer, int flags, String installerPackageName) {
        try {
            // A missing method, or a failure inside it, becomes a RuntimeException.
            Method m = pm.getClass().getMethod("installPackage", Uri.class,
                    IPackageInstallObserver.class, int.class, String.class);
            // This method returns nothing itself; any result of the install is reported only
            // through the observer passed in.
            m.invoke(pm, packageUri, observer, flags, installerPackageName);
        } catch (Exception e) {
            throw new RuntimeException("Could not invoke installPackage", e);
        }
    }
}
