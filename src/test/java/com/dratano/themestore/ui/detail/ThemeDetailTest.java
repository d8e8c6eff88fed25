/*
 * Robolectric tests of the theme detail page as a user sees it. They cover every section after
 * loading, the full description, the fullscreen preview, the cards for the same designer, the
 * error-and-retry path, and the header button as a theme moves between free, installed, outdated
 * and paid. Each test opens the page through DetailTestSupport against the shared stub server and
 * reads views by id. Installs are simulated with TestStore.installTheme plus an
 * ACTION_PACKAGE_ADDED broadcast. Some tests call the fragment's detailsListener directly with a
 * response built by details(). Started activities and services are read from Robolectric's shadow
 * queues, which hand out each intent only once.
 */
package com.dratano.themestore.ui.detail;

import static com.dratano.themestore.ui.detail.DetailTestSupport.detail;
import static com.dratano.themestore.ui.detail.DetailTestSupport.openDetail;
import static com.dratano.themestore.ui.detail.DetailTestSupport.openLoaded;
import static com.dratano.themestore.ui.detail.DetailTestSupport.text;
import static com.dratano.themestore.ui.detail.DetailTestSupport.title;
import static com.dratano.themestore.ui.detail.DetailTestSupport.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dratano.themes.store.api.v1.SingleResponse;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themestore.R;
import com.dratano.themestore.paid3rdparty.DiscoveredPackageStore;
import com.dratano.themestore.ui.StoreActivity;
import com.dratano.themestore.util.TestStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailTest {

    @Test
    public void openingAThemeShowsEverySection() {
        StoreActivity a = openLoaded("token-cho", "com.nordlicht.aurora");
        View root = detail(a).getView();
        assertEquals("Aurora", title(a));
        // The author is also read inside the header container, because cards lower on the page
        // contain views with the same ids.
        assertEquals("Nordlicht Studio", text(view(a, R.id.title_purchase_header), R.id.author));
        assertEquals(a.getString(R.string.price_free), text(root, R.id.buy_price_btn));
        // A theme that is not installed shows a free price and no apply button.
        assertEquals(View.GONE, root.findViewById(R.id.apply_btn).getVisibility());
        // included components: one labelled row per type, the icon strip likewise
        ViewGroup included = (ViewGroup) root.findViewById(R.id.included_components_container);
        assertEquals(a.getString(R.string.included_component_icon_pack),
                text(included, R.drawable.ic_compid_icons));
        assertEquals(4, ((ViewGroup) root.findViewById(R.id.components_container)).getChildCount());
        // the description's escaped newlines become real ones
        assertEquals("Green northern lights over dark glass.\nIncludes wallpapers, icons and a lock screen.",
                text(root, R.id.description));
        // Uses the JVM default locale with one decimal, so a rating of 4.25 must show as 4.3.
        assertEquals(String.format("%.1f", detail(a).themeDetails.getRating()), text(root, R.id.rating_number));
        // Three reviews are shown inline, plus a visible read-more link.
        assertEquals(3, ((ViewGroup) root.findViewById(R.id.reviews)).getChildCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.review_read_more).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.more_by_this_designer_container).getVisibility());
        // Two cards for other themes by the same designer.
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.more_by_this_designer_container_previews))
                .getChildCount());
        // the designer's website, given without a scheme, opens over http
        root.findViewById(R.id.visit_website).performClick();
        // getNextStartedActivity removes the intent from the queue, so later calls see only newer
        // starts.
        assertEquals("http://nordlicht.example", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void readMoreOpensTheFullDescription() {
        StoreActivity a = openLoaded("token-cho", "com.nordlicht.aurora");
        view(a, R.id.description_read_more).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ThemeDescriptionActivity.class.getName(), started.getComponent().getClassName());
        // The full description travels as the "description" extra, already containing real
        // newlines.
        assertEquals("Green northern lights over dark glass.\nIncludes wallpapers, icons and a lock screen.",
                started.getStringExtra("description"));
    }

    @Test
    public void tapOnThePreviewEntersFullscreenAndBackLeavesIt() {
        StoreActivity a = openLoaded("token-cho", "com.nordlicht.fjord");
        ComponentDetailFragment f = detail(a);
        TestStore.idleUntil(() -> f.backgroundSet);
        View pager = view(a, R.id.full_image_view);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap rather than a drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Fullscreen locks the outer scroll view, hides the action bar and shows the page
        // indicator.
        assertFalse(f.scrollView.isScrollable());
        assertFalse(a.getActionBar().isShowing());
        assertEquals(View.VISIBLE, f.pageIndicator.getVisibility());

        // Back leaves fullscreen without popping the fragment, which assertSame confirms.
        a.onBackPressed();
        assertTrue(f.scrollView.isScrollable());
        assertEquals(View.GONE, f.pageIndicator.getVisibility());
        assertSame(f, detail(a));
    }

    @Test
    public void aMoreByDesignerCardOpensThatTheme() {
        StoreActivity a = openLoaded("token-cho", "com.pixelfoundry.retro");
        ViewGroup cards = (ViewGroup) view(a, R.id.more_by_this_designer_container_previews);
        View card = cards.getChildAt(0);
        // Card order is not fixed, so the expected package is derived from the first card's title.
        // The test assumes this designer has exactly these two other themes.
        String pkg = text(card, R.id.title).equals("Neon Grid") ? "com.pixelfoundry.neon" : "com.pixelfoundry.mono";
        card.performClick();
        // Comparing packageName keeps the wait from ending on the old page, which also has
        // themeDetails set.
        TestStore.idleUntil(() -> detail(a) != null && pkg.equals(detail(a).packageName)
                && detail(a).themeDetails != null);
        assertEquals(text(card, R.id.title), title(a));
    }

    @Test
    public void moreByDesignerShowsAtMostTheCardLimitAndReappears() {
        StoreActivity a = openLoaded("token-cho", "com.nordlicht.fjord");
        View container = view(a, R.id.more_by_this_designer_container);
        ViewGroup cards = (ViewGroup) view(a, R.id.more_by_this_designer_container_previews);
        // An empty related list fed straight into the fragment hides the whole section.
        detail(a).detailsListener.onResponse(details("[]"));
        assertEquals(View.GONE, container.getVisibility());
        StringBuilder related = new StringBuilder("[");
        for (int i = 0; i < 6; i++) {
            related.append(i > 0 ? "," : "").append("{\"id\":\"x.t").append(i).append("\",\"title\":\"T\"}");
        }
        // Six related entries make the section reappear, but it shows only as many cards as the
        // integer resource allows. The assertion therefore assumes that limit is at most six.
        detail(a).detailsListener.onResponse(details(related.append("]").toString()));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(a.getResources().getInteger(R.integer.max_num_more_by_this_designer_cards),
                cards.getChildCount());
    }

    private static SingleResponse<ThemeDetails> details(String related) {
        // Parses a Fjord response with Gson whose only fields are id, title and the given related
        // JSON array.
        return new Gson().fromJson("{\"result\":{\"id\":\"com.nordlicht.fjord\",\"title\":\"Fjord\","
                + "\"related\":" + related + "}}", new TypeToken<SingleResponse<ThemeDetails>>() { }.getType());
    }

    @Test
    public void withTheServerStoppedTheErrorShowsAndRetryLoads() {
        // The server is down only while the page opens. It has been restarted before the retry
        // click.
        Runnable restart = DetailTestSupport.stopServer();
        StoreActivity a;
        try {
            a = openDetail("token-cho", "com.oakline.slate");
        } finally {
            restart.run();
        }
        // openDetail also returns on an error state, so the test can inspect it.
        assertEquals(ComponentDetailFragment.VIEW_STATE_ERROR_NO_RETRY, detail(a).state);
        assertEquals(View.VISIBLE, view(a, R.id.retry).getVisibility());
        assertEquals(a.getString(R.string.error_connection), text(detail(a).getView(), R.id.status_text));

        view(a, R.id.retry).performClick();
        TestStore.idleUntil(() -> detail(a).themeDetails != null);
        assertEquals(ComponentDetailFragment.VIEW_STATE_CONTENT, detail(a).state);
        assertEquals("Slate", title(a));
        // After a successful retry, the retry button is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, view(a, R.id.retry).getVisibility());
    }

    @Test
    public void freeThemeHeaderFollowsInstallAndApplies() {
        StoreActivity a = openLoaded("token-cho", "com.quill.paper");
        // installed outside the store: the package broadcast refreshes the header
        TestStore.installTheme(a, "com.quill.paper", 15);
        a.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.quill.paper")));
        // Once installed, the price button reads uninstall and the apply button appears.
        TestStore.idleUntil(() -> text(detail(a).getView(), R.id.buy_price_btn)
                .equals(a.getString(R.string.price_uninstall)));
        assertEquals(View.VISIBLE, view(a, R.id.apply_btn).getVisibility());

        view(a, R.id.apply_btn).performClick();
        // Apply is started for a result, with the package passed in the pkgName extra.
        Intent apply = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.APPLY_THEME", apply.getAction());
        assertEquals("com.quill.paper", apply.getStringExtra("pkgName"));

        // The same header button now starts the system uninstall for this package.
        view(a, R.id.buy_price_btn).performClick();
        Intent uninstall = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.quill.paper", uninstall.getDataString());
    }

    @Test
    public void updateDownloadsWithTheTitle() {
        TestStore.installTheme(RuntimeEnvironment.getApplication(), "com.oakline.timber", 10);
        // Granted beforehand, so clicking update is expected to start the download service
        // directly.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StoreActivity a = openLoaded("token-cho", "com.oakline.timber");
        // With version 10 installed, the header button offers an update.
        assertEquals(a.getString(R.string.update), text(detail(a).getView(), R.id.buy_price_btn));
        view(a, R.id.buy_price_btn).performClick();
        Intent download = shadowOf(a).getNextStartedService();
        assertEquals("actionDownload", download.getAction());
        // The download intent carries the theme's title as an extra.
        assertEquals("Timber", download.getStringExtra("title"));
    }

    @Test
    public void paidThemeOpensTheStoreUntilInstalled() {
        StoreActivity a = openLoaded("token-cho", "com.oakline.ember");
        View root = detail(a).getView();
        assertEquals(a.getString(R.string.purchase), text(root, R.id.buy_price_btn));
        // A paid theme shows purchase and a note that it is available through a store.
        assertEquals(View.VISIBLE, root.findViewById(R.id.available_via_store).getVisibility());
        view(a, R.id.buy_price_btn).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertTrue(store.getDataString().contains("com.oakline.ember"));
        // Clicking purchase opens the store page and also records the package as discovered.
        assertTrue(new DiscoveredPackageStore(a).isDiscovered("com.oakline.ember"));

        TestStore.installTheme(a, "com.oakline.ember", 8);
        a.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.oakline.ember")));
        // Once installed, the paid theme gets the same uninstall button as a free one, and the
        // store note is no longer visible.
        TestStore.idleUntil(() -> text(root, R.id.buy_price_btn).equals(a.getString(R.string.price_uninstall)));
        view(a, R.id.buy_price_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, next.getAction());
        assertNotEquals(View.VISIBLE, root.findViewById(R.id.available_via_store).getVisibility());
    }
}
