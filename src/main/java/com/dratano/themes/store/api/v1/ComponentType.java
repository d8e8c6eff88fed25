package com.dratano.themes.store.api.v1;

/**
 * Types of additional theme components.
 */
public enum ComponentType {
    /**
     * Declaration order sets ordinal() and values() order.
     */
    BOOT_ANIMATION,
    FONTS,
    ICONS,
    LOCKSCREEN,
    NAVIGATION_BAR,
    SOUNDS,
    STATUS_BAR,
    STYLES,
    WALLPAPERS
}
