/*
 * Robolectric tests of rating, deleting a rating, the all-reviews list and reporting a theme. Each
 * test drives real views and dialogs found by tag, then checks both the screen and the request log
 * of the shared stub server. Most tests open a loaded detail page through DetailTestSupport, act
 * through the "rate-dialog" or "report-theme-dialog" fragment, and wait with TestStore.idleUntil
 * for the page to reload. Request counts are taken as baselines after loading, because the page
 * load itself already logs requests. Tests that stop the server restart it in a finally block so
 * later steps still find it.
 */
package com.dratano.themestore.ui.detail;

import static com.dratano.themestore.ui.detail.DetailTestSupport.count;
import static com.dratano.themestore.ui.detail.DetailTestSupport.detail;
import static com.dratano.themestore.ui.detail.DetailTestSupport.openLoaded;
import static com.dratano.themestore.ui.detail.DetailTestSupport.text;
import static com.dratano.themestore.ui.detail.DetailTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dratano.stubserver.StoreStubServer;
import com.dratano.themes.store.api.v1.PagedResponse;
import com.dratano.themes.store.api.v1.listings.ThemeReview;
import com.dratano.themestore.R;
import com.dratano.themestore.ui.StoreActivity;
import com.dratano.themestore.util.TestStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    /**
     * Pending transactions are run first because a dialog shown or dismissed by a click is only
     * committed later. Without this, findFragmentByTag could miss a new dialog or still return a
     * dismissed one.
     */
    private static DialogFragment dialog(FragmentActivity a, String tag) {
        a.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the rate dialog from the detail page, sets the stars and submits or deletes. */
    private static void rate(StoreActivity a, float stars, int button) {
        // Needs a loaded detail page. The dialog found next holds the RatingBar, the message field
        // and the submit, delete and retry buttons used by the tests.
        view(a, R.id.rating_btn).performClick();
        View v = dialog(a, "rate-dialog").getView();
        ((RatingBar) v.findViewById(R.id.rating)).setRating(stars);
        ((TextView) v.findViewById(R.id.message)).setText("Stars: " + stars);
        // button is R.id.submit or R.id.delete. With zero stars, submit only shows a toast, as the
        // first test checks.
        v.findViewById(button).performClick();
    }

    private static void idleUntilReloaded(StoreActivity a, String rateButton) {
        // A reload counts as finished only when the dialog is gone, the fragment's state is back
        // to 0 and the rate button shows the expected label.
        TestStore.idleUntil(() -> dialog(a, "rate-dialog") == null && detail(a).state == 0
                && text(detail(a).getView(), R.id.rating_btn).equals(rateButton));
    }

    @Test
    public void ratingAnInstalledThemeSavesAndUpdatesIt() {
        TestStore.installTheme(RuntimeEnvironment.getApplication(), "com.nordlicht.fjord", 7);
        StoreActivity a = openLoaded("token-rate", "com.nordlicht.fjord");
        // Baseline taken after loading, so the later posts + 2 check counts only the two
        // submissions made by this test.
        long posts = count("POST", "reviews/com.nordlicht.fjord/");
        assertEquals(View.VISIBLE, view(a, R.id.rating_btn).getVisibility());
        assertEquals(a.getString(R.string.rate), text(detail(a).getView(), R.id.rating_btn));

        // Zero stars is rejected without a request: a toast asks for a rating, the POST count
        // stays the same, and the dialog stays open so the next lines can reuse it.
        rate(a, 0, R.id.submit);
        assertEquals(a.getString(R.string.rate_the_theme), ShadowToast.getTextOfLatestToast());
        assertEquals(posts, count("POST", "reviews/com.nordlicht.fjord/"));
        ((RatingBar) dialog(a, "rate-dialog").getView().findViewById(R.id.rating)).setRating(4);
        dialog(a, "rate-dialog").getView().findViewById(R.id.submit).performClick();
        // After a successful submit, the button label changes from rate to rated and the reloaded
        // details carry the new review.
        idleUntilReloaded(a, a.getString(R.string.rated));
        assertEquals(4, detail(a).themeDetails.getMyReview().getRating(), 0);

        rate(a, 2, R.id.submit);
        // When the dialog is reopened over an existing review, its submit button reads update
        // instead.
        assertEquals(a.getString(R.string.update),
                ((TextView) dialog(a, "rate-dialog").getView().findViewById(R.id.submit)).getText());
        idleUntilReloaded(a, a.getString(R.string.rated));
        assertEquals(2, detail(a).themeDetails.getMyReview().getRating(), 0);
        // The first filter accepted any suffix. This one requires the installed versionCode 7 in
        // the path, and both the first rating and the update must have posted there.
        assertEquals(posts + 2, count("POST", "reviews/com.nordlicht.fjord/7"));
    }

    @Test
    public void deleteRetriesAfterAFailureAndLeavesTheThemeUnrated() {
        TestStore.installTheme(RuntimeEnvironment.getApplication(), "com.pixelfoundry.mono", 4);
        StoreActivity a = openLoaded("token-del", "com.pixelfoundry.mono");
        rate(a, 3, R.id.submit);
        idleUntilReloaded(a, a.getString(R.string.rated));

        // Stopping the shared server makes the delete fail. The finally block restarts it even if
        // an assertion throws.
        Runnable restart = DetailTestSupport.stopServer();
        View v;
        try {
            rate(a, 3, R.id.delete);
            v = dialog(a, "rate-dialog").getView();
            // A failed delete keeps the dialog open with its retry button visible, and the page
            // still reads rated.
            TestStore.idleUntil(() -> v.findViewById(R.id.retry).getVisibility() == View.VISIBLE);
            assertEquals(a.getString(R.string.rated), text(detail(a).getView(), R.id.rating_btn));
        } finally {
            restart.run();
        }
        // Retrying after the restart repeats only the delete, and the page then reloads to the
        // rate label with no review of the user's own.
        v.findViewById(R.id.retry).performClick();
        idleUntilReloaded(a, a.getString(R.string.rate));
        // The server was restarted above, so its log holds only what came after.
        assertEquals(1, count("DELETE", "reviews/com.pixelfoundry.mono/0"));
        assertEquals(0, count("POST", "reviews/com.pixelfoundry.mono/"));
        assertNull(detail(a).themeDetails.getMyReview());
    }

    @Test
    public void ratingFromAllReviewsReloadsTheDetailPage() {
        StoreActivity a = openLoaded("token-cho", "com.nordlicht.aurora");
        // Baseline of detail GETs. The trailing ? limits the match to URIs where the package name
        // is followed by a query string.
        long loads = count("GET", "listings/themes/com.nordlicht.aurora?");
        view(a, R.id.review_read_more).performClick();
        // Read more is started for a result, so the detail page can react when the reviews
        // activity returns.
        Intent reviews = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ThemeReviewsActivity.class.getName(), reviews.getComponent().getClassName());
        // Returning RESULT_OK must make the page fetch its details exactly once more and come back
        // to state 0.
        shadowOf(a).receiveResult(reviews, Activity.RESULT_OK, null);
        TestStore.idleUntil(() -> count("GET", "listings/themes/com.nordlicht.aurora?") == loads + 1
                && detail(a).state == 0);
    }

    @Test
    public void allReviewsListsEveryReviewPagingOnScrollAndRetries() throws Exception {
        // The server and sign-in are set up by hand because this test builds ThemeReviewsActivity
        // directly instead of using openDetail.
        TestStore.server();
        TestStore.signIn(RuntimeEnvironment.getApplication(), "token-cho");
        // The first page request fails while the server is down, which leaves the no-connection
        // retry button showing.
        Runnable restart = DetailTestSupport.stopServer();
        ThemeReviewsActivity r;
        View retry;
        try {
            r = Robolectric.buildActivity(ThemeReviewsActivity.class,
                    ThemeReviewsActivity.newIntent(RuntimeEnvironment.getApplication(),
                            "com.oakline.ember", "Ember", 8)).setup().get();
            retry = r.findViewById(R.id.no_connection_button);
            TestStore.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            restart.run();
        }
        // Eight POSTs, each with a different bearer token, put eight reviews on the server for the
        // list to page through.
        for (int i = 0; i < 8; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(TestStore.server().baseUrl()
                    + "reviews/com.oakline.ember/8").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("X-Authorization", "Bearer token-page" + i);
            try (OutputStream out = c.getOutputStream()) {
                out.write("{\"title\":\"t\",\"comment\":\"c\",\"rating\":4}".getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, c.getResponseCode());
        }
        // Retry now loads from the running server.
        retry.performClick();
        // the first page holds 6; the list asks for the rest from offset 6 as it is shown
        TestStore.idleUntil(() -> r.reviewsAdapter.getCount() == 8);
        ListView list = r.mList;
        // The ListView holds one row more than the adapter's 8 reviews.
        assertEquals(9, list.getCount());
        // Exactly one request from offset 6 shows that the second page was fetched once and not
        // repeated.
        assertEquals(1, count("GET", "com.oakline.ember/reviews/?page=6"));

        // an empty page with more to follow asks for the next one from the reviews shown
        PagedResponse<ThemeReview> empty = new Gson().fromJson("{\"results\":[],\"nextPage\":8}",
                new TypeToken<PagedResponse<ThemeReview>>() { }.getType());
        // Calls the activity's listener directly with an empty result list and nextPage 8,
        // bypassing the server.
        r.reviewsListener.onResponse(empty);
        TestStore.idleUntil(() -> count("GET", "com.oakline.ember/reviews/?page=8") == 1);

        // a rating from the header reloads the list, which pages again from the start
        r.findViewById(R.id.rating_btn).performClick();
        View rate = dialog(r, "rate-dialog").getView();
        ((RatingBar) rate.findViewById(R.id.rating)).setRating(5);
        rate.findViewById(R.id.submit).performClick();
        // The count of 2 includes the earlier page-6 request. The ninth review in the adapter is
        // the rating just submitted.
        TestStore.idleUntil(() -> count("GET", "com.oakline.ember/reviews/?page=6") == 2);
        TestStore.idleUntil(() -> r.reviewsAdapter.getCount() == 9);
    }

    @Test
    public void reportingWithAReasonReachesTheServer() {
        StoreActivity a = openLoaded("token-cho", "com.nordlicht.aurora");
        view(a, R.id.report_theme).performClick();
        View v = dialog(a, "report-theme-dialog").getView();
        // Submit stays disabled until a reason is chosen.
        assertFalse(v.findViewById(R.id.submit).isEnabled());
        v.findViewById(R.id.abusive_or_hateful).performClick();
        v.findViewById(R.id.submit).performClick();
        TestStore.idleUntil(() -> dialog(a, "report-theme-dialog") == null);
        StoreStubServer.Received sent = TestStore.server().requests().stream()
                .filter(q -> q.uri.contains("report/com.nordlicht.aurora/12")).findFirst().get();
        assertEquals("POST", sent.method);
        // The chosen option is sent as its upper-case reason name in a one-field JSON body.
        assertEquals("{\"reason\":\"ABUSIVE_OR_HATEFUL\"}", sent.body);
    }
}
