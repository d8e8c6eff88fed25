/*
 * Works out which theme parts an installed package provides by checking whether it ships non-empty
 * asset folders. getCapabilities maps each component key to its folder through the static table,
 * opens the package's own context and asks hasThemeComponent about each folder. The pseudo package
 * "system" is instead reported as having every component the theme utilities list.
 */
package com.dratano.themestore.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cyanogenmod.internal.util.ThemeUtils;

public class ThemePackageHelper {

    public static final String TAG = ThemePackageHelper.class.getName();

    /**
     * Shared mutable static table filled once at class load; its keys become the keys of the
     * returned capability map.
     */
    public static HashMap<String, String> sComponentToFolderName = new HashMap<>();
    static {
        sComponentToFolderName.put("mods_overlays", "overlays");
        sComponentToFolderName.put("mods_bootanim", "bootanimation");
        sComponentToFolderName.put("mods_fonts", "fonts");
        sComponentToFolderName.put("mods_icons", "icons");
        sComponentToFolderName.put("mods_homescreen", "wallpapers");
        sComponentToFolderName.put("mods_lockscreen", "lockscreen");
        sComponentToFolderName.put("mods_alarms", "alarms");
        sComponentToFolderName.put("mods_notifications", "notifications");
        sComponentToFolderName.put("mods_ringtones", "ringtones");
        // status bar and navigation bar both live in the SystemUI overlay folder
        sComponentToFolderName.put("mods_status_bar",
                 "overlays/com.android.systemui");
        // With both bar keys on one folder they always get the same answer, and a non-empty
        // "overlays/com.android.systemui" also makes "overlays" list that subfolder, so
        // mods_overlays is true too.
        sComponentToFolderName.put("mods_navigation_bar",
                "overlays/com.android.systemui");
    }

    public static Map<String, Boolean> getCapabilities(Context context, String pkgName) {
        // Null here and every failure below give an immutable empty map, which callers must not
        // modify.
        if (pkgName == null) {
            return Collections.emptyMap();
        }

        if ("system".equals(pkgName)) {
            // special case this
            HashMap<String, Boolean> systemCapabilities = new HashMap<>();
            List<String> components = ThemeUtils.getAllComponents();
            for (String component : components) {
                systemCapabilities.put(component, true);
            }
            return systemCapabilities;
        }
        try {
            // Only checks that the package is installed; the result is discarded and any exception
            // ends with an empty map.
            context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            Log.e(TAG, "Error getting pi during insert", e);
            return Collections.emptyMap();
        }
        // Collect the package's theme components
        Context themeContext;
        try {
            // The flag tells the platform to ignore its security restrictions when creating the
            // other package's context.
            themeContext = context.createPackageContext(pkgName,
                    Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error getting themeContext during insert", e);
            return Collections.emptyMap();
        }

        HashMap<String, Boolean> implementMap = new HashMap<>();
        // Every table entry is checked, so a successful result holds all eleven keys, each true or
        // false.
        for (Map.Entry<String, String> entry : sComponentToFolderName.entrySet()) {
            String component = entry.getKey();
            String folderName = entry.getValue();
            boolean hasComponent = hasThemeComponent(themeContext, folderName);
            implementMap.put(component, hasComponent);
        }
        return implementMap;
    }

    /**
     * Takes an asset folder path, for example
     * "overlays/com.android.systemui". Only a non-empty listing counts. An IOException is logged
     * and gives false.
     */
    public static boolean hasThemeComponent(Context themeContext, String folderName) {
        boolean result = false;
        AssetManager assetManager = themeContext.getAssets();
        try {
            // Lists the names directly under the folder, subfolders included, so a folder holding
            // only a subfolder still counts.
            String[] assetList = assetManager.list(folderName);
            //this is because the icons folder may be present but empty
            if (assetList != null && assetList.length > 0) {
                result = true;
            }
        } catch (IOException e) {
            //No assets found, continue.
            Log.e(TAG, "There was an error checking for asset " + folderName, e);
        }
        return result;
    }
}
