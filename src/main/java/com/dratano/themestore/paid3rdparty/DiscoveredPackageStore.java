/*
 * Records which package names have been seen, and the source string each came from, in the app's
 * default shared preferences. Each package gets one prefixed key, and isDiscovered only checks
 * whether that key exists.
 */
package com.dratano.themestore.paid3rdparty;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Keeps track of discovered packages, storing the source of each one by package name.
 */
public class DiscoveredPackageStore {
    private static final String TAG = PendingRegistrationStore.class.getSimpleName();

    /**
     * The prefix keeps these keys apart from other entries in the same default preferences file,
     * such as the pendingRegPkg_ keys.
     */
    private static final String DISCOVERED_PKG_PREFIX = "discoveredPkg_";

    private SharedPreferences prefs;

    public DiscoveredPackageStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveDiscovered(String packageName, String source) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DISCOVERED_PKG_PREFIX + packageName, source);
        // commit() writes synchronously, so an isDiscovered call made right after this one sees
        // the key.
        editor.commit();
    }

    public boolean isDiscovered(String packageName) {
        return prefs.contains(DISCOVERED_PKG_PREFIX + packageName);
    }
}
