package com.dratano.themes.store.api.v1;

/**
 * Compatibility Definition For Theme Engine.  A range of CompatibilityLevel represents a major
 * change in the theme engine APIs.
 */
public enum CompatibilityLevel {
    /**
     * Covers API levels 19 and 20, both ends included.
     */
    V19(19, 20),
    /**
     * min equals max, so only level 21 matches.
     */
    V21(21);

    public int min;
    public int max;

    private CompatibilityLevel(int min) {
        this.min = min;
        this.max = min;
    }

    private CompatibilityLevel(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Print the CompatibilityLevel as an array
     * @return [min, max]
     */
    public int[] toArray() {
        return new int[] { min, max };
    }

    /**
     * Obtain the compatibilityLevel given an api level
     * @param apiLevel
     * @return
     */
    public static CompatibilityLevel get(int apiLevel) {
        // Ranges must not overlap; the first match in declaration order wins.
        for (CompatibilityLevel value : CompatibilityLevel.values()) {
            if (apiLevel >= value.min && apiLevel <= value.max) {
                return value;
            }
        }
        // A level outside every range, such as 18 or 22, gives null.
        return null;
    }
}
