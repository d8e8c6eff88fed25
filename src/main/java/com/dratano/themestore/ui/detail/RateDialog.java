/*
 * Dialog fragment in which a user gives a theme a star rating with an optional title and message,
 * then submits it, or updates or deletes an earlier review. newInstance packs the theme and any
 * existing review into the arguments. onCreate reads the theme fields, onCreateView binds the
 * views and pre-fills the form, and onStart sizes the window and fetches the shared Volley queue.
 * onClick sends a submit or delete request whose results go to the listener objects below, while
 * showLoading and showError swap the form for a status panel with a retry button.
 */
package com.dratano.themestore.ui.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratano.themes.store.api.v1.reviews.UserReview;
import com.dratano.themestore.R;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.api.DeleteRatingRequest;
import com.dratano.themestore.api.SubmitRatingRequest;
import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.util.ThemeStoreStats;
import com.welvevex.android.dagger.InjectingDialogFragment;

import javax.inject.Inject;

public class RateDialog extends InjectingDialogFragment implements View.OnClickListener {

    /**
     * Built once when the class is initialised, so a later change to ThemeApplication.serverUrl
     * does not reach this prefix.
     */
    private static final String REVIEWS_URL = ThemeApplication.serverUrl + "reviews/";

    @Inject
    public ThemeStoreStats mStats;

    @Inject
    public StoreAccountManager mStoreAccountManager;

    private RequestQueue requestQueue;
    /**
     * Appended to the submit URL; the delete request is built without it.
     */
    private int mVersionCode;

    /**
     * Set from the arguments. It picks the Update or Submit label, shows the delete button, and
     * keeps onDismiss from reporting stats.
     */
    private boolean hasExistingReview;
    private ViewGroup emptyView;
    private TextView themeNameView;

    private TextView reviewTitleView;
    private TextView reviewMessageView;

    private RatingBar ratingBar;
    private Button submitButton;
    private Button deleteButton;
    private ProgressBar loadingProgress;

    private ViewGroup ratingContainer;

    private TextView statusText;
    private Button retryButton;

    private String packageName;
    private String themeTitle;

    /**
     * In this class it is read only in onDismiss, where it is passed to trackRating.
     */
    boolean ratingChanged = false;

    /**
     * When true, onDismiss skips the stats report.
     */
    boolean submitted = false;

    /**
     * Whether the last request sent was a delete, so the error view's retry repeats it.
     */
    private boolean deleting = false;

    /**
     * Each listener holds this dialog and is created with each instance, so responses reach the
     * dialog that sent the request.
     */
    Response.Listener<UserReview> submitListener = new RateDialogResponseListener(this);

    Response.Listener<Response> deleteListener = new RateDialogSuccessListener(this);

    Response.ErrorListener errorListener = new RateDialogErrorListener(this);

