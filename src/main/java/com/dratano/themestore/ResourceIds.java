/*
 * Holds fixed integer attribute tables for custom views and the app theme, grouped in the nested
 * Styleable class. Each int array lists attribute ids in ascending order, and each constant named
 * Array_attribute gives the position of that attribute inside its array. Code reading a result
 * laid out like the array can therefore pick entries by name instead of by raw index. The arrays
 * and the index constants must change together: adding or reordering a value shifts every later
 * position.
 */
package com.dratano.themestore;

public final class ResourceIds {
    /**
     * Only static final members, so it is used by class name and never needs an instance; array
     * contents stay mutable because final fixes the reference, not the elements.
     */
    public static final class Styleable {
        public static final int[] AdsAttrs = {2130772022, 2130772023, 2130772024};
        /**
         * Worked example: AdsAttrs_adUnitId is 2, the third and last slot of the three-element
         * AdsAttrs array; any index of 3 or more would fall outside it.
         */
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] CallerInfoService = {2130772015, 2130772016, 2130772017, 2130772018, 2130772019, 2130772020, 2130772021};
        /**
         * Ten entries, so its index constants run 0 through 9; positions follow the array's value
         * order rather than alphabetical names, which is why strokeWidth is 3 while fillColor is
         * 4.
         */
        public static final int[] CirclePageIndicator = {16842948, 16842964, 2130772005, 2130772007, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014};
        public static final int CallerInfoService_pluginBadgeLogo = 6;
        public static final int CallerInfoService_pluginBrandLogoDark = 5;
        public static final int CallerInfoService_pluginBrandLogoLight = 4;
        public static final int CallerInfoService_pluginDescription = 1;
        public static final int CallerInfoService_pluginPrivacyPolicyUrl = 3;
        public static final int CallerInfoService_pluginProperties = 2;
        public static final int CallerInfoService_pluginTitle = 0;
        /**
         * Both android_-prefixed constants point at the first two array slots, orientation at 0
         * and background at 1, so the remaining attributes start at 2.
         */
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 8;
        public static final int CirclePageIndicator_spacing = 7;
        public static final int CirclePageIndicator_strokeColor = 9;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int[] Component = {2130771984};
        /**
         * The first three values of ComponentCategory equal the first three of DrawerItem, so id,
         * title and icon sit at positions 0, 1 and 2 in both. The fourth ComponentCategory value
         * does not appear in DrawerItem, so its background index 3 has no DrawerItem counterpart.
         */
        public static final int[] ComponentCategory = {2130771977, 2130771978, 2130771979, 2130771983};
        public static final int Component_name = 0;
        public static final int ComponentCategory_background = 3;
        public static final int ComponentCategory_icon = 2;
        public static final int ComponentCategory_id = 0;
        public static final int ComponentCategory_title = 1;
        public static final int[] DrawShadowFrameLayout = {2130771990, 2130771991};
        public static final int[] DrawerItem = {2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
        public static final int DrawShadowFrameLayout_shadowDrawable = 0;
        public static final int DrawShadowFrameLayout_shadowVisible = 1;
        public static final int DrawerItem_component = 4;
        public static final int DrawerItem_fragmentName = 3;
        public static final int DrawerItem_icon = 2;
        public static final int DrawerItem_id = 0;
        public static final int DrawerItem_title = 1;
        public static final int DrawerItem_type = 5;
        /**
         * Fourteen consecutive values, matched one-to-one by the index constants 0 through 13
         * below.
         */
        public static final int[] MapAttrs = {2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038};
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] PagerSlidingTabStrip = {2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003};
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsInactiveTabTextColor = 11;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        /**
         * As in CirclePageIndicator, the single android_-prefixed entry comes first at index 0 and
         * the image attributes fill positions 1 to 5.
         */
        public static final int[] RoundedImageView = {16843037, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989};
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_mutate_background = 4;
        public static final int RoundedImageView_oval = 5;
        /**
         * Eight entries, indices 0 to 7; collapsedHeight is at 0 and parallaxDistance at 7.
         */
        public static final int[] SlidingUpPanelLayout = {2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976};
        public static final int SlidingUpPanelLayout_anchorPoint = 6;
        public static final int SlidingUpPanelLayout_collapsedHeight = 0;
        public static final int SlidingUpPanelLayout_dragView = 4;
        public static final int SlidingUpPanelLayout_fadeColor = 2;
        public static final int SlidingUpPanelLayout_flingVelocity = 3;
        public static final int SlidingUpPanelLayout_parallaxDistance = 7;
        public static final int SlidingUpPanelLayout_shadowHeight = 1;
        public static final int SlidingUpPanelLayout_startExpanded = 5;
        /**
         * Single-entry arrays such as this one, Component and ViewPagerIndicator have only index 0
         * as a valid position.
         */
        public static final int[] Theme_StoreBase = {2130771968};
        public static final int Theme_StoreBase_storeListPreferredItemHeightSmall = 0;
        public static final int[] ViewPagerIndicator = {2130772004};
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    }
}
