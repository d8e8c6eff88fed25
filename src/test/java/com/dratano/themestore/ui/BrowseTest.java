/*
 * Drives StoreActivity against the stub server through browsing: the theme-pack tabs with paging
 * and sorting, card price labels, categories, My stuff, the empty My stuff link, and the
 * no-connection retry. Other tests cover tab arguments through a Parcel, two endless-scroll
 * listeners and the image fade. setUp clears StoreUtils' process-wide caches, registers an
 * activity for market links, signs in, starts the activity and waits for the tabbed fragment. The
 * helpers content, page and titles read the shown fragment, a pager page and its card titles.
 * Because lists load asynchronously, checks wait with TestStore.idleUntil before asserting.
 */
package com.dratano.themestore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dratano.stubserver.StoreStubServer;
import com.dratano.themes.store.api.v1.listings.ThemePreview;
import com.dratano.themestore.R;
import com.dratano.themestore.ui.adapter.DrawerAdapter;
import com.dratano.themestore.ui.detail.ComponentDetailFragment;
import com.dratano.themestore.update.UpdateService;
import com.dratano.themestore.util.StoreNetworkImageView;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.TestStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private StoreActivity activity;

    @Before
    public void setUp() throws Exception {
        TestStore.server();
        // StoreUtils keeps the stores and tabs for the life of the process; each test is a new one.
        for (String name : new String[] {"availableStores", "allTabs", "componentTabs"}) {
            // The names must match StoreUtils' static fields exactly, or getDeclaredField throws
            // and setup fails.
            Field field = StoreUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            // Null instance because the fields are static; the next read makes StoreUtils build
            // them again for this test.
            field.set(null, null);
        }
        // A plain stand-in for an app store that opens market:// links.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.example";
        store.activityInfo.name = "store.example.Details";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=")), store);
        // Signed in before the activity is built, so its first requests already carry the token.
        TestStore.signIn(RuntimeEnvironment.getApplication(), "token-ann");
        activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // The first content fragment appears only after asynchronous work, so the test waits for
        // it.
        TestStore.idleUntil(() -> content() instanceof TabbedBrowseFragment);
    }

    @Test
    public void themePacksPageAndSort() throws Exception {
        TabbedBrowseFragment tabbed = (TabbedBrowseFragment) content();
        ViewPager pager = (ViewPager) tabbed.getView().findViewById(R.id.pager);
        PagerAdapter tabs = pager.getAdapter();
        // Three tabs, whose titles joined with spaces read "All Premium Free".
        assertEquals(3, tabs.getCount());
        assertEquals("All Premium Free", tabs.getPageTitle(0) + " " + tabs.getPageTitle(1) + " "
                + tabs.getPageTitle(2));
        // Swiping to another tab counts as a user action.
        SharedPreferences events = activity.getSharedPreferences("temp_events", 0);
        // Checked before the swipe, so the later true can only come from the swipe.
        assertFalse(events.contains("app_action_occurred"));
        pager.setCurrentItem(1);
        assertTrue(events.getBoolean("app_action_occurred", false));
        // Back on tab 0, the pager still keeps its neighbour page 1 alive (ViewPager's default
        // off-screen limit is 1), so page(tabbed, 1) finds it.
        pager.setCurrentItem(0);
        PagedListFragment premium = page(tabbed, 1);
        TestStore.idleUntil(() -> premium.adapter.getCount() == 4);
        assertEquals("[Polar Night, Neon Grid, Ink Wash, Ember]", titles(premium).toString());

        // The first page fills the screen, so the next one is asked for at once.
        PagedListFragment all = page(tabbed, 0);
        // Twelve cards come from two requests, the second one sent at once because the first page
        // fills the screen.
        TestStore.idleUntil(() -> all.adapter.getCount() == 12);
        assertEquals("Aurora", titles(all).get(0));
        assertTrue(TestStore.requestedUris().contains("themes/?api_level=35&page=6&"));

        // At the end of the list, then sorted: the new order is paged again from the start.
        GridView grid = (GridView) all.getView().findViewById(R.id.list);
        // Moving to the last card (index 11) puts the list at its end before sorting, so the sort
        // must start paging again rather than go on from there.
        grid.setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.action_sort_alphabetically);
        // The count alone is already 12 before the sort, so the wait also needs Ember in second
        // place, which only the alphabetical order gives.
        TestStore.idleUntil(() -> all.adapter.getCount() == 12 && titles(all).get(1).equals("Ember"));
        assertEquals("[Aurora, Ember, Fjord, Garden Letters, Ink Wash, Mono Pixel, Neon Grid, "
                + "Paper Desk, Polar Night, Retro Arcade, Slate, Timber]", titles(all).toString());
        // The fragment keeps its menu in a private field, read here by reflection to check which
        // sort is marked.
        Field menuField = PagedListFragment.class.getDeclaredField("optionsMenu");
        menuField.setAccessible(true);
        Menu menu = (Menu) menuField.get(all);
        assertTrue(menu.findItem(R.id.action_sort_alphabetically).isChecked());
        assertFalse(menu.findItem(R.id.action_sort_popular).isChecked());
        // Tapping the checked sort again goes back to the default order.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                menu.findItem(R.id.action_sort_alphabetically));
        // Fjord second is the default order, as the label test shows (Aurora, Fjord, Polar
        // Night...).
        TestStore.idleUntil(() -> all.adapter.getCount() == 12 && titles(all).get(1).equals("Fjord"));
        assertFalse(menu.findItem(R.id.action_sort_alphabetically).isChecked());

        // A card opens its detail over the tabs.
        grid.performItemClick(grid.getChildAt(0), grid.getFirstVisiblePosition(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content() instanceof ComponentDetailFragment);
    }

    @Test
    public void cardLabelsFollowInstallStateAndCompatibility() {
        // Aurora installed with 12 must label as Installed and Fjord with 1 as Update, as the
        // expected labels show.
        TestStore.installTheme(activity, "com.nordlicht.aurora", 12);
        TestStore.installTheme(activity, "com.nordlicht.fjord", 1);
        PagedListFragment all = page((TabbedBrowseFragment) content(), 0);
        TestStore.idleUntil(() -> all.adapter.getCount() == 12);
        GridView grid = (GridView) all.getView().findViewById(R.id.list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Each card is built afresh with no recycled view, so all twelve get labelled whatever
            // the grid has laid out.
            TextView price = (TextView) all.adapter.getView(i, null, grid).findViewById(R.id.price);
            labels.add(titles(all).get(i) + "=" + price.getText());
        }
        // Mono Pixel and Garden Letters do not fit this platform: only the warning shows.
        assertEquals("[Aurora=Installed, Fjord=Update, Polar Night=Paid, Retro Arcade=Free, "
                + "Neon Grid=Paid, Mono Pixel=, Paper Desk=Free, Ink Wash=Paid, Garden Letters=, "
                + "Timber=Free, Slate=Free, Ember=Paid]", labels.toString());
    }

    @Test
    public void categoryListsThemesWithItsComponent() {
        // The drawer item is built directly and carries the components id.
        activity.onItemSelected(new DrawerAdapter.DrawerItem(R.id.components, "", 0, 0, 0));
        GridView categories = (GridView) content().getView().findViewById(R.id.list);
        assertEquals(8, categories.getAdapter().getCount());
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            // Rows are matched by item id, so the click reaches the boot animation category
            // wherever it sits among the 8.
            if (categories.getItemIdAtPosition(i) == R.id.boot_anims) {
                categories.performItemClick(null, i, R.id.boot_anims);
            }
        }
        // Waits for both the fragment swap and the creation of the first page, since page()
        // returns null until then.
        TestStore.idleUntil(() -> content() instanceof TabbedBrowseFragment && page(
                (TabbedBrowseFragment) content(), 0) != null);
        PagedListFragment all = page((TabbedBrowseFragment) content(), 0);
        TestStore.idleUntil(() -> all.adapter.getCount() == 2);
        assertEquals("[Retro Arcade, Ember]", titles(all).toString());
        // The listing request names the component in its path.
        assertTrue(TestStore.requestedUris().contains("components/BOOT_ANIMATION?"));
    }

    @Test
    public void myStuffInstalledOnlyWithUpdateAllHeader() {
        TestStore.installTheme(activity, "com.nordlicht.aurora", 1);
        activity.onItemSelected(new DrawerAdapter.DrawerItem(R.id.my_stuff, "", 0, 0, 0));
        TestStore.idleUntil(() -> content() instanceof TabbedBrowseFragment && page(
                (TabbedBrowseFragment) content(), 1) != null);
        PagedListFragment installed = page((TabbedBrowseFragment) content(), 0);
        PagedListFragment mine = page((TabbedBrowseFragment) content(), 1);
        // The installed tab must hold only the one installed theme, while the second tab holds
        // two.
        TestStore.idleUntil(() -> installed.adapter.getCount() == 1 && mine.adapter.getCount() == 2);
        assertEquals("[Aurora]", titles(installed).toString());
        assertEquals("[Aurora, Paper Desk]", titles(mine).toString());

        View updateAll = installed.getView().findViewById(R.id.update_all);
        // The header shows only once the update count is known, so the test waits for it.
        TestStore.idleUntil(() -> updateAll.getVisibility() == View.VISIBLE);
        assertEquals("1 update available", ((TextView) installed.getView()
                .findViewById(R.id.num_updates_available)).getText().toString());
        // The header is no item: a tap on it is not a card tap.
        GridView grid = (GridView) installed.getView().findViewById(R.id.list);
        // Position 0 is the header; isEnabled false keeps taps on it from opening a card.
        assertFalse(grid.getAdapter().isEnabled(0));
        updateAll.performClick();
        // The click starts UpdateService with forceUpdate set.
        Intent update = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("forceUpdate", false));
    }

    @Test
    public void emptyMyStuffLeadsToThemePacks() {
        activity.onItemSelected(new DrawerAdapter.DrawerItem(R.id.my_stuff, "", 0, 0, 0));
        TestStore.idleUntil(() -> content() instanceof TabbedBrowseFragment && page(
                (TabbedBrowseFragment) content(), 0) != null);
        PagedListFragment installed = page((TabbedBrowseFragment) content(), 0);
        // The get-themes link exists only once the empty My stuff state is shown.
        TestStore.idleUntil(() -> installed.getView().findViewById(R.id.get_themes) != null);
        installed.getView().findViewById(R.id.get_themes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabbedBrowseFragment themes = (TabbedBrowseFragment) content();
        assertEquals("Theme packs", themes.getTitle());
        // Theme packs is shown again with its three tabs.
        assertEquals(3, ((ViewPager) themes.getView().findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void noConnectionPanelRetryReloads() throws Exception {
        // Binding to port 0 yields a free port; it is closed at once, so the fragment's first
        // request finds nothing listening there.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        PagedListFragment list = PagedListFragment.newInstance("THEMES/TOP_RATED",
                "http://127.0.0.1:" + port + "/api/v1/listings/themes/", "Themes", -1, null, null);
        // The fragment is put in place by hand so it uses the URL on this port.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, list).commit();
        shadowOf(Looper.getMainLooper()).idle();
        Button retry = (Button) list.getView().findViewById(R.id.no_connection_button);
        // The retry button shows once the request has failed.
        TestStore.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list.noConnectionContainer.getVisibility());

        // A stub server on the same port makes the fragment's stored URL reachable for the retry.
        StoreStubServer restarted = StoreStubServer.start(port);
        try {
            retry.performClick();
            TestStore.idleUntil(() -> list.adapter.getCount() >= 6);
            // The extra second of main-looper time runs delayed work, after which the panel must
            // be invisible.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.INVISIBLE, list.noConnectionContainer.getVisibility());
            // A sort that fails is retried from the start of the sorted list.
            restarted.stop();
            // The sort request goes to the stopped server, so it fails and brings the retry button
            // back.
            shadowOf(activity).clickMenuItem(R.id.action_sort_rating);
            TestStore.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
            restarted = StoreStubServer.start(port);
            retry.performClick();
            // The lambda needs an effectively final reference, and restarted is reassigned above.
            StoreStubServer server = restarted;
            TestStore.idleUntil(() -> !server.requests().isEmpty());
            // The first request after the retry starts over at page 0 and keeps the rating sort.
            assertTrue(server.requests().get(0).uri.contains("page=0&sort=RATING"));
        } finally {
            restarted.stop();
        }
    }

    @Test
    public void tabArgsSurviveTheParcel() {
        Parcel parcel = Parcel.obtain();
        // The first My stuff tab is written out, and then the read position is rewound to 0.
        StoreUtils.getMyStuffTabs(activity).get(0).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TabItem restored = TabItem.CREATOR.createFromParcel(parcel);
        assertEquals(TabItem.TabId.MYSTUFF_INSTALLED, restored.getId());
        assertTrue(restored.getArgs().getBoolean("onlyShowInstalled"));
        // Read with a default of true, so a false result can only come from the stored value.
        assertFalse(restored.getArgs().getBoolean("argShowSortActions", true));
    }

    @Test
    public void scrollListenersAskEachPageOnceAndPageAgainAfterARefresh() {
        List<Integer> pages = new ArrayList<>();
        // Two listener classes are fed the same scroll sequence, and each must report pages 2, 3
        // and then 2 again; the last page is 2 because the refresh restarts the count.
        com.widget.scroll.EndlessScrollListener listener =
                new com.widget.scroll.EndlessScrollListener(5, 0) {
            @Override public void onTriggerReached() {}
            @Override public void onLoadMore(int page, int total) { pages.add(page); }
        };
        // loadNextPage serves as the forced load and receives a total of 20 from the helper.
        scrollThroughPages(listener, listener::loadNextPage);
        com.vellatec.example.EndlessScrollListener example =
                new com.vellatec.example.EndlessScrollListener(5, 0) {
            @Override public void onThresholdReached() {}
            @Override public void onLoadMore(int page, int total) { pages.add(page); }
        };
        scrollThroughPages(example, example::forceLoadMore);
        assertEquals("[2, 3, 2, 2, 3, 2]", pages.toString());
    }

    /** A forced load, the end of the list, then the end of a list refreshed while a page loads. */
    private static void scrollThroughPages(AbsListView.OnScrollListener listener, IntConsumer forceLoad) {
        listener.onScroll(null, 0, 10, 20);   // the first page arrives
        forceLoad.accept(20);                 // asks for page 2
        listener.onScroll(null, 0, 10, 40);   // page 2 arrives
        listener.onScroll(null, 30, 10, 40);  // the end: asks for page 3...
        // A total of 0 is the refresh; without a reset the next end of list would ask for page 4.
        listener.onScroll(null, 0, 0, 0);     // ...and a refresh empties the list meanwhile
        listener.onScroll(null, 0, 10, 20);   // its first page arrives
        listener.onScroll(null, 10, 10, 20);  // the end: asks for page 2
    }

    @Test
    public void imageViewFadesFromTheShownImageOnly() {
        StoreNetworkImageView image = new StoreNetworkImageView(activity);
        for (int i = 0; i < 3; i++) {
            // Three images in a row: each fade must start from the drawable on show, not nest the
            // earlier transition inside the new one.
            image.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        assertFalse(((TransitionDrawable) image.getDrawable()).getDrawable(0)
                instanceof TransitionDrawable);
    }

    private Fragment content() {
        // The fragment currently held in the activity's content container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static PagedListFragment page(TabbedBrowseFragment tabbed, int position) {
        // A fragment pager adapter tags its pages "android:switcher:<pager id>:<position>"; null
        // until that page is created, which the tests wait on.
        return (PagedListFragment) tabbed.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private static List<String> titles(PagedListFragment list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            titles.add(((ThemePreview) list.adapter.getItem(i)).getTitle());
        }
        return titles;
    }
}
