package com.dratano.themes.store.api.v1;

/**
 * API values for resolutions
 */
public enum ScreenDimensions {
    /**
     * The second value is the tile width in pixels for that screen width.
     */
    RES_720W(720, 336),
    RES_1080W(1080, 505);

    public final int width;
    public final int tileWidth;

    private ScreenDimensions(int width, int tileWidth) {
        this.width = width;
        this.tileWidth = tileWidth;
    }

    /**
     * Get the ScreenDimensions enum from a given width
     *
     * @param width pixels of the device
     * @return ScreenDimensions with the corresponding RES_{width} enum
     */
    public static ScreenDimensions fromWidth(int width) {
        // Anything above 720 gives RES_1080W (800 and 1440 both do); 720 and below, zero or
        // negative included, gives RES_720W.
        return width > 720 ? RES_1080W : RES_720W;
    }
}
