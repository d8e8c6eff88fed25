/*
 * Stand-in for the theme OS's internal ThemeUtils (a host that cannot be had here). Only the member
 * the store calls: the names of all theme components, as the store's own ThemeAssetUtils lists them.
 */
package org.cyanogenmod.internal.util;

import java.util.Arrays;
import java.util.List;

public class ThemeUtils {
    public static List<String> getAllComponents() {
        return Arrays.asList("mods_overlays", "mods_bootanim", "mods_fonts", "mods_icons",
                "mods_homescreen", "mods_lockscreen", "mods_alarms", "mods_notifications",
                "mods_ringtones", "mods_status_bar", "mods_navigation_bar");
    }
}
