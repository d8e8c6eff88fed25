package com.dratano.themes.store.api.v1;

public enum ThemeCompatible {
    COMPATIBLE,
    NOT_COMPATIBLE,
    OUTDATED;

    /**
     * Example: target 20, min 19, device 21 uses range 19 to 20; 19 is at most 20 and 21 is at
     * least 19, so COMPATIBLE.
     */
    public static ThemeCompatible check(int targetApiLevel, int minApiLevel, int deviceApiLevel) {
        int min = targetApiLevel;
        int max = targetApiLevel;

        // An unknown target keeps min and max equal to the target, e.g. 23 to 23.
        CompatibilityLevel level = CompatibilityLevel.get(targetApiLevel);

        // if we found the range use it
        if (level != null) {
            min = level.min;
            max = level.max;
        }

        // if the theme is targeting a higher range than the device provides, it's not compatible period
        if (minApiLevel > max) {
            // Example: target 19 with minApiLevel 21 is above max 20.
            return NOT_COMPATIBLE;
        }

        // if the device resides within the target plus the controlled extension range, it's compatible
        if (deviceApiLevel >= min) {
            // There is no upper bound on the device level.
            return COMPATIBLE;
        }

        // otherwise it's just outdated
        return OUTDATED;
    }
}
