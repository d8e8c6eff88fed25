/*
 * Drives the collapsing header on the theme detail screen. It sizes the image pager, header
 * background, details panel and fullscreen icon from measured views, then repositions them on
 * every scroll. A global layout listener calls updateLayout after each layout pass, and
 * updateLayout ends by running the scroll handler, so sizes and scroll state stay in step.
 * Scrolling feeds a 0-to-1 slide offset to the alpha controller, moves the title header and icon,
 * fades the header shadow and gives the image a half-speed parallax. enterFullscreen and
 * exitFullscreen animate between this layout and a full-height pager, detaching the layout
 * listener while fullscreen and re-attaching it on exit.
 */
package com.dratano.themestore.ui.detail;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratano.themestore.R;
import com.dratano.themestore.ui.ActionBarHost;
import com.dratano.themestore.util.StoreUtils;
import com.google.samples.apps.iosched.ui.widget.ObservableScrollView;

public class DetailHeaderController implements ActionBarHost, ObservableScrollView.Callbacks {

    private Activity activity;
    private View mRootView;
    private ActionBarAlphaController callbacks;
    /**
     * Adapter of the image pager, asked for the current page's fragment when entering or leaving
     * fullscreen.
     */
    ThemeImagePagerAdapter pagerItemProvider;

    private final ViewGroup detailsContainer;
    private ViewGroup titleHeader;
    private View titleHeaderContents;

    private View headerBackground;
    private View headerShadow;

    private ViewPager fullImageView;
    private View componentsContainer;
    private ObservableScrollView scrollView;

    /**
     * Recomputed on each scroll update; with keepImageHeight true it means the scroll has passed
     * the image height minus 1.5 times availableHeight.
     */
    private boolean headerCollapsed;
    /**
     * True from enterFullscreen until exitFullscreen.
     */
    private boolean fullscreen;

    /**
     * Looks up the same view id as componentsContainer, and its height enters every header
     * position calculation.
     */
    private View componentsAnchor;

    private int titleHeight;
    /**
     * Action bar height less the title contents' top padding; while it is zero the scroll handler
     * leaves the shadow alpha alone.
     */
    private int availableHeight;
    private int imageHeight;

    /**
     * Starts true and is not changed in this class, so updateLayout keeps the pager's measured
     * height and the background stretch is not applied.
     */
    private boolean keepImageHeight = true;

    /**
     * Stops the same global layout listener from being added twice; cleared whenever the listener
     * is removed so it can be added again.
     */
    private boolean layoutListenerAdded = false;
    private MenuItem searchMenuItem;

    private ImageView fullscreenIcon;

    private float actionBarHeight;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new GlobalLayoutListener(this);

