/*
 * Merges a server list of search suggestions into the suggestion adapter that the search fragment
 * already shows. The adapter's current strings are copied first, so existing entries keep their
 * order at the top. Each suggestion text that passes the prefix and duplicate checks is then
 * appended, and the merged list replaces the adapter's items in one call.
 */
package com.dratano.themestore.ui;

import com.android.volley.Response;
import com.dratano.themes.store.api.v1.ListResponse;
import com.dratano.themes.store.api.v1.listings.Suggestion;
import com.dratano.themestore.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class SuggestionResponseListener implements Response.Listener<ListResponse<Suggestion>> {
    final SearchFragment fragment;

    SuggestionResponseListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    /**
     * Adds the server's suggestions after the matching recent searches. Suggestions that no longer
     * start with the text in the search field (a reply to an older query) and texts already
     * listed are skipped.
     */
    @Override
    public void onResponse(ListResponse<Suggestion> response) {
        // If the fragment's adapter is of any other type, the reply is dropped without changes.
        if (!(fragment.adapter instanceof SearchFragment.SuggestionAdapter)) {
            return;
        }
        SearchFragment.SuggestionAdapter adapter = (SearchFragment.SuggestionAdapter) fragment.adapter;
        String query = fragment.searchView.getQuery().toString();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        for (Suggestion suggestion : response.getResults()) {
            String text = suggestion.getText();
            // Example: with the query "dar", "Dark Matter" is kept and "Light" is dropped; "dark
            // matter" is also dropped if "Dark Matter" is already listed.
            if (text != null && StringUtils.startsWithIgnoreCase(text, query)
                    && !containsIgnoreCase(items, text)) {
                items.add(text);
            }
        }
        adapter.setItems(items);
    }

    /**
     * A linear, case-insensitive scan of the merged list, so a suggestion also collides with texts
     * added earlier from the same reply.
     */
    private static boolean containsIgnoreCase(List<String> items, String text) {
        for (String item : items) {
            if (item.equalsIgnoreCase(text)) {
                return true;
            }
        }
        return false;
    }
}
