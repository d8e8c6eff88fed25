package com.dratano.themes.store.api.v1.listings;

/**
 * Latest version of a theme on the server.
 */
public class ThemeUpdateInfo {
    // package name of the theme
    private String id;
    private int versionCode;

    public String getId() {
        return id;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
