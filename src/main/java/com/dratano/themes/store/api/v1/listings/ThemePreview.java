package com.dratano.themes.store.api.v1.listings;

import com.dratano.themes.store.api.v1.ThemeCompatible;

/**
 * Summary of a theme as shown in lists.
 */
public class ThemePreview {
    // package name of the theme
    private String id;
    private String title;
    private String designer;
    // url of the preview image
    private String image;
    private double rating;
    private double price;
    private boolean paidTheme;
    private int versionCode;
    private ThemeCompatible compatible;
    private boolean featured;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesigner() {
        return designer;
    }

    public String getImage() {
        return image;
    }

    public double getRating() {
        return rating;
    }

    public double getPrice() {
        return price;
    }

    public boolean isPaidTheme() {
        return paidTheme;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public ThemeCompatible getCompatible() {
        return compatible;
    }

    public boolean isFeatured() {
        return featured;
    }

    /**
     * Previews are the same theme when their ids are equal, so repeated pages add no duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThemePreview)) {
            return false;
        }
        String otherId = ((ThemePreview) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
