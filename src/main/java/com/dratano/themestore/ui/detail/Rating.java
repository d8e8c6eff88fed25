/*
 * Drives the rating block of a theme page: the average score, the review and download counts, and
 * a button that opens the rate dialog. bindView wires the views and the button. refreshUi stores
 * the details, fills the views, and records the title and version code the dialog needs, so a tap
 * before the first refresh sends a null title and version 0. onActivityResult restyles the button
 * from the dialog's result without a new refresh. The button reads "rated" when the user has a
 * review and "rate" otherwise. In the "rate" case it is shown only if the theme's id is an
 * installed package.
 */
package com.dratano.themestore.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themes.store.api.v1.listings.ThemeReview;
import com.dratano.themestore.R;
import com.dratano.themestore.util.ThemeStoreStats;

public class Rating {
    private TextView mRatingNumber;
    private RatingBar mRatingBar;
    private Button mRatingBtn;
    private TextView mNumOfRatings;
    private TextView mNumOfDownloads;

    private Context mContext;
    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;
    private ThemeDetails mThemeDetails;
    private String mPkgName;
    private String mThemeName;
    private int mVersionCode;
    private View mRootView;
    private ThemeStoreStats mStats;

    public Rating(Context context, FragmentManager fragmentManager, Fragment currentFragment,
            String packageName, ThemeStoreStats stats) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mCurrentFragment = currentFragment;
        mPkgName = packageName;
        mStats = stats;
    }

    public void bindView(View v) {
        mRootView = v;
        mRatingNumber = (TextView) mRootView.findViewById(R.id.rating_number);
        mRatingBar = (RatingBar) mRootView.findViewById(R.id.rating_bar);
        mRatingBtn = (Button) mRootView.findViewById(R.id.rating_btn);
        mNumOfRatings = (TextView) mRootView.findViewById(R.id.num_of_ratings);
        mNumOfDownloads = (TextView) mRootView.findViewById(R.id.num_of_downloads);

        mRatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = null;
                String comment = null;
                // Without a saved review, the dialog gets -1 stars and a null title and comment.
                // With one, it gets that review's rating, title and comment.
                double stars = -1.0;
                if (mThemeDetails != null && mThemeDetails.getMyReview() != null) {
                    ThemeReview myReview = mThemeDetails.getMyReview();
                    title = myReview.getTitle();
                    comment = myReview.getComment();
                    stars = myReview.getRating();
                }
                RateDialog dialogue = RateDialog.newInstance(
                        mPkgName, mThemeName, mVersionCode, (float) stars, title, comment);
                // The target fragment lets the dialog report its result to that fragment under
                // REQUEST_RATE_THEME.
                if (mCurrentFragment != null) {
                    dialogue.setTargetFragment(mCurrentFragment, ComponentDetailFragment.REQUEST_RATE_THEME);
                }
                dialogue.show(mFragmentManager, "rate-dialog");
                mStats.trackEvent("theme_details", "counts", "rating_dialog_opened");
            }
        });
    }

    public void refreshUi(ThemeDetails details) {
        // Null details leave both the views and the stored details unchanged.
        if (details == null) {
            return;
        }

        mThemeDetails = details;

        // Uses the default locale and one decimal: 3.67 shows as "3.7", or "3,7" in locales with a
        // comma separator.
        String rating = String.format("%.1f", mThemeDetails.getRating());
        String numOfDownloads = mContext.getString(
                R.string.downloads, mThemeDetails.getTotalDownloads());

        mRatingNumber.setText(rating);
        mRatingBar.setRating((float) mThemeDetails.getRating());
        // The button's state depends only on whether the user has a review, not on its score.
        boolean hasRating = mThemeDetails.getMyReview() != null;

        styleRatingBtn(hasRating);

        mNumOfRatings.setText(Integer.toString(mThemeDetails.getTotalReviews()));
        mNumOfDownloads.setText(numOfDownloads);

        // for the rate dialog
        mThemeName = mThemeDetails.getTitle();
        mVersionCode = details.getVersionCode();
    }

    /**
     * Install status is checked each time the button is styled, so styling from a dialog result
     * also picks up an install or removal since the last refresh.
     */
    private void styleRatingBtn(boolean hasRating) {
        boolean isInstalled = false;

        // the theme counts as installed if the package manager knows its id
        try {
            if (mThemeDetails != null) {
                final PackageManager pm = mContext.getPackageManager();
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the next line means the package is installed. With no details stored
                // yet, isInstalled stays false.
                pm.getPackageInfo(mThemeDetails.getId(), 0);
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
            // not installed
        }

        // The rated branch leaves the button's visibility as it was.
        if (hasRating) {
            mRatingBtn.setBackgroundResource(R.drawable.bg_button_hollow_rated);
            mRatingBtn.setTextColor(mContext.getResources()
                    .getColor(R.color.details_rated_text));
            mRatingBtn.setText(R.string.rated);
        } else {
            mRatingBtn.setBackgroundResource(R.drawable.bg_button_hollow);
            mRatingBtn.setTextColor(mContext.getResources()
                    .getColor(R.color.details_rate_text));
            mRatingBtn.setText(R.string.rate);
            mRatingBtn.setVisibility(isInstalled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only REQUEST_RATE_THEME is handled. Any other result code, such as a cancel, leaves the
     * button as it is.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ComponentDetailFragment.REQUEST_RATE_THEME:
                // RESULT_OK means a rating was saved, and RESULT_RATING_DELETED means it was
                // removed. Deleting brings back the "rate" style together with its install check.
                if (resultCode == Activity.RESULT_OK) {
                    // rating submitted
                    styleRatingBtn(true);
                } else if (resultCode == ComponentDetailFragment.RESULT_RATING_DELETED) {
                    // rating deleted
                    styleRatingBtn(false);
                }
        }
    }
}
