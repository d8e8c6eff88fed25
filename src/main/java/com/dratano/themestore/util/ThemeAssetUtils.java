/*
 * Reports which theme components a package provides by checking whether the matching asset
 * directory in that package is non-empty. The static map ties each component key to its directory.
 * The special "system" package reports every component as present without reading any assets.
 */
package com.dratano.themestore.util;

import android.content.Context;
import android.content.pm.PackageManager;
import org.cyanogenmod.internal.util.ThemeUtils;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThemeAssetUtils {
    public final static String TAG = ThemeAssetUtils.class.getName();

    /**
     * The status bar and navigation bar keys share one overlay directory, so a package always
     * reports the same value for both.
     */
    public static HashMap<String, String> modFolders;

    static {
        modFolders = new HashMap<String, String>();
        modFolders.put("mods_overlays", "overlays");
        modFolders.put("mods_bootanim", "bootanimation");
        modFolders.put("mods_fonts", "fonts");
        modFolders.put("mods_icons", "icons");
        modFolders.put("mods_homescreen", "wallpapers");
        modFolders.put("mods_lockscreen", "lockscreen");
        modFolders.put("mods_alarms", "alarms");
        modFolders.put("mods_notifications", "notifications");
        modFolders.put("mods_ringtones", "ringtones");
        modFolders.put("mods_status_bar", "overlays/com.android.systemui");
        modFolders.put("mods_navigation_bar", "overlays/com.android.systemui");
    }

    /**
     * Returns an empty map for a null name, for a package that is not installed, or when its
     * context cannot be created. Otherwise it returns one entry per key in modFolders.
     */
    public static Map<String, Boolean> getAvailableMods(Context context, String pkgName) {
        if (pkgName == null) {
            return Collections.emptyMap();
        }

        // The system theme includes every component.
        if ("system".equals(pkgName)) {
            Map<String, Boolean> holoMods = new HashMap<String, Boolean>();
            List<String> allComponents = ThemeUtils.getAllComponents();
            for (String c : allComponents) {
                holoMods.put(c, true);
            }
            return holoMods;
        } else {
            Context themeContext;
            try {
                // The result is discarded; the call serves only as an installed-package check
                // before the package context is created.
                context.getPackageManager().getPackageInfo(pkgName, 0);
            } catch (Exception e) {
                Log.e(TAG, "Error getting pi during insert", e);
                return Collections.emptyMap();
            }

            try {
                // Creating the package context gives access to that package's own AssetManager,
                // which hasAsset then reads.
                themeContext = context.createPackageContext(pkgName,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "Error getting themeContext during insert", e);
                return Collections.emptyMap();
            }

            Map<String, Boolean> availableMods = new HashMap<String, Boolean>();

            for (Map.Entry<String, String> e : modFolders.entrySet()) {
                availableMods.put(e.getKey(), hasAsset(themeContext, e.getValue()));
            }

            return availableMods;
        }
    }

    /**
     * True only when the directory lists at least one entry. A missing or empty directory, a null
     * listing or an IOException all give false; the IOException is also logged.
     */
    public static boolean hasAsset(Context resContext, String directory) {
        boolean found = false;
        AssetManager am = resContext.getAssets();
        try {
            String[] list = am.list(directory);
            found = list != null && list.length > 0;
        } catch (IOException e) {
            Log.e(TAG, "There was an error checking for asset " + directory, e);
        }

        return found;
    }
}
