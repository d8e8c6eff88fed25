/*
 * Builds one row per review of a theme into a vertical list and wires a button that opens the full
 * review list. bindView looks up the views and must run before refreshUi, which clears and refills
 * the list on each call. The button's click listener reads the details stored by the latest
 * refreshUi call. Reviewer photos load through the supplied image loader, with a randomly picked
 * placeholder avatar as the fallback.
 */
package com.dratano.themestore.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themes.store.api.v1.listings.ThemeReview;
import com.dratano.themestore.R;

import java.text.DateFormat;
import java.util.List;
import java.util.Random;

public class Reviews {

    /**
     * Placeholder avatars; one is drawn at random per row on every refresh, so the same reviewer
     * may get a different one each time.
     */
    public static final int[] UNKNOWN_USER_IMAGES = {
        R.drawable.ic_profile_placeholder1, R.drawable.ic_profile_placeholder2,
        R.drawable.ic_profile_placeholder3, R.drawable.ic_profile_placeholder4,
        R.drawable.ic_profile_placeholder5
    };
    private View mRootView;
    private LinearLayout mReviews;
    private LinearLayout mReviewContainer;
    private Button mReadMoreReviewsBtn;
    private Random mRandom = new Random();
    private Activity mActivity;
    private ThemeDetails mDetails;
    private ImageLoader mImageLoader;
    private ImageLoader mAlwaysErrorImageLoader = new ErrorImageLoader(null, null);

    public Reviews(Activity activity, ImageLoader loader) {
        mActivity = activity;
        mImageLoader = loader;
    }

    /**
     * The reviews list is looked up inside the container, and the click listener sends the id,
     * title and total review count with request code 1.
     */
    public void bindView(View v) {
        mRootView = v;

        mReadMoreReviewsBtn =
                (Button) mRootView.findViewById(R.id.review_read_more);

        mReviewContainer = (LinearLayout) mRootView.findViewById(R.id.review_container);

        mReviews = (LinearLayout) mReviewContainer.findViewById(R.id.reviews);

        mReadMoreReviewsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ThemeReviewsActivity.newIntent(mActivity,
                        mDetails.getId(), mDetails.getTitle(), mDetails.getTotalReviews());
                mActivity.startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Old rows are removed first, so calling this again with new details replaces the list instead
     * of appending to it. For three reviews, three rows are added and only the first has its top
     * padding set to zero.
     */
    public void refreshUi(ThemeDetails details) {
        mDetails = details;

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // add our reviews
        List<ThemeReview> reviews = details.getReviews();
        boolean first = true;

        // remove any existing reviews
        mReviews.removeAllViews();

        for (ThemeReview review : reviews) {
            // With a null parent, layout parameters on the row's XML root are not applied; addView
            // gives the row the list's default parameters.
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.item_review, null);

            final TextView reviewerName = (TextView) view.findViewById(R.id.reviewer_name);
            final TextView reviewDate = (TextView) view.findViewById(R.id.review_date);
            final TextView reviewTitle = (TextView) view.findViewById(R.id.review_title);
            final TextView reviewFullText = (TextView) view.findViewById(R.id.review_fulltext);
            final NetworkImageView reviewerImage = (NetworkImageView) view.findViewById(R.id.reviewer_image);
            final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.review_rating_bar);

            reviewerName.setText(review.getReviewerName());

            // Formatted in the device's default locale with the default date style.
            final String reviewDateText = DateFormat.getDateInstance().format(review.getReviewDate());
            reviewDate.setText(reviewDateText);
            reviewTitle.setText(review.getTitle());

            // remove the top padding of the first review
            if (first) {
                view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
                first = false;
            }

            reviewFullText.setText(review.getComment());
            // Tapping the comment lifts its line limit so the full text shows; nothing collapses
            // it again.
            reviewFullText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reviewFullText.setMaxLines(Integer.MAX_VALUE);
                }
            });
            ratingBar.setRating(review.getRating());

            final String reviewerImageUrl = review.getReviewerImage();
            // Drawn before the null check, so both branches use it.
            int random = mRandom.nextInt(UNKNOWN_USER_IMAGES.length);
            // With a URL, the placeholder appears only if the load fails; without one, it is set
            // as the default image shown while no URL is set.
            if (reviewerImageUrl != null) {
                reviewerImage.setImageUrl(reviewerImageUrl, mImageLoader);
                reviewerImage.setErrorImageResId(UNKNOWN_USER_IMAGES[random]);
            }
            else {
                reviewerImage.setDefaultImageResId(UNKNOWN_USER_IMAGES[random]);
            }

            mReviews.addView(view);
        }

        // Follows the server's total count, not the number of rows added here.
        if (details.getTotalReviews() == 0) {
            mReadMoreReviewsBtn.setVisibility(View.GONE);
        }
        else {
            mReadMoreReviewsBtn.setVisibility(View.VISIBLE);
        }

        // Hides the whole section when no rows were added, for example when the review list is
        // empty.
        mReviewContainer.setVisibility(mReviews.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * Passes the queue and cache straight to ImageLoader and overrides nothing.
     */
    public class ErrorImageLoader extends ImageLoader {
        private Random mRandom = new Random();
        public ErrorImageLoader(RequestQueue queue, ImageCache imageCache) {
            super(queue, imageCache);
        }
    }

}
