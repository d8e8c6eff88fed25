/*
 * Tests SearchFragment's list of recent searches and server suggestions, and the result list a
 * submitted query opens. setUp stores three recent searches through the SearchContract provider
 * before starting StoreActivity, so every test begins with the same history. openSearch opens
 * search from the menu and waits until the recent-search adapter has loaded. rows reads the list
 * below its header, whether a row is a cursor row or a suggestion string. results waits for a
 * non-empty PagedListFragment in the content area.
 */
package com.dratano.themestore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;

import com.dratano.themes.store.api.v1.listings.ThemePreview;
import com.dratano.themestore.R;
import com.dratano.themestore.search.SearchContract;
import com.dratano.themestore.util.TestStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private StoreActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        TestStore.server();
        // Inserted before the activity starts, so these three make up the recent history the
        // search screen loads.
        for (String text : new String[] {"paper", "pastel", "neon"}) {
            ContentValues row = new ContentValues();
            row.put("search_text", text);
            app.getContentResolver().insert(SearchContract.CONTENT_URI, row);
        }
        TestStore.signIn(app, "token-ann");
        activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        TestStore.idleUntil(() -> content() instanceof TabbedBrowseFragment);
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private SearchFragment openSearch() {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        // A RecentSearchAdapter is the sign that the recent searches have been delivered.
        TestStore.idleUntil(() -> content() instanceof SearchFragment
                && ((SearchFragment) content()).searchView != null
                && ((SearchFragment) content()).adapter instanceof SearchFragment.RecentSearchAdapter);
        return (SearchFragment) content();
    }

    /** Rows of the search list below its header. */
    private static List<String> rows(SearchFragment search) {
        ListAdapter adapter = search.resultsList.getAdapter();
        List<String> rows = new ArrayList<>();
        // Starts at 1 to skip the header row; recent searches are cursor rows and suggestions are
        // plain strings.
        for (int i = 1; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            rows.add(item instanceof Cursor
                    ? ((Cursor) item).getString(((Cursor) item).getColumnIndex("search_text"))
                    : (String) item);
        }
        return rows;
    }

    private PagedListFragment results() {
        // Waits until the results fragment is shown and its first page has arrived.
        TestStore.idleUntil(() -> content() instanceof PagedListFragment
                && ((PagedListFragment) content()).adapter != null
                && ((PagedListFragment) content()).adapter.getCount() > 0);
        return (PagedListFragment) content();
    }

    private static List<String> titles(PagedListFragment list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            titles.add(((ThemePreview) list.adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void typingFiltersRecentSearchesThenAddsSuggestions() {
        SearchFragment search = openSearch();
        assertEquals(3, rows(search).size());

        // Deleting a character widens the list again.
        search.searchView.setQuery("PX", false);
        // No recent search contains "PX", so the list is empty; shortening the query to "P" then
        // matches two again, ignoring case.
        assertEquals(0, rows(search).size());
        search.searchView.setQuery("P", false);
        // Sorted before comparing, since only the set of rows is checked here.
        assertEquals("[paper, pastel]", sorted(rows(search)));
        search.searchView.setQuery("PA", false);
        assertEquals("[paper, pastel]", sorted(rows(search)));
        // A two-letter query sends no suggestion request; at three letters, "pap", the server's
        // suggestion follows the matching recent search.
        assertFalse(TestStore.requestedUris().contains("suggest?q=PA&"));

        search.searchView.setQuery("pap", false);
        TestStore.idleUntil(() -> rows(search).size() == 2);
        assertEquals("[paper, Paper Desk]", rows(search).toString());

        // Tapping a suggestion searches for it.
        search.resultsList.performItemClick(null, 2, 2);
        assertEquals("[Paper Desk]", titles(results()).toString());
    }

    @Test
    public void typingBeforeRecentSearchesLoadThenShowsThem() {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        activity.getSupportFragmentManager().executePendingTransactions();
        SearchFragment search = (SearchFragment) content();
        // The recent searches are delivered on the main thread, which has not run since.
        search.updateSearch("pa");
        // With the history not yet delivered, nothing is listed; once it arrives, the three rows
        // show.
        assertEquals(0, rows(search).size());
        TestStore.idleUntil(() -> search.adapter instanceof SearchFragment.RecentSearchAdapter);
        assertEquals(3, rows(search).size());
    }

    @Test
    public void submittedQueryListsThemesAndJoinsRecentSearches() {
        SearchFragment search = openSearch();
        search.searchView.setQuery("ink", true);
        assertEquals("[Ink Wash]", titles(results()).toString());
        // The requested URIs serve as the failure message; the search request carries the query
        // and, as the next check shows, no page value.
        assertTrue(TestStore.requestedUris(), TestStore.requestedUris().contains("listings/search?api_level=35&q=ink&"));
        assertFalse(TestStore.requestedUris().contains("listings/search?api_level=35&page="));

        activity.onBackPressed();
        // Back from the results, the history now holds four entries including the submitted "ink".
        SearchFragment back = openSearchAgain();
        assertTrue(rows(back).contains("ink"));

        back.searchView.setQuery("ne", false);
        // Only neon matches "ne".
        assertEquals("[neon]", rows(back).toString());
        back.searchView.setQuery("", false);
        // Clearing the query brings the recent-search adapter back with all four rows.
        TestStore.idleUntil(() -> back.adapter instanceof SearchFragment.RecentSearchAdapter);
        assertEquals(4, rows(back).size());
    }

    private SearchFragment openSearchAgain() {
        TestStore.idleUntil(() -> content() instanceof SearchFragment
                && ((SearchFragment) content()).adapter instanceof SearchFragment.RecentSearchAdapter
                && ((SearchFragment) content()).adapter.getCount() == 4);
        return (SearchFragment) content();
    }

    private static String sorted(List<String> rows) {
        // Sorts a copy, so the compared order does not depend on the list's.
        List<String> copy = new ArrayList<>(rows);
        Collections.sort(copy);
        return copy.toString();
    }
}
