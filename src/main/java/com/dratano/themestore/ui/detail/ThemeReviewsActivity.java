/*
 * Shows a theme's full list of reviews below a ratings header. onCreate reads the package, title
 * and review count that newIntent put in the extras, builds the custom action bar, list, header
 * and no-connection panel, then starts the details request and the first page of reviews. Listener
 * objects in this package receive both responses, update the loading flags and call setState,
 * which redraws through refreshViews only when the state changes. ReviewsAdapter collects reviews
 * page by page; onRatingSaved empties it and reloads from page 0.
 */
package com.dratano.themestore.ui.detail;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.widget.scroll.EndlessScrollListener;
import com.dratano.themes.store.api.v1.PagedResponse;
import com.dratano.themes.store.api.v1.SingleResponse;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themes.store.api.v1.listings.ThemeReview;
import com.dratano.themestore.R;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.api.ThemeDetailProvidedRequest;
import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.util.BitmapLruCache;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.ThemeReviewsRequest;
import com.dratano.themestore.util.ThemeStoreStats;
import com.welvevex.android.dagger.InjectingFragmentActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.inject.Inject;

public class ThemeReviewsActivity extends InjectingFragmentActivity implements
        RateDialog.RateDialogCallback {
    private String pkgName;
    /**
     * ReviewsResponseListener asks this for further pages; onRatingSaved replaces it with a fresh
     * one.
     */
    EndlessScrollListener pagingScrollListener;
    private String title;
    private int numReviews;
    /**
     * Public so the injection adapter can assign these; onCreate reads them after super.onCreate,
     * so they must be set by then.
     */
    @Inject public StoreAccountManager mStoreAccountManager;
    @Inject public ThemeStoreStats mStats;
    ListView mList;
    private Button retryButton;
    ReviewsAdapter reviewsAdapter;
    private RequestQueue requestQueue;
    private ProgressBar loadingProgress;
    private RatingSection detailsHeader;
    private TextView noConnectionText;
    View noConnectionContainer;
    private ViewGroup headerView;
    private ImageLoader imageLoader;
    ThemeDetails themeDetails;
    /**
     * Each is set true when its request is queued and cleared by the response listeners; a reviews
     * page sets the loaded state only once detailsLoading is false.
     */
    boolean reviewsLoading, detailsLoading;
    /**
     * Starts as loading, so the setState(STATE_LOADING) calls made during onCreate change nothing;
     * the refreshViews call at the end of onCreate draws that first state.
     */
    private int mState = STATE_LOADING;

    /**
     * State codes are compared only by equality; the listener classes use the package-private
     * ones.
     */
    static final int STATE_LOADED = 0;
    static final int STATE_NO_CONNECTION = 1;
    static final int STATE_ERROR = 2;
    private static final int STATE_LOADING = 4;

    boolean hasMoreReviews = false;

    // callback for when the details request completes
    Response.Listener<SingleResponse<ThemeDetails>> detailsListener =
            new ThemeDetailsListener(this);

    // callback for when the reviews request completes
    Response.Listener<PagedResponse<ThemeReview>> reviewsListener =
            new ReviewsResponseListener(this);

    // callback for if error occurs when loading the details or reviews
    Response.ErrorListener errorListener = new ReviewsErrorListener(this);

    /**
     * Creates an intent that opens the reviews activity
     * @param context context to use when creating the intent
     * @param packageName the package of the theme
     * @param title title of the theme
     * @param numReviews how many reviews this theme has
     * @return the intent for this activity
     */
    public static Intent newIntent(Context context, String packageName, String title,
            int numReviews) {
        Intent intent = new Intent();
        intent.setClass(context, ThemeReviewsActivity.class);
        Bundle bundle = new Bundle();
        // These keys must match the ones onCreate reads back.
        bundle.putString("pkgName", packageName);
        bundle.putString("title", title);
        bundle.putInt("numReviews", numReviews);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = ThemeApplication.getRequestQueue();
        int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass();
        // One sixteenth of the app's memory class, converted from megabytes to bytes: a memory
        // class of 64 gives 4,194,304.
        final int cacheSize = 1024 * 1024 * memClass / 16;
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(cacheSize));
        
        // Expects the extras written by newIntent.
        Bundle bundle = getIntent().getExtras();
        pkgName = bundle.getString("pkgName");
        title = bundle.getString("title");
        numReviews = bundle.getInt("numReviews");

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View actionBarHeadless = layoutInflater.inflate(R.layout.action_bar_cancelable, null);
        // This call replaces every display option, so only the custom view is shown, not the
        // standard title or home icon.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getActionBar().setCustomView(actionBarHeadless);
        TextView titleView = (TextView) actionBarHeadless.findViewById(R.id.title);
        // The plural form is chosen by numReviews and the theme title is formatted into it.
        titleView.setText(getResources().getQuantityString(R.plurals.all_reviews_title, numReviews,
                title));
        titleView.setAllCaps(true);
        ((ImageView) actionBarHeadless.findViewById(R.id.close))
                .setOnClickListener(new CloseClickListener(this));

        setContentView(R.layout.activity_full_review_list);
        mList = (ListView) findViewById(R.id.list);

        reviewsAdapter = new ReviewsAdapter(this, requestQueue);
        mList.setAdapter(reviewsAdapter);

        headerView = (ViewGroup) layoutInflater.inflate(
                R.layout.include_details_ratings, null, false);
        // A ListView header needs AbsListView.LayoutParams; its height is fixed by a dimension
        // resource.
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.ratings_header_height)));

        detailsHeader = new RatingSection(this, getSupportFragmentManager(), null, pkgName, mStats);
        // The header's views are bound now and filled with details on each refreshViews call.
        detailsHeader.bindViews(headerView);
        mList.addHeaderView(headerView);

        View emptyView = findViewById(android.R.id.empty);
        mList.setEmptyView(emptyView);

        noConnectionContainer = findViewById(R.id.no_connection_container);
        retryButton = (Button)findViewById(R.id.no_connection_button);
        retryButton.setOnClickListener(new NoConnectionRetryListener(this));
        noConnectionText = (TextView)findViewById(R.id.no_connection_text);
        loadingProgress = (ProgressBar)findViewById(R.id.no_connection_loading);

        pagingScrollListener = new ReviewsScrollListener(this, 5, 0);
        mList.setOnScrollListener(pagingScrollListener);

        // Both requests are queued first; since their setState calls do not redraw, the explicit
        // refreshViews draws the loading panel.
        loadDetails();
        loadReviews(0);
        refreshViews();
    }

    /**
     * Loads theme details from server
     */
    void loadDetails() {
        ThemeDetailProvidedRequest detailsRequest = new ThemeDetailProvidedRequest(pkgName,
                StoreUtils.getScreenDimensions(this),
                mStoreAccountManager,
                detailsListener,
                errorListener);
        requestQueue.add(detailsRequest);
        // Volley delivers the response later on the main thread, so this flag is set before the
        // listener can clear it.
        detailsLoading = true;
        setState(STATE_LOADING);
    }

    /**
     * Loads the reviews for this theme from server
     * @param pageNum page to load, 0 is most recent reviews
     */
    final void loadReviews(int pageNum) {
        ThemeReviewsRequest reviewRequest = new ThemeReviewsRequest(pkgName, pageNum,
                mStoreAccountManager, reviewsListener, errorListener);
        requestQueue.add(reviewRequest);
        reviewsLoading = true;
        setState(STATE_LOADING);
    }

    /**
     * Updates the UI with an appropriate view based on current state. Loading screen, error or
     * the rating data and current reviews
     */
    final void refreshViews() {
        // Loading and no-connection both show the panel with a spinner, error shows the retry
        // button, and loaded slides the panel away; the header shows only when loaded.
        switch (mState) {
            case STATE_LOADED:
                headerView.setVisibility(View.VISIBLE);
                hideNoConnection();
                break;
            case STATE_NO_CONNECTION:
                showNoConnection();
                headerView.setVisibility(View.GONE);
                break;
            case STATE_ERROR:
                showRetryButton();
                headerView.setVisibility(View.GONE);
                break;
            case STATE_LOADING:
                showNoConnection();
                headerView.setVisibility(View.GONE);
                break;
        }
        // Binds whatever themeDetails holds at this point; it stays null until it is assigned.
        detailsHeader.bindDetails(themeDetails);
    }

    private void showNoConnection() {
        noConnectionContainer.setVisibility(View.VISIBLE);

        // The message is cleared and the spinner replaces the retry button.
        noConnectionText.setText(null);
        retryButton.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
    }

    private void hideNoConnection() {
        // Already-hidden panels are skipped; otherwise the panel slides down by its own height
        // while fading out, and the listener resets it afterwards.
        if (noConnectionContainer.getVisibility() != View.INVISIBLE) {
            noConnectionContainer.animate()
                    .translationY(noConnectionContainer.getHeight())
                    .alpha(0f)
                    .setInterpolator(new AccelerateInterpolator(1f))
                    .setDuration(250l)
                    .setListener(new NoConnectionAnimatorListener(this))
                    .start();
        }
    }

    private void showRetryButton() {
        // Animates only when the panel was hidden; coming from loading, where it is already
        // visible, just the spinner is swapped for the button.
        boolean animateInComponents = noConnectionContainer.getVisibility() != View.VISIBLE;
        noConnectionContainer.setVisibility(View.VISIBLE);
        if (animateInComponents) {
            // The panel starts faded out and shifted down by its own height so it can slide up
            // into place.
            noConnectionContainer.setAlpha(0f);
            noConnectionContainer.setTranslationY(noConnectionContainer.getHeight());
            // setListener(null) drops the listener a hide may have left, which would otherwise
            // hide the panel again when this animation ends.
            noConnectionContainer.animate()
                    .translationY(0)
                    .alpha(1f)
                    .setInterpolator(new DecelerateInterpolator(1f))
                    .setDuration(250l)
                    .setListener(null)
                    .start();
        }

        retryButton.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }

    final void setState(int state) {
        // Redraws only on a real change, so repeated calls with the same state do nothing.
        if (mState != state) {
            mState = state;
            refreshViews();
        }
    }

    @Override
    public void onRatingSaved() {
        // Reloads the details (the rating summary may have changed), empties the list and sets
        // RESULT_OK so the caller can tell a rating was saved.
        loadDetails();
        reviewsAdapter.clearReviews();
        reviewsAdapter.notifyDataSetChanged();
        // A new listener pages the new list from the start, as on first opening.
        pagingScrollListener = new ReviewsScrollListener(this, 5, 0);
        mList.setOnScrollListener(pagingScrollListener);
        setResult(RESULT_OK);
        loadReviews(0);
    }

    /**
     * Holds one row's views, stored as the row's tag so recycled rows skip the lookups.
     */
    public static class ReviewViewHolder {
        public TextView reviewerName;
        public TextView reviewText;
        public TextView reviewDate;
        public TextView title;
        public NetworkImageView reviewerImage;
        public RatingBar ratingBar;
        public View lineBreak;
    }

    public class ReviewsAdapter extends BaseAdapter {
        /**
         * A cursor with no rows and no columns, so cursor.getCount() is 0 and adapter positions
         * map straight onto the reviews list.
         */
        private final Cursor emptyCursor = new MatrixCursor(new String[0]);
        private Context mContext;
        private ArrayList<ThemeReview> reviews = new ArrayList<>();
        private Cursor cursor = emptyCursor;
        private ImageLoader imageLoader;
        private RequestQueue requestQueue;
        private Random random;

        public ReviewsAdapter(Context context, RequestQueue requestQueue) {
            mContext = context;
            random = new Random();
            this.requestQueue = requestQueue;
            int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                    .getMemoryClass();
            final int cacheSize = 1024 * 1024 * memClass / 16;
            imageLoader = new ImageLoader(this.requestQueue, new BitmapLruCache(cacheSize));
        }

        @Override
        public int getCount() {
            // The cursor's rows plus the loaded reviews; with the empty cursor this is just the
            // review count.
            return cursor.getCount() + reviews.size();
        }

        public void clearReviews() {
            reviews.clear();
        }

        public void addReviews(List<ThemeReview> reviewList) {
            reviews.addAll(reviewList);
        }

        @Override
        public Object getItem(int position) {
            // Indexes reviews with no cursor offset, which matches bindReview only while the
            // cursor has zero rows.
            return reviews.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are inflated and looked up only for new rows; recycled rows reuse the holder
            // in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_review_full, parent, false);
                ReviewViewHolder viewHolder = new ReviewViewHolder();
                viewHolder.reviewerName = (TextView)convertView.findViewById(R.id.reviewer_name);
                viewHolder.reviewDate = (TextView)convertView.findViewById(R.id.review_date);
                viewHolder.title = (TextView)convertView.findViewById(R.id.review_title);
                viewHolder.reviewText = (TextView)convertView.findViewById(R.id.review_fulltext);
                viewHolder.reviewerImage =
                        (NetworkImageView)convertView.findViewById(R.id.reviewer_image);
                viewHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.review_rating_bar);
                viewHolder.lineBreak = convertView.findViewById(R.id.line_break_container);
                convertView.setTag(viewHolder);
            }
            bindReview(position, convertView);
            return convertView;
        }

        private void bindReview(int position, View convertView) {
            ReviewViewHolder viewHolder = (ReviewViewHolder)convertView.getTag();

            // The cursor's rows come first, so positions past them index into reviews; with 0
            // cursor rows, position 3 reads reviews.get(3).
            int pos = position - cursor.getCount();
            ThemeReview item = reviews.get(pos);
            viewHolder.title.setText(item.getTitle());
            viewHolder.reviewText.setText(item.getComment());
            viewHolder.reviewerName.setText(item.getReviewerName());
            viewHolder.ratingBar.setRating(item.getRating());
            // Medium date style in the device's default locale.
            final DateFormat format =
                    DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            viewHolder.reviewDate.setText(format.format(item.getReviewDate()));
            viewHolder.reviewerImage.setImageUrl(item.getReviewerImage(), imageLoader);
            // The placeholder is picked at random on every bind, so the same row can show a
            // different one after it is rebound.
            int reviewPic = random.nextInt(ReviewsSection.placeholderIcons.length);
            viewHolder.reviewerImage.setDefaultImageResId(ReviewsSection.placeholderIcons[reviewPic]);
            // Only the first review row shows the line break.
            viewHolder.lineBreak.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
