/*
 * Robolectric tests that start StoreActivity the way a launcher, a deep link or a later intent
 * would. They then check which fragment fills R.id.content, along with the action bar title,
 * toasts, auth state and back stack. Sign-in goes through TestStore.signIn, and after each action
 * TestStore.idleUntil waits on a condition before the test asserts. Helpers launch through the
 * full lifecycle, look up the content fragment, tap drawer rows by id and search a view tree for a
 * populated list.
 */
package com.dratano.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.ui.AuthFragment;
import com.dratano.themestore.ui.ComponentCategoriesFragment;
import com.dratano.themestore.ui.SearchFragment;
import com.dratano.themestore.ui.SettingsFragment;
import com.dratano.themestore.ui.StoreActivity;
import com.dratano.themestore.ui.TabbedBrowseFragment;
import com.dratano.themestore.ui.adapter.AccountAdapter;
import com.dratano.themestore.ui.adapter.DrawerAdapter;
import com.dratano.themestore.ui.detail.ComponentDetailFragment;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.TestStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher as the host starts it: sign-in, the drawer's screens, deep links, Back.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreLauncherTest {
    /**
     * Package named in the details deep link and expected back in the detail fragment's arguments.
     */
    private static final String PKG = "com.nordlicht.aurora";
    /**
     * Replaced in setUp before each test; the account test casts it to ThemeApplication to reach
     * the object graph.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestStore.server();
    }

    private StoreActivity launch(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the activity's views
        // exist when this returns.
        return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
    }

    private Intent launcherIntent() {
        // The same intent a launcher sends: the package manager's launch intent for this app's own
        // package.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static Fragment current(StoreActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Taps a drawer entry between the drawer's open and closed callbacks, as a person does. */
    private static void clickDrawer(StoreActivity activity, int id) {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        DrawerAdapter adapter = (DrawerAdapter) list.getAdapter();
        View drawer = activity.findViewById(R.id.left_drawer_container);
        // Matches on the DrawerItem id rather than the position, so reordering the drawer does not
        // break the tests; an id with no row falls through to the AssertionError.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((DrawerAdapter.DrawerItem) adapter.getItem(i)).id == id) {
                activity.getDrawerToggle().onDrawerOpened(drawer);
                // With a null convertView the adapter builds a new row, and the click runs
                // whatever listener the adapter attached to it.
                adapter.getView(i, null, list).performClick();
                TestStore.idleUntil(() -> true);
                activity.getDrawerToggle().onDrawerClosed(drawer);
                return;
            }
        }
        throw new AssertionError("no drawer item " + id);
    }

    /**
     * Depth-first search for an AdapterView that is shown (it and all its ancestors are visible)
     * and holds at least one item; an empty or hidden list lets the search continue.
     */
    private static boolean listShown(View view) {
        if (view instanceof AdapterView && view.isShown() && ((AdapterView<?>) view).getCount() > 0) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (listShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void signedIn_showsThemePacks_andEachDrawerEntryOpensItsScreen() {
        TestStore.signIn(app, "launcher-token");
        StoreActivity activity = launch(launcherIntent());
        // Waits for a populated list in the content area rather than a fixed delay.
        TestStore.idleUntil(() -> listShown(activity.findViewById(R.id.content)));
        assertEquals(2, activity.getAuthState());
        assertTrue(current(activity) instanceof TabbedBrowseFragment);
        assertEquals(app.getString(R.string.theme_packs), activity.getActionBar().getTitle());

        clickDrawer(activity, R.id.components);
        assertTrue(current(activity) instanceof ComponentCategoriesFragment);
        assertEquals(app.getString(R.string.components), activity.getActionBar().getTitle());
        clickDrawer(activity, R.id.my_stuff);
        // My stuff reuses TabbedBrowseFragment, so only the title tells it apart from theme packs.
        assertTrue(current(activity) instanceof TabbedBrowseFragment);
        assertEquals(app.getString(R.string.my_stuff), activity.getActionBar().getTitle());
        clickDrawer(activity, R.id.settings);
        assertTrue(current(activity) instanceof SettingsFragment);
        assertEquals(app.getString(R.string.settings), activity.getActionBar().getTitle());
        // The theme OS's chooser is a host app; without it the screen stays.
        shadowOf(app).checkActivities(true);
        clickDrawer(activity, R.id.chooser);
        assertTrue(current(activity) instanceof SettingsFragment);
        clickDrawer(activity, R.id.theme_packs);
        assertTrue(current(activity) instanceof TabbedBrowseFragment);
        // Five drawer taps in a row left no back-stack entries, so drawer navigation replaces
        // screens rather than stacking them.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Search is reached from the action bar menu, not from the drawer.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        TestStore.idleUntil(() -> true);
        assertTrue(current(activity) instanceof SearchFragment);
    }

    @Test
    public void noAccount_showsAuthError_drawerRefuses_retrySignsIn() {
        StoreActivity activity = launch(launcherIntent());
        // Waits for auth state 3 before reading the AuthFragment's views.
        TestStore.idleUntil(() -> activity.getAuthState() == 3);
        AuthFragment auth = (AuthFragment) current(activity);
        TextView status = (TextView) auth.getView().findViewById(R.id.status_text);
        View retry = auth.getView().findViewById(R.id.retry);
        assertEquals(app.getString(R.string.error_authentication), status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // An entry that needs a session shows a toast and leaves the same AuthFragment instance in
        // place.
        clickDrawer(activity, R.id.theme_packs);
        assertEquals(app.getString(R.string.error_nav_item_needs_authentication),
                ShadowToast.getTextOfLatestToast());
        assertSame(auth, current(activity));
        // Settings opens without a session, and Back from it restores the app name as the title.
        clickDrawer(activity, R.id.settings);
        activity.onBackPressed();
        TestStore.idleUntil(() -> true);
        assertEquals(app.getString(R.string.app_name), activity.getActionBar().getTitle());

        // Signing in now and tapping retry on the existing view reaches state 2 and the browse
        // screen without a relaunch.
        TestStore.signIn(app, "retry-token");
        auth.getView().findViewById(R.id.retry).performClick();
        TestStore.idleUntil(() -> activity.getAuthState() == 2);
        assertTrue(current(activity) instanceof TabbedBrowseFragment);
    }

    @Test
    public void detailsDeepLink_opensDetail_backAndMyStuff() {
        TestStore.signIn(app, "link-token");
        // The id query parameter carries the package that the detail screen should show.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cmstore://details?id=" + PKG));
        ActivityController<StoreActivity> controller =
                Robolectric.buildActivity(StoreActivity.class, link).setup();
        StoreActivity activity = controller.get();
        TestStore.idleUntil(() -> current(activity) instanceof ComponentDetailFragment);
        Fragment detail = current(activity);
        assertEquals(PKG, detail.getArguments().getString(ComponentDetailFragment.EXTRA_PACKAGE_NAME));
        // The source argument is only checked for presence, not for any particular value.
        assertNotNull(detail.getArguments().getString(ComponentDetailFragment.EXTRA_SOURCE));

        // Back from the linked detail leaves TabbedBrowseFragment in the content area.
        activity.onBackPressed();
        TestStore.idleUntil(() -> true);
        assertTrue(current(activity) instanceof TabbedBrowseFragment);

        // newIntent delivers the My stuff intent to the same activity through onNewIntent, rather
        // than launching a new one.
        controller.newIntent(StoreUtils.buildMyStuffIntent(activity));
        TestStore.idleUntil(() -> true);
        assertEquals(app.getString(R.string.my_stuff), activity.getActionBar().getTitle());
    }

    @Test
    public void accountRows_currentAccountFirst_iconOnlyOnItsRow() {
        AccountManager accountManager = AccountManager.get(app);
        // Two accounts of one type, each with a displayName entry in its user data.
        Account first = new Account("first@example.com", "com.zenralia");
        Account second = new Account("second@example.com", "com.zenralia");
        shadowOf(accountManager).addAccount(first);
        shadowOf(accountManager).addAccount(second);
        accountManager.setUserData(first, "displayName", "First");
        accountManager.setUserData(second, "displayName", "Second");
        // Taken from the application's graph, so the adapter works with the same
        // StoreAccountManager that the app uses.
        StoreAccountManager storeAccounts = ((ThemeApplication) app).getObjectGraph()
                .get(StoreAccountManager.class);
        AccountAdapter adapter = new AccountAdapter(app, storeAccounts);
        // The first account added comes first, as the current account.
        assertEquals(first, adapter.getItem(0));

        ListView parent = new ListView(app);
        View row = adapter.getView(1, null, parent);
        // The non-current row hides its icon as INVISIBLE rather than GONE, so the icon keeps its
        // space in the layout.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.icon).getVisibility());
        // Each row names its own account.
        assertEquals("Second", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // A recycled secondary row shows the icon again when it becomes the current account's row.
        row = adapter.getView(0, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon).getVisibility());
        assertEquals("first@example.com", ((TextView) row.findViewById(R.id.email)).getText().toString());
        // The open drawer lays out a row for each account.
        ListView accountsRow = (ListView) launch(launcherIntent()).findViewById(R.id.accounts);
        // getChildCount counts the rows the list has laid out, which here is one for each of the
        // two accounts.
        assertEquals(2, accountsRow.getChildCount());
    }
}
