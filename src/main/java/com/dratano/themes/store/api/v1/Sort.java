package com.dratano.themes.store.api.v1;

/**
 * Sort types for query themes
 */
public enum Sort {
    DEFAULT,
    A_Z,
    RATING,
    POPULAR,
    NEWEST;

    /**
     * Same text as DEFAULT.name(), usable where a compile-time constant is needed.
     */
    public static final String SORT_DEFAULT = "DEFAULT";
}
