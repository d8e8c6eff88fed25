/*
 * Fills the reviews block of the theme detail screen from a ThemeDetails object. bindViews finds
 * the read-more button and review containers under a root view, and showReviews inflates one row
 * per review into the list, so bindViews must run first. showReviews also stores the theme so the
 * read-more listener can open the full reviews screen for it. Reviewer photos load through the
 * given Volley ImageLoader, and each row gets a randomly chosen placeholder avatar.
 */
package com.dratano.themestore.ui.detail;

import android.app.Activity;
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

public class ReviewsSection {

    /**
     * Placeholder avatars; one is drawn at random for each review row.
     */
    public static final int[] placeholderIcons = new int[]{
            R.drawable.ic_profile_placeholder1,
            R.drawable.ic_profile_placeholder2,
            R.drawable.ic_profile_placeholder3,
            R.drawable.ic_profile_placeholder4,
            R.drawable.ic_profile_placeholder5
    };

    private ImageLoader imageLoader;
    private ImageLoader placeholderImageLoader = new ReviewImageLoader(null, null);
    private View mRootView;
    private Button readMoreButton;
    private LinearLayout reviewContainer;
    private LinearLayout reviewsList;

    private Random random = new Random();

    /**
     * Package-visible so ReadMoreClickListener can start the reviews screen from this activity.
     */
    Activity mActivity;
    /**
     * Set by showReviews and read by ReadMoreClickListener; null until showReviews first runs.
     */
    ThemeDetails themeDetails;

    public ReviewsSection(Activity activity, ImageLoader imageLoader) {
        this.mActivity = activity;
        this.imageLoader = imageLoader;
    }

    public void bindViews(View rootView) {
        this.mRootView = rootView;

        this.readMoreButton = (Button) mRootView.findViewById(R.id.review_read_more);
        this.reviewContainer = (LinearLayout) mRootView.findViewById(R.id.review_container);
        this.reviewsList = (LinearLayout)reviewContainer.findViewById(R.id.reviews);

        // The listener reads the section's fields at click time, so it uses the theme from the
        // latest showReviews call.
        readMoreButton.setOnClickListener(new ReadMoreClickListener(this));
    }

    public void showReviews(ThemeDetails theme) {
        this.themeDetails = theme;

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        final List<ThemeReview> reviews = theme.getReviews();

        // Clearing first means a repeated showReviews call replaces the rows instead of appending
        // to them.
        reviewsList.removeAllViews();
        boolean first = true;
        for (ThemeReview review : reviews) {
            ViewGroup reviewItem = (ViewGroup) inflater.inflate(R.layout.item_review, null);
            TextView reviewerName = (TextView) reviewItem.findViewById(R.id.reviewer_name);
            TextView reviewDate = (TextView) reviewItem.findViewById(R.id.review_date);
            TextView reviewTitle = (TextView) reviewItem.findViewById(R.id.review_title);
            TextView reviewText = (TextView) reviewItem.findViewById(R.id.review_fulltext);
            NetworkImageView reviewerImage = (NetworkImageView)reviewItem.findViewById(R.id.reviewer_image);
            RatingBar reviewRatingBar = (RatingBar)reviewItem.findViewById(R.id.review_rating_bar);

            reviewerName.setText(review.getReviewerName());
            // Formats the date in the default locale's default date style.
            reviewDate.setText(DateFormat.getDateInstance().format(review.getReviewDate()));
            reviewTitle.setText(review.getTitle());
            reviewText.setText(review.getComment());
            // Tapping the comment lifts any line limit it has.
            reviewText.setOnClickListener(new ExpandTextClickListener(this, reviewText));
            reviewRatingBar.setRating(review.getRating());

            String url = review.getReviewerImage();

            // One placeholder is picked per row whether or not a photo URL exists.
            int random = this.random.nextInt(placeholderIcons.length);
            // With a URL the placeholder shows only if the download fails; without one it becomes
            // the row's default image.
            if (url != null) {
                reviewerImage.setImageUrl(url, imageLoader);
                reviewerImage.setErrorImageResId(placeholderIcons[random]);
            } else {
                reviewerImage.setDefaultImageResId(placeholderIcons[random]);
            }

            // hide padding for the first review
            if (first) {
                first = false;
                // Only the top padding is zeroed; the other three sides keep the layout's values.
                reviewItem.setPadding(reviewItem.getPaddingLeft(), 0, reviewItem.getPaddingRight(), reviewItem.getPaddingBottom());
            }

            reviewsList.addView(reviewItem);
        }

        // The button follows the theme's total review count, not the rows shown: 12 total with 3
        // listed shows it, while 0 total hides it.
        int readMoreBtnVisibility = theme.getTotalReviews() == 0 ? View.GONE : View.VISIBLE;
        readMoreButton.setVisibility(readMoreBtnVisibility);

        // The container hides when no rows were added, as with an empty review list.
        int reviewVisibility = reviewsList.getChildCount() == 0 ? View.GONE : View.VISIBLE;
        reviewContainer.setVisibility(reviewVisibility);
    }

    /**
     * Adds nothing to Volley's ImageLoader beyond passing its queue and cache to the parent
     * constructor; the section builds one with both set to null.
     */
    public class ReviewImageLoader extends ImageLoader {
        private Random random = new Random();

        /**
         * Constructs a new ImageLoader.
         *
         * @param queue      The RequestQueue to use for making image requests.
         * @param imageCache The cache to use as an L1 cache.
         */
        public ReviewImageLoader(RequestQueue queue, ImageCache imageCache) {
            super(queue, imageCache);
        }
    }
}
