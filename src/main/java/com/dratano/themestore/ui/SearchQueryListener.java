package com.dratano.themestore.ui;

import android.content.ContentValues;
import android.widget.SearchView;

import com.dratano.themestore.R;
import com.dratano.themestore.search.SearchContract;
import com.dratano.themestore.util.StoreUtils;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final SearchFragment fragment;

    SearchQueryListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    /**
     * Stores the query in the recent searches, then shows its results in place of this screen;
     * Back returns to the search.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        ContentValues values = new ContentValues();
        values.put("search_text", query);
        fragment.getActivity().getContentResolver().insert(SearchContract.CONTENT_URI, values);

        PagedListFragment results = new PagedListFragment.PagedListFragmentBuilder("search",
                StoreUtils.searchUrl).setSearchQuery(query).build();
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.content, results)
                .addToBackStack(null)
                .commit();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        fragment.updateSearch(newText);
        return true;
    }
}
