/*
 * Turns a tap on a row of the search suggestion list into a submitted search. The query text is
 * read from a recent-search cursor row or taken from a plain string suggestion, then passed to a
 * new SearchQueryListener for the owning fragment.
 */
package com.dratano.themestore.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
    final SearchFragment fragment;

    SuggestionClickListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    /**
     * A row is a recent search (a cursor row) or a suggestion (a String); either is searched for
     * as if it had been typed and submitted.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        String query;
        if (item instanceof Cursor) {
            Cursor cursor = (Cursor) item;
            query = cursor.getString(cursor.getColumnIndex("search_text"));
        } else {
            query = (String) item;
        }
        new SearchQueryListener(fragment).onQueryTextSubmit(query);
    }
}
