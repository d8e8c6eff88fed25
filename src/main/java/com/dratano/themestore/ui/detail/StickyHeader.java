/*
 * Keeps a detail screen's scrolling layout in step: a photo pager on top that moves at half the
 * scroll speed, a title/purchase header that scrolls up and then sticks below the action bar, a
 * header shadow and an action bar fade driven by scroll. A global layout listener, added by
 * onResume or recomputeOnLayout and removed by onPause or enterFullScreen, measures the views,
 * writes their sizes and margins, then calls onScrollChanged(0, 0) to place everything; the scroll
 * view calls onScrollChanged on every scroll. enterFullScreen and exitFullScreen animate between
 * this layout and a pager that fills the scroll view, and mIsInFullScreenMode stops recomputation
 * while full screen.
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
import com.dratano.themestore.ui.IFragmentVisible;
import com.dratano.themestore.util.StoreUtils;
import com.google.samples.apps.iosched.ui.widget.ObservableScrollView;

public class StickyHeader implements ObservableScrollView.Callbacks, IFragmentVisible {
    /**
     * Nothing here changes it, so the branches for the no-photo case are not taken.
     */
    private boolean mHasPhoto = true;
    private Activity mContext;
    private View mRootView;

    private int mHeaderHeightPixels;
    private int mHeaderTopClearance;
    private ActionBarFader mActionBarFader;

    /**
     * Action bar height in pixels, reread on each recompute.
     */
    private float mActionBarHeight;
    private boolean mIsInFullScreenMode;
    // Whether the gap fill is currently shown.
    private boolean mGapFillShown;


    private final ViewGroup mDetailsContainer;
    // Title/purchase header and its background and border.
    private ViewGroup mHeaderBox;
    // Content inside the header.
    private View mHeaderContentBox;
    private View mHeaderBackgroundBox;
    private View mHeaderShadow;

    private ViewPager mPhotoViewContainer;
    private View mCapabilities;
    private ObservableScrollView mScrollView;
    private View mComponentList;
    private MenuItem mSearchItem;

    /**
     * Guards against registering the global layout listener twice; cleared whenever the listener
     * is removed so it can be added again.
     */
    private boolean mListenerAdded = false;

    ImagePagerAdapter mAdapter;

    /**
     * Runs on every layout pass of the view tree while registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recomputePhotoAndScrollingMetrics();
                }
            };

    private ImageView mFullScreenIcon;


    public StickyHeader(Activity context, View rootView, ActionBarFader actionBarFader, ImagePagerAdapter adapter) {
        mContext = context;
        mRootView = rootView;
        mActionBarFader = actionBarFader;
        mAdapter = adapter;
        mDetailsContainer = (ViewGroup) mRootView.findViewById(R.id.details);
        mHeaderBox = (ViewGroup) mRootView.findViewById(R.id.title_purchase_header);
        mHeaderContentBox = mRootView.findViewById(R.id.title_purchase_header_contents);
        mHeaderBackgroundBox = mRootView.findViewById(R.id.header_background);
        mHeaderShadow = mRootView.findViewById(R.id.header_shadow);
        mPhotoViewContainer =
                (ViewPager) mRootView.findViewById(R.id.full_image_view);
        mCapabilities = mRootView.findViewById(R.id.components_container);
        mScrollView = (ObservableScrollView) mRootView.findViewById(R.id.scrollview);
        mScrollView.addCallbacks(this);
        // Same view id as mCapabilities, so both fields refer to one view.
        mComponentList = mRootView.findViewById(R.id.components_container);
        mFullScreenIcon = (ImageView) mRootView.findViewById(R.id.fullscreen_icon);

        // Prevent overscroll glow.
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Adds the listener only if the observer is still alive and the flag shows it is not already
     * registered.
     */
    public void onResume() {
        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        if (vto.isAlive() && !mListenerAdded) {
            mListenerAdded = true;
            vto.addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    @Override
    public void onFragmentVisible() {
        if (mIsInFullScreenMode)
            return;


    }

    /**
     * Removes the listener unconditionally and clears the flag so the next onResume registers it
     * again.
     */
    public void onPause() {
        mListenerAdded = false;
        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        vto.removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Same guarded registration as onResume; exitFullScreen uses it to resume recomputation.
     */
    public void recomputeOnLayout() {
        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        if (vto.isAlive() && !mListenerAdded) {
            mListenerAdded = true;
            vto.addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    /**
     * Returns at once in full screen so the enlarged pager set by enterFullScreen is not resized.
     * Clearance is action bar height minus the header content's top padding, e.g. 56 - 8 = 48
     * pixels.
     */
    public void recomputePhotoAndScrollingMetrics() {
        if (mIsInFullScreenMode) return;
        mActionBarHeight = StoreUtils.getActionBarHeight(mContext);
        mHeaderTopClearance = (int) mActionBarHeight -
                mHeaderContentBox.getPaddingTop();

        mHeaderHeightPixels = mHeaderContentBox.getHeight();

        mPhotoHeightPixels = mHeaderTopClearance;
        if (mHasPhoto) {
            mPhotoHeightPixels = mPhotoViewContainer.getHeight();
        }

        ViewGroup.LayoutParams lp;
        lp = mPhotoViewContainer.getLayoutParams();
        // Each layout parameter is written only when it differs, since setLayoutParams requests
        // another layout, which would fire this listener again and loop.
        if (lp.height != mPhotoHeightPixels) {
            lp.height = mPhotoHeightPixels;
            mPhotoViewContainer.setLayoutParams(lp);
        }

        lp = mHeaderBackgroundBox.getLayoutParams();
        if (lp.height != mHeaderHeightPixels) {
            lp.height = mHeaderHeightPixels;
            mHeaderBackgroundBox.setLayoutParams(lp);
        }


        ViewGroup.MarginLayoutParams mlp =
                (ViewGroup.MarginLayoutParams) mDetailsContainer.getLayoutParams();
        // Pushes the details down so that, before scrolling, only the components container is left
        // visible at the bottom; e.g. 1000 - 200 = 800.
        if (mlp.topMargin != mScrollView.getHeight() - mCapabilities.getHeight()) {
            mlp.topMargin = mScrollView.getHeight() - mCapabilities.getHeight();
            mDetailsContainer.setLayoutParams(mlp);
        }

        mlp = (ViewGroup.MarginLayoutParams) mFullScreenIcon.getLayoutParams();
        // Places the full screen icon at the scroll view's right edge, directly above the header
        // box.
        if (mlp.leftMargin != mScrollView.getRight() - mFullScreenIcon.getWidth()
             || mlp.topMargin != mHeaderBox.getTop() -mFullScreenIcon.getHeight() ) {
            mlp.leftMargin = mScrollView.getRight() - mFullScreenIcon.getWidth();
            mlp.topMargin = mHeaderBox.getTop() -mFullScreenIcon.getHeight();
            mFullScreenIcon.setLayoutParams(mlp);
        }

        // A zero delta is enough because onScrollChanged reads the scroll position from the view
        // itself.
        onScrollChanged(0, 0); // trigger scroll handling
    }

    @Override
    public void onScrollChanged(int deltaX, int deltaY) {
        // headerHeight is the scroll distance over which the action bar fades; scrollY is clamped
        // to [0, headerHeight] before dividing. Example: 1000 - 56 - 120 - 200 = 624, so scrollY
        // 312 gives a ratio of 0.5.
        int headerHeight = mScrollView.getHeight() - mContext.getActionBar().getHeight() -
                mHeaderContentBox.getHeight() - mComponentList.getHeight();
        float ratio = (float) Math.min(
                Math.max(mScrollView.getScrollY(), 0), headerHeight) / headerHeight;
        mActionBarFader.onScrollChanged(ratio);


        int scrollY = mScrollView.getScrollY(), headerOffset;
        int scrollViewHeight = mScrollView.getHeight();
        // The offset is the larger of the resting position and scrollY plus clearance. With a
        // resting position of 680 and clearance 48, scrollY 100 gives 680, while scrollY 700 gives
        // 748, so past scrollY 632 the offset tracks the scroll.
        int mheight = (scrollViewHeight - mHeaderContentBox.getHeight() - mComponentList.getHeight());
        headerOffset = Math
                .max(mheight, scrollY + mHeaderTopClearance);
        mHeaderBox.setTranslationY(headerOffset);
        mFullScreenIcon.setTranslationY(headerOffset);


        // Gap fill starts 1.5 clearances before the photo's bottom, e.g. 72 pixels for a clearance
        // of 48. The scale stretches the header background by that distance plus one pixel and is
        // applied only without a photo.
        final int gapFillDistance = (int) (mHeaderTopClearance * 1.5f);
        boolean gapFillShown = mHasPhoto ? (scrollY > mPhotoHeightPixels - gapFillDistance)
                : true;
        final float desiredHeaderScaleY = gapFillShown
                ? ((float) (mHeaderHeightPixels + gapFillDistance + 1) / mHeaderHeightPixels) : 1;
        if (!mHasPhoto) {
            mHeaderBackgroundBox.setScaleY(desiredHeaderScaleY);
        }
        mGapFillShown = gapFillShown;



        // Alpha stays 0 until scrollY passes headerHeight, then rises linearly and reaches 1 after
        // half the components height more; with a height of 200, 50 pixels past gives 0.5.
        if (mHeaderTopClearance != 0) {
            int height = mCapabilities.getHeight();
            float alpha = 0;
            if (scrollY > headerHeight) {
                alpha = (scrollY - headerHeight) / ((float) height / 2);
            }
            mHeaderShadow.setAlpha(alpha);
        }


        // Moving the pager by half the scroll gives the parallax effect.
        mPhotoViewContainer.setTranslationY(scrollY  * 0.5f);


    }

    /**
     * Clears the action bar background and logo option, lets the fader undo its state, and
     * restores the regular search icon.
     */
    public void onDetach() {
        mContext.getActionBar().setBackgroundDrawable(null);
        mContext.getActionBar().setDisplayOptions(0, ActionBar.DISPLAY_USE_LOGO);
        mActionBarFader.onDetach();
        if (mSearchItem != null) {
            // restore the normal search icon
            mSearchItem.setIcon(R.drawable.ic_ab_search);
        }
    }

    /**
     * INVISIBLE keeps the scroll view's layout space, so show restores it without a new layout.
     */
    public void hide() {
        mScrollView.setVisibility(View.INVISIBLE);
    }

    public void show() {
        mScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * The flag is set first so layout passes caused by the parameter changes below skip
     * recomputation. Details and header slide down by the scroll position plus the header and
     * components heights over 300 ms.
     */
    public void enterFullScreen() {
        mIsInFullScreenMode = true;

        // hide the actionbar
        mContext.getActionBar().hide();

        // move the details off the bottom of the screen
        mDetailsContainer.animate()
                .translationY(mScrollView.getScrollY() + mHeaderBox.getHeight() + mComponentList.getHeight())
                .setDuration(300)
                .start();
        mHeaderBox.animate()
                .translationY(mHeaderBox.getTranslationY() +  mScrollView.getScrollY() + mHeaderBox.getHeight() + mComponentList.getHeight())
                .setDuration(300)
                .start();


        // make the pager as tall as the scroll view
        // we need to animate the translateY relative to where it start
        FrameLayout.LayoutParams lparams = ((FrameLayout.LayoutParams) mPhotoViewContainer.getLayoutParams());
        // Folds the current top margin into the translation before zeroing it, so the pager does
        // not jump when the margin is removed.
        mPhotoViewContainer.setTranslationY(mPhotoViewContainer.getTranslationY() + lparams.topMargin);
        lparams.topMargin = 0;
        lparams.height = mScrollView.getHeight();
        mPhotoViewContainer.setLayoutParams(lparams);
        // topMargin is already 0 here, so the target is just the scroll position, which lines the
        // pager up with the visible area.
        mPhotoViewContainer.animate()
                .translationY(mScrollView.getScrollY() + 0 + lparams.topMargin)
                .setDuration(300)
                .start();

        // pad the pager vertically
        mPhotoViewContainer.setPadding(0, 48, 0, 48);
        mPhotoViewContainer.setClipToPadding(false);

        // The active page is cast to ImageDetailFragment, so each page in the adapter must be one.
        ImageDetailFragment fragment = (ImageDetailFragment)mAdapter.getActiveFragment(mPhotoViewContainer, mPhotoViewContainer.getCurrentItem());
        fragment.enterFullScreen();

        // fade out actionbar
        mActionBarFader.fadeOut();
        // ViewPropertyAnimator starts on its own without an explicit start call.
        mFullScreenIcon.animate()
                .alpha(0)
                .setDuration(300);
        // stop recomputing the metrics on layout
        ViewTreeObserver vto = mScrollView.getViewTreeObserver();
        // The flag is cleared so that exitFullScreen, onResume or recomputeOnLayout adds the
        // listener again.
        mListenerAdded = false;
        vto.removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Clears the flag first so recomputation runs again once recomputeOnLayout re-adds the
     * listener at the end.
     */
    public void exitFullScreen() {
        mIsInFullScreenMode = false;

        // show the actionbar
        mContext.getActionBar().show();

        // undo the move the details off the bottom of the screen
        mDetailsContainer.animate().translationY(0).setDuration(300).start();

        // Same sticky offset formula as onScrollChanged, animated instead of set directly.
        int scrollY = mScrollView.getScrollY(), headerOffset;
        int scrollViewHeight = mScrollView.getHeight();
        int mheight = (scrollViewHeight - mHeaderContentBox.getHeight() - mComponentList.getHeight());
        headerOffset = Math
                .max(mheight, scrollY + mHeaderTopClearance);
        mHeaderBox.animate().translationY(headerOffset).setDuration(300).start();

        // Restores the margin and height from dimension resources, and subtracts the margin from
        // the translation so the pager stays put before it animates back to half the scroll
        // position.
        FrameLayout.LayoutParams lparams = ((FrameLayout.LayoutParams) mPhotoViewContainer.getLayoutParams());
        lparams.topMargin= mContext.getResources().getDimensionPixelSize(R.dimen.preview_image_margin_top);
        lparams.height = mContext.getResources().getDimensionPixelSize(R.dimen.preview_image_height);
        mPhotoViewContainer.setLayoutParams(lparams);
        mPhotoViewContainer.setTranslationY(mPhotoViewContainer.getTranslationY() - lparams.topMargin);
        mPhotoViewContainer.animate()
                .translationY(mScrollView.getScrollY() * 0.5f)
                .setDuration(300)
                .start();

        // remove the full screen padding
        mPhotoViewContainer.setPadding(0, 0, 0, 0);
        mPhotoViewContainer.setClipToPadding(false);
        ImageDetailFragment fragment = (ImageDetailFragment)mAdapter.getActiveFragment(mPhotoViewContainer, mPhotoViewContainer.getCurrentItem());
        fragment.exitFullScreen();

        // fade in actionbar
        mActionBarFader.fadeIn();
        mFullScreenIcon.animate()
                .alpha(1)
                .setDuration(300);
        recomputeOnLayout();
    }

    /**
     * Measured pager height from the last recompute; the gap fill test in onScrollChanged compares
     * scrollY against it.
     */
    private int mPhotoHeightPixels;


    /**
     * Uses the white search icon on this screen and hands its drawable to the fader; onDetach puts
     * the regular icon back.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mSearchItem = menu.findItem(R.id.action_search);
        if (mSearchItem != null) {
            mSearchItem.setIcon(R.drawable.ic_ab_search_white);
            mActionBarFader.setSearchButtonDrawable(mSearchItem.getIcon());
        }
    }
}