    public static RateDialog newInstance(String packageName, String title, int versionCode,
            float rating, String reviewTitle, String reviewMsg) {
        Bundle args = new Bundle();
        args.putString("pkgname", packageName);
        args.putString("title", title);
        args.putInt("versionCode", versionCode);
        args.putFloat("rating", rating);
        args.putString("reviewTitle", reviewTitle);
        args.putString("reviewMsg", reviewMsg);
        // A rating of -1 marks no rating. For example, rating -1 with a null title and message
        // gives false, while rating -1 with a title, or rating 3.5 with no text, gives true.
        boolean hasReview = rating != -1 || reviewTitle != null || reviewMsg != null;
        args.putBoolean("existingReview", hasReview);

        RateDialog dialog = new RateDialog();
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from newInstance; a dialog built another way has none, and these reads
        // would throw.
        Bundle args = getArguments();

        packageName = args.getString("pkgname");
        themeTitle = args.getString("title");
        mVersionCode = args.getInt("versionCode");
        hasExistingReview = args.getBoolean("existingReview");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogNoBorder);
        // Removes the platform title bar; the header comes from the layout's own theme_name view
        // instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reports only an abandoned first rating: nothing was submitted and there was no earlier
        // review. It reads the text views, so it relies on onCreateView having run.
        if (!submitted && !hasExistingReview) {
            mStats.trackRating(packageName, ratingChanged,
                        !TextUtils.isEmpty(reviewTitleView.getText()),
                        !TextUtils.isEmpty(reviewMessageView.getText()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the dialog fragment places the returned view in its dialog.
        ScrollView layout = (ScrollView) inflater.inflate(R.layout.fragment_rate_theme, null);

        ratingContainer = (ViewGroup) layout.findViewById(R.id.rating_container);
        themeNameView = (TextView) layout.findViewById(R.id.theme_name);
        reviewTitleView = (TextView) layout.findViewById(R.id.title);
        reviewMessageView = (TextView) layout.findViewById(R.id.message);
        ratingBar = (RatingBar) layout.findViewById(R.id.rating);
        submitButton = (Button) layout.findViewById(R.id.submit);
        deleteButton = (Button) layout.findViewById(R.id.delete);

        emptyView = (ViewGroup) layout.findViewById(android.R.id.empty);
        emptyView.setVisibility(View.GONE);
        loadingProgress = (ProgressBar) layout.findViewById(R.id.loadingAnim);
        statusText = (TextView) layout.findViewById(R.id.status_text);
        retryButton = (Button) layout.findViewById(R.id.retry);
        retryButton.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        reviewMessageView.addTextChangedListener(new ReviewTextWatcher(this, layout));

        fillFromArguments();
        populateHeader();

        return layout;
    }

    private void populateHeader() {
        String title = getActivity().getString(R.string.rate_title, themeTitle);
        themeNameView.setText(title);

        // With an existing review the button reads Update and the delete button shows; otherwise
        // it reads Submit and delete is gone.
        int submittedButtonText = hasExistingReview ? R.string.update : R.string.submit;
        submitButton.setText(submittedButtonText);

        int deleteVisibility = hasExistingReview ? View.VISIBLE : View.GONE;
        deleteButton.setVisibility(deleteVisibility);
    }

    private void fillFromArguments()  {
        Bundle args = getArguments();
        // The default -1 is the same sentinel newInstance uses, so a missing key and no rating are
        // treated alike. Exact float equality works because -1 is stored and read back unchanged.
        float rating = args.getFloat("rating", -1);
        String reviewMsg = args.getString("reviewMsg");
        String reviewTitle = args.getString("reviewTitle");

        if (rating != -1) {
            ratingBar.setRating(rating);
        }

        // A null title or message leaves the layout's default text in place.
        if (reviewMsg != null) {
            reviewMessageView.setText(reviewMsg);
        }

        if (reviewTitle != null) {
            reviewTitleView.setText(reviewTitle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // resize ourselves
        int width = getResources().getDimensionPixelSize(R.dimen.rating_popup_width);
        int height = getResources().getDimensionPixelSize(R.dimen.rating_popup_height);
        // The window gets a fixed pixel size from dimension resources, set again on every start.
        getDialog().getWindow().setLayout(width, height);

        // grab a request queue for volley
        requestQueue = ThemeApplication.getRequestQueue();
    }

    /**
     * requestQueue is set only in onStart, so a click must come after it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A retry after a failed delete is turned into a delete. After a failed submit, deleting
        // is false, so the retry falls through to the submit case below.
        if (id == R.id.retry && deleting) {
            id = R.id.delete;
        }

        switch (id) {
            // Retry after a failed submission builds and sends it again from whatever the form
            // holds now; retry after a failed delete sends the delete again.
            case R.id.retry:
            case R.id.submit:
                // A rating of 0 means no star is set; the toast asks for one and nothing is sent.
                if (ratingBar.getRating() == 0) {
                    // User must rate the theme to submit a review
                    Toast.makeText(getActivity(), R.string.rate_the_theme,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                showLoading();
                // Cleared so that a retry after this request resubmits rather than deletes.
                deleting = false;

                UserReview myreview = new UserReview();
                myreview.setComment(reviewMessageView.getText().toString());
                // The cast drops any half star, so 3.5 is sent as 3.
                myreview.setRating((int) ratingBar.getRating());
                myreview.setTitle(reviewTitleView.getText().toString());

                // For package name p and version 42 this gives REVIEWS_URL + p + "/42".
                String url = new StringBuilder(REVIEWS_URL).append(packageName).
                        append('/').append(mVersionCode).toString();

                SubmitRatingRequest req = new SubmitRatingRequest(url, mStoreAccountManager,
                                            myreview, submitListener, errorListener);
                requestQueue.add(req);
                break;
            case R.id.delete:
                // Set before sending so the retry button repeats the delete if it fails.
                deleting = true;
                DeleteRatingRequest delRequest = new DeleteRatingRequest(packageName,
                        mStoreAccountManager, deleteListener, errorListener);
                // The target is told once the delete succeeds (RateDialogSuccessListener).
                requestQueue.add(delRequest);
                break;
        }
    }

    /**
     * INVISIBLE keeps the form's space in the layout while the status panel shows only the
     * spinner.
     */
    private void showLoading() {
        ratingContainer.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);

        loadingProgress.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Package-private, so the listener classes in this package can call it; its retry button leads
     * back into onClick.
     */
    final void showError() {
        ratingContainer.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);

        loadingProgress.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.error_connection);
    }

    public interface RateDialogCallback {
        void onRatingSaved();
    }
}