    /**
     * Every header view is looked up under rootView, so the root must already hold these ids; the
     * controller also registers for the scroll view's callbacks.
     */
    public DetailHeaderController(Activity activity, View rootView, ActionBarAlphaController callbacks,
                                  ThemeImagePagerAdapter pagerItemProvider) {
        this.activity = activity;
        this.mRootView = rootView;
        this.callbacks = callbacks;
        this.pagerItemProvider = pagerItemProvider;

        this.detailsContainer = (ViewGroup) mRootView.findViewById(R.id.details);
        this.titleHeader = (ViewGroup) mRootView.findViewById(R.id.title_purchase_header);
        this.titleHeaderContents = mRootView.findViewById(R.id.title_purchase_header_contents);
        this.headerBackground = mRootView.findViewById(R.id.header_background);
        this.headerShadow = mRootView.findViewById(R.id.header_shadow);
        this.fullImageView = (ViewPager) mRootView.findViewById(R.id.full_image_view);
        this.componentsContainer = mRootView.findViewById(R.id.components_container);
        this.scrollView = (ObservableScrollView) mRootView.findViewById(R.id.scrollview);
        scrollView.addCallbacks(this);
        this.componentsAnchor = mRootView.findViewById(R.id.components_container);
        fullscreenIcon = (ImageView) mRootView.findViewById(R.id.fullscreen_icon);

        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public void onResume() {
        // Listen to dimension changes.
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        // isAlive is checked because adding to a dead observer throws; the flag skips a second
        // registration if registerLayoutListener or an earlier onResume already added it.
        if (vto.isAlive() && !layoutListenerAdded) {
            layoutListenerAdded = true;
            vto.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void updateActionBar() {
        if (fullscreen) {
        }
    }

    public void onPause() {
        // Clearing the flag lets onResume add the listener back, and removing it keeps
        // updateLayout from running while paused.
        layoutListenerAdded = false;
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Same registration as onResume, used by exitFullscreen to resume layout updates.
     */
    public void registerLayoutListener() {
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        if (vto.isAlive() && !layoutListenerAdded) {
            layoutListenerAdded = true;
            vto.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Measures the action bar, title contents and pager, writes the sizes into layout params, and
     * ends with onScrollChanged(0, 0), which ignores its arguments and reads the scroll view, so
     * the current scroll is reapplied to the new sizes.
     */
    public void updateLayout() {
        // Calculate sizes of views.
        actionBarHeight = StoreUtils.getActionBarHeight(activity);
        // Example: a 100 px action bar and 24 px top padding give an availableHeight of 76.
        availableHeight = ((int) actionBarHeight) - titleHeaderContents.getPaddingTop();
        titleHeight = titleHeaderContents.getHeight();

        imageHeight = availableHeight;
        // With keepImageHeight the pager keeps the height it was laid out with instead of
        // shrinking to availableHeight.
        if (keepImageHeight) {
            imageHeight = fullImageView.getHeight();
        }

        // Update elements with sizes.
        ViewGroup.LayoutParams params = fullImageView.getLayoutParams();
        // Each update sets params only when the value differs, because setLayoutParams requests
        // another layout, which fires the global listener and calls this method again; the checks
        // let that loop stop once sizes settle.
        if (params.height != imageHeight) {
            params.height = imageHeight;
            fullImageView.setLayoutParams(params);
        }

        params = headerBackground.getLayoutParams();
        if (params.height != titleHeight) {
            params.height = titleHeight;
            headerBackground.setLayoutParams(params);
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)detailsContainer.getLayoutParams();
        // Starts the details panel componentsContainer's height above the scroll view's bottom,
        // e.g. a 1000 px view and 250 px components give a 750 px margin.
        if (marginLayoutParams.topMargin != scrollView.getHeight() - componentsContainer.getHeight()) {
            marginLayoutParams.topMargin = scrollView.getHeight() - componentsContainer.getHeight();
            detailsContainer.setLayoutParams(marginLayoutParams);
        }

        marginLayoutParams = (ViewGroup.MarginLayoutParams)fullscreenIcon.getLayoutParams();
        // Places the icon flush with the scroll view's right edge and directly above the title
        // header's top.
        if (marginLayoutParams.leftMargin != scrollView.getRight() - fullscreenIcon.getWidth()
                || marginLayoutParams.topMargin != titleHeader.getTop() - fullscreenIcon.getHeight()) {
            marginLayoutParams.leftMargin = scrollView.getRight() - fullscreenIcon.getWidth();
            marginLayoutParams.topMargin = titleHeader.getTop() - fullscreenIcon.getHeight();
            fullscreenIcon.setLayoutParams(marginLayoutParams);
        }

        // Update state in relation to sizes.
        onScrollChanged(0, 0);
    }

    @Override
    public void onScrollChanged(int l, int t) {
        // Calculate factor for scroll location.
        // Scroll range over which the slide offset runs from 0 to 1.
        int bottomOfList = scrollView.getHeight()
                - activity.getActionBar().getHeight()
                - titleHeaderContents.getHeight()
                - componentsAnchor.getHeight();
        // Example: a 1000 px scroll view, 100 px action bar, 150 px title contents and 250 px
        // anchor give a range of 500; a scroll of 250 yields 0.5, and any scroll from 500 up
        // yields 1.
        int scrollY = Math.min(Math.max(scrollView.getScrollY(), 0), bottomOfList);
        float percentageScroll = scrollY / (float) bottomOfList;
        callbacks.setSlideOffset(percentageScroll);

        // Set the translated y of the title bar header to the scroll offset + the available height, but never above
        // the position anchored to the bottom of the window.
        int scrollOffset = scrollView.getScrollY();
        // With those numbers the floor is 600 and availableHeight is 76, so the header stays at
        // 600 until the scroll passes 524, then grows one pixel per pixel scrolled.
        float translationY = Math.max(scrollView.getHeight() - titleHeaderContents.getHeight() - componentsAnchor.getHeight(),
                availableHeight + scrollOffset);
        titleHeader.setTranslationY(translationY);
        // The icon takes the same translation so it stays over the header.
        fullscreenIcon.setTranslationY(translationY);

        // Make the header stretch together with the scroll once we have scrolled past the image bounds minus some
        // padding.
        int collapsedPadding = (int)(availableHeight * 1.5f);
        // Example: availableHeight 76 gives a padding of 114, so with a 600 px image the header
        // counts as collapsed once the scroll passes 486.
        boolean collapsed = keepImageHeight ? scrollOffset > (imageHeight - collapsedPadding) : true;
        float stretchFactor = 1;
        if (collapsed) {
            // The stretch covers titleHeight plus the padding plus one pixel, e.g. (114 + 150 + 1)
            // / 150 is about 1.77.
            stretchFactor = (collapsedPadding + titleHeight + 1) / (float) titleHeight;
        }
        if (!keepImageHeight) {
            headerBackground.setScaleY(stretchFactor);
        }
        headerCollapsed = collapsed;

        // Change the alpha on the shadow once we start scrolling past the body content.
        float alpha = 0;
        if (availableHeight != 0) {
            int bodyHeight = componentsContainer.getHeight();
            int offset = scrollOffset - bottomOfList;
            // Alpha rises linearly past the list bottom and reaches 1 at half the body height:
            // with bottomOfList 500 and a 400 px body, a scroll of 600 gives 100 / 200 = 0.5.
            if (scrollOffset > bottomOfList) {
                // offset by half
                alpha = offset / (bodyHeight / 2f);
            }
            headerShadow.setAlpha(alpha);
        }

        // Move full image view slightly!
        float fullImagePx = scrollOffset * 0.5f;
        // Half-speed parallax: a scroll of 200 moves the image down 100 px.
        fullImageView.setTranslationY(fullImagePx);
    }

    public void onDetach() {
        // Clears the action bar background and only the logo display flag, leaving other display
        // options as they were, then hands the detach on to the alpha controller.
        this.activity.getActionBar().setBackgroundDrawable(null);
        activity.getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_USE_LOGO);
        callbacks.onDetach();
        // Puts back the default search icon that onCreateOptionsMenu swapped for the white one;
        // skipped when no search item was found.
        if (searchMenuItem != null) {
            searchMenuItem.setIcon(R.drawable.ic_ab_search);
        }
    }

    public void hide() {
        // INVISIBLE rather than GONE keeps the scroll view's size, so measured heights still hold
        // while hidden.
        this.scrollView.setVisibility(View.INVISIBLE);
    }

    public void show() {
        this.scrollView.setVisibility(View.VISIBLE);
    }

    public void enterFullscreen() {
        this.fullscreen = true;
        activity.getActionBar().hide();

        float endingTranslationY;

        // Bottom panel
        endingTranslationY = scrollView.getScrollY() + titleHeader.getHeight() + componentsAnchor.getHeight();
        // Slides the details panel down by the scroll offset plus the title header and anchor
        // heights over 300 ms.
        detailsContainer.animate().translationY(endingTranslationY).setDuration(300).start();

        // The header moves the same distance from wherever the scroll handler last placed it.
        endingTranslationY = titleHeader.getTranslationY() + scrollView.getScrollY()
                + titleHeader.getHeight() + componentsAnchor.getHeight();
        titleHeader.animate().translationY(endingTranslationY).setDuration(300).start();

        // Image view.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)fullImageView.getLayoutParams();
        // The top margin is folded into the translation before it is zeroed so the pager does not
        // jump; it then grows to the scroll view's full height and animates to the current scroll
        // offset.
        fullImageView.setTranslationY(fullImageView.getTranslationY() + layoutParams.topMargin);
        layoutParams.topMargin = 0;
        layoutParams.height = scrollView.getHeight();
        fullImageView.setLayoutParams(layoutParams);
        endingTranslationY = (scrollView.getScrollY() + 0 + layoutParams.topMargin);
        fullImageView.animate().translationY(endingTranslationY).setDuration(300).start();

        // Fixed 48 px insets top and bottom; with clipToPadding off the pages still draw into the
        // padded area.
        int systemWindowsHeight = 48;
        int systemNavigationHeight = 48;
        fullImageView.setPadding(0, systemWindowsHeight, 0, systemNavigationHeight);
        fullImageView.setClipToPadding(false);

        // Fetches the current page's fragment from the adapter so it can run its own enter
        // animation; the cast expects each page to be a DetailImageFragment.
        DetailImageFragment fragment = (DetailImageFragment) pagerItemProvider.instantiateItem(fullImageView, fullImageView.getCurrentItem());
        fragment.runEnterAnimation();
        callbacks.animateOverlayOut();

        fullscreenIcon.animate().alpha(0).setDuration(300);
        // The layout listener is removed while fullscreen, or the next layout pass would run
        // updateLayout, whose scroll handler would move the header and pager back to their scroll
        // positions.
        layoutListenerAdded = false;
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Reverses enterFullscreen and returns each view to the place onScrollChanged would give it at the current
     * scroll.
     */
    public void exitFullscreen() {
        this.fullscreen = false;
        activity.getActionBar().show();

        float endingTranslationY;

        // Bottom panel
        endingTranslationY = 0;
        detailsContainer.animate().translationY(endingTranslationY).setDuration(300).start();

        int offset = scrollView.getScrollY();
        // Same formula as in onScrollChanged, so the header lands where the next scroll update expects it.
        endingTranslationY = Math.max(scrollView.getHeight() - titleHeaderContents.getHeight() - componentsAnchor.getHeight(),
                availableHeight + offset);
        titleHeader.animate().translationY(endingTranslationY).setDuration(300).start();

        // Image view.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)fullImageView.getLayoutParams();
        layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.preview_image_margin_top);
        layoutParams.height = activity.getResources().getDimensionPixelSize(R.dimen.preview_image_height);
        fullImageView.setLayoutParams(layoutParams);
        // Subtracting the restored margin keeps the pager in place on screen before it animates to
        // the same half-speed parallax offset the scroll handler uses.
        fullImageView.setTranslationY(fullImageView.getTranslationY() - layoutParams.topMargin);
        float fullImagePx = scrollView.getScrollY() * 0.5f;
        fullImageView.animate().translationY(fullImagePx).setDuration(300).start();

        int systemWindowsHeight = 0;
        int systemNavigationHeight = 0;
        // Zero padding undoes the 48 px fullscreen insets.
        fullImageView.setPadding(0, systemWindowsHeight, 0, systemNavigationHeight);
        fullImageView.setClipToPadding(false);

        DetailImageFragment fragment = (DetailImageFragment) pagerItemProvider.instantiateItem(fullImageView, fullImageView.getCurrentItem());
        fragment.runExitAnimation();
        callbacks.animateOverlayIn();

        fullscreenIcon.animate().alpha(1).setDuration(300);
        // Re-attaching the listener resumes updateLayout and scroll-driven positioning from the
        // next layout pass.
        registerLayoutListener();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The white icon is used only when the menu has a search item and is handed to the alpha
        // controller; onDetach restores the default one.
        searchMenuItem =  menu.findItem(R.id.action_search);
        if (searchMenuItem != null) {
            searchMenuItem.setIcon(R.drawable.ic_ab_search_white);
            callbacks.setExtraDrawable(searchMenuItem.getIcon());
        }
    }
}
