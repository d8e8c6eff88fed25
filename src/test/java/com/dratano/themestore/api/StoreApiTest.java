/*
 * Sends the store's Volley requests through ThemeApplication's request queue to a StoreStubServer.
 * Each request gets a Reply as both its listener and its error listener, and the test then blocks
 * in ok() or failed() while TestStore.idleUntil drives the main looper until the reply arrives.
 * setUp signs in with a fixed token and builds a StoreAccountManager on the AccountManager, which
 * the requests read for their X-Authorization header. Tests check the parsed replies and also what
 * the server recorded, found with lastRequest. They cover paging, filters, search, reviews, rating
 * post and delete, downloads, updates, reports, error mapping and the refresh-and-retry on 401.
 */
package com.dratano.themestore.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Application;
import android.net.Uri;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratano.stubserver.StoreStubServer;
import com.dratano.themes.store.api.v1.ComponentType;
import com.dratano.themes.store.api.v1.ListResponse;
import com.dratano.themes.store.api.v1.PagedResponse;
import com.dratano.themes.store.api.v1.ScreenDimensions;
import com.dratano.themes.store.api.v1.SingleResponse;
import com.dratano.themes.store.api.v1.Sort;
import com.dratano.themes.store.api.v1.ThemeCompatible;
import com.dratano.themes.store.api.v1.UserInfo;
import com.dratano.themes.store.api.v1.listings.Suggestion;
import com.dratano.themes.store.api.v1.listings.ThemeComponent;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themes.store.api.v1.listings.ThemePreview;
import com.dratano.themes.store.api.v1.listings.ThemeReview;
import com.dratano.themes.store.api.v1.listings.ThemeUpdateInfo;
import com.dratano.themes.store.api.v1.reviews.UserReview;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.paid3rdparty.RegisterDownloadRequest;
import com.dratano.themestore.update.ThemeUpdateRequest;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.TestStore;
import com.dratano.themestore.util.ThemePreviewRequest;
import com.dratano.themestore.util.ThemeReviewsRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The store API requests, sent through the app's request queue to the stand-in store server.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreApiTest {
    private Application app;
    private StoreStubServer server;
    private StoreAccountManager accounts;

    /** Listener and error listener of one request; Volley answers on the main looper. */
    static class Reply<R> implements Response.Listener<R>, Response.ErrorListener {
        /**
         * Set by whichever callback runs, so ok and failed return after either one. It is never
         * reset, so a Reply serves one request only.
         */
        boolean done;
        R value;
        VolleyError error;

        @Override
        public void onResponse(R response) {
            value = response;
            done = true;
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            error = e;
            done = true;
        }

        /**
         * A failure throws with the VolleyError as cause, so a null return means the request
         * succeeded with a null result.
         */
        R ok() {
            TestStore.idleUntil(() -> done);
            if (error != null) {
                throw new AssertionError("request failed", error);
            }
            return value;
        }

        /**
         * Fails the test when the request succeeded instead.
         */
        VolleyError failed() {
            TestStore.idleUntil(() -> done);
            assertNotNull("expected an error", error);
            return error;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = TestStore.server();
        TestStore.signIn(app, "token-cho");
        accounts = new StoreAccountManager(AccountManager.get(app));
    }

    /**
     * Only queues the request; the wait happens in the returned reply, so send(...).ok() both
     * sends and waits.
     */
    private <R> Reply<R> send(Request<R> request, Reply<R> reply) {
        ThemeApplication.getRequestQueue().add(request);
        return reply;
    }

    /** A listing url as the list fragment builds it: tab params, component types, api level. */
    private static String listUrl(String url, String cost, ComponentType... types) {
        // Query parameters and path segments are kept apart by Uri.Builder. A cost of FREE with
        // BOOT_ANIMATION and SOUNDS gives the base path plus /BOOT_ANIMATION/SOUNDS, followed by
        // ?cost=FREE&api_level= and the SDK string. api_level is always the last parameter.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (cost != null) {
            builder.appendQueryParameter("cost", cost);
        }
        for (ComponentType type : types) {
            builder.appendPath(type.name());
        }
        return builder.appendQueryParameter("api_level", Build.VERSION.SDK).toString();
    }

    /**
     * Always asks for RES_720W images and passes an empty store list.
     */
    private PagedResponse<ThemePreview> previews(String url, int page, String query, Sort sort) {
        Reply<PagedResponse<ThemePreview>> r = new Reply<>();
        return send(new ThemePreviewRequest(url, page, query, ScreenDimensions.RES_720W, accounts, sort,
                Collections.<StoreUtils.Stores>emptyList(), r, r), r).ok();
    }

    /**
     * Keeps the response's order, so comparing against a list also checks the sort.
     */
    private static List<String> ids(ListResponse<? extends ThemePreview> response) {
        List<String> ids = new ArrayList<>();
        for (ThemePreview p : response.getResults()) {
            ids.add(p.getId());
        }
        return ids;
    }

    private ThemeDetails details(String pkg) {
        Reply<SingleResponse<ThemeDetails>> r = new Reply<>();
        return send(new ThemeDetailProvidedRequest(pkg, ScreenDimensions.RES_1080W, accounts, r, r), r)
                .ok().getResult();
    }

    /**
     * Returns the newest recorded request whose uri contains the fragment, so a repeated path
     * yields the latest call. It fails the test when nothing matched.
     */
    private StoreStubServer.Received lastRequest(String pathPart) {
        StoreStubServer.Received last = null;
        for (StoreStubServer.Received received : server.requests()) {
            if (received.uri.contains(pathPart)) {
                last = received;
            }
        }
        assertNotNull(pathPart, last);
        return last;
    }

    @Test
    public void listingsPageByItemOffsetAndFilterSortAndSearch() {
        String all = listUrl(StoreUtils.themesListingsUrl, null);
        // Paging is by item offset: of twelve themes, the first call returns six with next page 6,
        // the offset of the seventh item. Passing 6 returns the rest with next page 0, which marks
        // the end.
        PagedResponse<ThemePreview> first = previews(all, 0, null, Sort.DEFAULT);
        assertEquals(6, first.getResults().size());
        assertEquals(6, first.getNextPage());
        assertEquals(12, first.getTotal());
        assertNull(first.getErrors());
        PagedResponse<ThemePreview> second = previews(all, first.getNextPage(), null, Sort.DEFAULT);
        assertEquals(0, second.getNextPage());
        Set<String> seen = new HashSet<>(ids(first));
        seen.addAll(ids(second));
        // Twelve distinct ids across both pages shows the pages do not overlap.
        assertEquals(12, seen.size());
        // The header carries the signed-in token with the Bearer prefix.
        assertEquals("Bearer token-cho", lastRequest("listings/themes/?").headers.get("X-Authorization"));

        ThemePreview aurora = first.getResults().get(0);
        assertEquals("com.nordlicht.aurora", aurora.getId());
        assertEquals("Nordlicht Studio", aurora.getDesigner());
        assertEquals(12, aurora.getVersionCode());
        assertTrue(aurora.isFeatured());
        assertEquals(ThemeCompatible.COMPATIBLE, aurora.getCompatible());
        // The image must be an absolute URL; a relative path would have no host. The URL is also
        // the assertion message.
        assertTrue(aurora.getImage(), Uri.parse(aurora.getImage()).getHost() != null);
        assertEquals(ThemeCompatible.NOT_COMPATIBLE, first.getResults().get(5).getCompatible());

        PagedResponse<ThemePreview> paid = previews(listUrl(StoreUtils.themesListingsUrl, "PAID"), 0, null, Sort.A_Z);
        assertEquals(Arrays.asList("com.oakline.ember", "com.quill.ink", "com.pixelfoundry.neon",
                "com.nordlicht.polar"), ids(paid));
        assertTrue(paid.getResults().get(1).isPaidTheme());
        assertEquals(2.49, paid.getResults().get(1).getPrice(), 0.001);

        PagedResponse<ThemePreview> bootOrSounds = previews(listUrl(StoreUtils.componentsListingsUrl, "FREE",
                ComponentType.BOOT_ANIMATION, ComponentType.SOUNDS), 0, null, Sort.POPULAR);
        assertEquals(Arrays.asList("com.pixelfoundry.retro", "com.oakline.timber"), ids(bootOrSounds));

        // a search answers every match at once
        PagedResponse<ThemePreview> found = previews(listUrl(StoreUtils.searchUrl, null), 0, "QUILL", Sort.DEFAULT);
        assertEquals(Arrays.asList("com.quill.paper", "com.quill.ink", "com.quill.garden"), ids(found));
        assertEquals(0, found.getNextPage());
        assertEquals(3, found.getTotal());
        // The query goes out as the q parameter with its case unchanged.
        assertTrue(lastRequest("listings/search").uri.contains("q=QUILL"));

        Reply<ListResponse<Suggestion>> suggest = new Reply<>();
        send(new SearchSuggestionRequest("ink", accounts, suggest, suggest), suggest);
        assertEquals("Ink Wash", suggest.ok().getResults().get(0).getText());
    }

    @Test
    public void detailsAndReviewsCarryDatesReviewsAndRelatedThemes() {
        ThemeDetails timber = details("com.oakline.timber");
        assertEquals("Timber", timber.getTitle());
        // The timestamp in the reply is parsed into a Date and compared in epoch milliseconds.
        assertEquals(1772409600000L, timber.getLastUpdated().getTime());
        List<ComponentType> types = new ArrayList<>();
        for (ThemeComponent component : timber.getComponents()) {
            types.add(component.getType());
            assertTrue(component.getImage().endsWith(".png"));
        }
        // Component order follows the reply, and each component image is a PNG path.
        assertEquals(Arrays.asList(ComponentType.WALLPAPERS, ComponentType.ICONS, ComponentType.SOUNDS,
                ComponentType.STATUS_BAR), types);
        assertEquals(Arrays.asList("com.oakline.slate", "com.oakline.ember"),
                Arrays.asList(timber.getRelated().get(0).getId(), timber.getRelated().get(1).getId()));
        assertEquals("Cosy", timber.getMyReview().getTitle());
        assertEquals(3f, timber.getMyReview().getRating(), 0f);
        assertEquals("Cho Lin", timber.getReviews().get(0).getReviewerName());

        Reply<PagedResponse<ThemeReview>> r = new Reply<>();
        // Page 1 skips the first review by offset, so one fewer than the total comes back. The
        // rest fit in one page, so next page is 0.
        send(new ThemeReviewsRequest("com.nordlicht.aurora", 1, accounts, r, r), r);
        PagedResponse<ThemeReview> rest = r.ok();
        assertEquals(rest.getTotal() - 1, rest.getResults().size());
        assertEquals(0, rest.getNextPage());
        ThemeReview older = rest.getResults().get(rest.getResults().size() - 1);
        assertEquals(1764633600000L, older.getReviewDate().getTime());
        // A reviewer without an image reads as null rather than an empty string.
        assertNull(older.getReviewerImage());
    }

    @Test
    public void ratingIsPostedAsJsonReadBackAndDeleted() {
        ThemeDetails before = details("com.oakline.slate");
        assertNull(before.getMyReview());

        UserReview review = new UserReview();
        review.setTitle("Crisp");
        review.setComment("Grey done right.");
        review.setRating(5);
        Reply<UserReview> posted = new Reply<>();
        // The path carries the package and the rating, and the rating is also in the body.
        send(new SubmitRatingRequest(ThemeApplication.serverUrl + "reviews/com.oakline.slate/5", accounts,
                review, posted, posted), posted).ok();
        StoreStubServer.Received post = lastRequest("reviews/com.oakline.slate/5");
        assertEquals("POST", post.method);
        assertTrue(post.headers.get("Content-Type"), post.headers.get("Content-Type").startsWith("application/json"));
        // Exact string match, so a different field order or extra fields in the serialized JSON
        // would fail.
        assertEquals("{\"title\":\"Crisp\",\"comment\":\"Grey done right.\",\"rating\":5}", post.body);

        ThemeDetails rated = details("com.oakline.slate");
        assertEquals("Crisp", rated.getMyReview().getTitle());
        // The posted review counts toward the total and comes back as this user's own review.
        assertEquals(before.getTotalReviews() + 1, rated.getTotalReviews());

        // the delete reply is empty, which reads as null
        Reply<Response> deleted = new Reply<>();
        send(new DeleteRatingRequest("com.oakline.slate", accounts, deleted, deleted), deleted);
        assertNull(deleted.ok());
        // The delete goes to the same reviews path with 0 as the rating segment.
        assertEquals("DELETE", lastRequest("reviews/com.oakline.slate/0").method);
        ThemeDetails after = details("com.oakline.slate");
        assertNull(after.getMyReview());
        assertEquals(before.getTotalReviews(), after.getTotalReviews());
    }

    @Test
    public void downloadUpdatesRegistrationReportAndUser() {
        Reply<DownloadUrlResponse> url = new Reply<>();
        send(new DownloadUrlRequest("com.oakline.timber", accounts, url, url), url);
        // The download URL names the APK by package and version code.
        assertTrue(url.ok().url, url.value.url.endsWith("/apk/com.oakline.timber-11.apk"));

        Reply<ListResponse<ThemeUpdateInfo>> updates = new Reply<>();
        // The set keeps order; the unknown package gets no entry, so only one update comes back,
        // for the known package at version code 11.
        send(new ThemeUpdateRequest(new LinkedHashSet<>(Arrays.asList("com.oakline.timber", "com.not.known")),
                accounts, updates, updates), updates);
        List<ThemeUpdateInfo> infos = updates.ok().getResults();
        assertEquals(1, infos.size());
        assertEquals("com.oakline.timber", infos.get(0).getId());
        assertEquals(11, infos.get(0).getVersionCode());

        // the registration reply is empty: Void listeners get null
        Reply<Void> registered = new Reply<>();
        send(new RegisterDownloadRequest("com.quill.ink", "PLAY_STORE", accounts, registered, registered),
                registered);
        assertNull(registered.ok());
        // The source store travels as the source query parameter of the register path.
        assertTrue(lastRequest("updates/com.quill.ink/register").uri.endsWith("register?source=PLAY_STORE"));
        // Both the package whose download URL was fetched and the one just registered show up in
        // the purchased list.
        assertTrue(ids(previews(listUrl(StoreUtils.myStuffPurchasedUrl, null), 0, null, Sort.DEFAULT))
                .containsAll(Arrays.asList("com.oakline.timber", "com.quill.ink")));

        Reply<Response> report = new Reply<>();
        send(new ReportThemeRequest(ThemeApplication.serverUrl + "report/com.quill.ink/6", accounts,
                "ABUSIVE_OR_HATEFUL", report, report), report);
        assertNull(report.ok());
        // The report body is JSON holding only the reason; the reason appears in neither the path
        // nor the query.
        assertEquals("{\"reason\":\"ABUSIVE_OR_HATEFUL\"}", lastRequest("report/com.quill.ink/6").body);

        Reply<UserInfo> me = new Reply<>();
        send(new UserRequest(accounts, me, me), me);
        assertNotNull(me.ok());
    }

    @Test
    public void serverErrorsAndUnreadableRepliesReachTheErrorListener() {
        int before = server.requests().size();
        Reply<SingleResponse<ThemeDetails>> missing = new Reply<>();
        send(new ThemeDetailProvidedRequest("com.not.known", ScreenDimensions.RES_720W, accounts, missing,
                missing), missing);
        // A 404 reaches the error listener with the server's status kept in networkResponse.
        assertEquals(404, missing.failed().networkResponse.statusCode);
        // no retry for anything but 401
        assertEquals(before + 1, server.requests().size());

        Reply<UserInfo> png = new Reply<>();
        String image = details("com.oakline.timber").getImage();
        // A JSON request aimed at the image URL gets PNG bytes that cannot be read as UserInfo,
        // which Volley reports as a ParseError rather than a network error.
        send(new GsonObjectRequest<Void, UserInfo>(Request.Method.GET, image, null, UserInfo.class, png, png), png);
        assertTrue(png.failed() instanceof ParseError);
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestSentOnceMore() {
        TestStore.signIn(app, "token-stale");
        // The server answers 401 to the stale token, which makes the request refresh the token and
        // go out again.
        server.expireToken("token-stale");
        int before = server.requests().size();
        Reply<UserInfo> me = new Reply<>();
        send(new UserRequest(accounts, me, me), me);
        assertNotNull(me.ok());
        List<StoreStubServer.Received> sent = server.requests().subList(before, server.requests().size());
        assertEquals(2, sent.size());
        assertEquals("Bearer token-stale", sent.get(0).headers.get("X-Authorization"));
        // Only the stale token was stored, so the refresh yields no token and the second attempt's
        // header reads Bearer null.
        assertEquals("Bearer null", sent.get(1).headers.get("X-Authorization"));
    }

    @Test
    public void stillRejectedAfterTheRefreshFailsWithTheAuthError() {
        // A separate server, so expiring tokens here leaves the shared one untouched; finally
        // stops it even when an assertion fails.
        StoreStubServer own = StoreStubServer.start(0);
        try {
            own.expireToken("token-cho");
            // Expiring the literal null as well makes the retry after the refresh fail too, so
            // exactly two requests reach the server and the error listener gets an
            // AuthFailureError with status 401.
            own.expireToken("null");
            Reply<UserReview> posted = new Reply<>();
            UserReview review = new UserReview();
            review.setRating(4);
            send(new SubmitRatingRequest(own.baseUrl() + "reviews/com.oakline.slate/5", accounts, review,
                    posted, posted), posted);
            VolleyError error = posted.failed();
            assertTrue(error instanceof AuthFailureError);
            assertEquals(401, error.networkResponse.statusCode);
            assertEquals(2, own.requests().size());
        } finally {
            own.stop();
        }
    }
}
