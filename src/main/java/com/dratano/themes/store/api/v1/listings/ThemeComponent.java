package com.dratano.themes.store.api.v1.listings;

import com.dratano.themes.store.api.v1.ComponentType;

/**
 * A component included in a theme, with its preview image.
 */
public class ThemeComponent {
    private ComponentType type;
    // url of the preview image
    private String image;

    public ComponentType getType() {
        return type;
    }

    public String getImage() {
        return image;
    }
}
