/*
 * Shows one list under a header title: the user's recent searches, or suggestions that match the
 * current query. A loader queries the search content provider, newest first, and puts the cursor
 * in a RecentSearchAdapter. updateSearch takes the current query text and swaps in a
 * SuggestionAdapter that filters the recent texts by prefix. For queries of three or more
 * characters it also queues a remote suggestion request on the application's Volley queue. An
 * empty query restarts the loader, which brings the recent list back. The runtime type of the
 * shared adapter field tells updateSearch which mode the list is in.
 */
package com.dratano.themestore.ui;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.dratano.themes.store.api.v1.ListResponse;
import com.dratano.themes.store.api.v1.listings.Suggestion;
import com.dratano.themestore.R;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.api.SearchSuggestionRequest;
import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.search.SearchContract;
import com.dratano.themestore.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class SearchFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    // Loader id for the recent searches cursor
    private static final int SEARCH_LOADER = 5000;

    /**
     * Holds either a RecentSearchAdapter or a SuggestionAdapter; updateSearch branches on which
     * one it is.
     */
    BaseAdapter adapter;
    private TextView contextTitle;
    ListView resultsList;
    SearchView searchView;
    /**
     * A snapshot of the recent search texts, taken on the first non-empty query; each later query
     * filters a fresh copy of it.
     */
    private List<String> suggestions;
    private RequestQueue requestQueue;

    /**
     * Set by the members injector before use and passed to every remote suggestion request.
     */
    @Inject public StoreAccountManager mStoreAccountManager;

    private AdapterView.OnItemClickListener itemClickListener = new SuggestionClickListener(this);

    /**
     * Created once per fragment and shared by every suggestion request it queues.
     */
    Response.Listener<ListResponse<Suggestion>> suggestionListener = new SuggestionResponseListener(this);

    Response.ErrorListener errorListener = new SuggestionErrorListener(this);

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the SearchView is never wired up.
        setHasOptionsMenu(true);
        requestQueue = ThemeApplication.getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);

        resultsList = (ListView) root.findViewById(R.id.results_list);
        // The header is inflated with the list as its parent but not attached to it, so it gets
        // list layout params; it is then added as a non-selectable header, so tapping it fires no
        // item click.
        View contextHeader = inflater.inflate(R.layout.search_context_header, resultsList, false);
        contextTitle = (TextView) contextHeader.findViewById(R.id.context_title);
        resultsList.addHeaderView(contextHeader, null, false);
        resultsList.setOnItemClickListener(itemClickListener);
        // Uses the activity's loader manager, which reuses a running loader with this id or else
        // calls onCreateLoader.
        getActivity().getSupportLoaderManager().initLoader(SEARCH_LOADER, null, this);

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchMenuItem.getActionView();
        // Expanding the item at once shows the search field open instead of as an icon.
        searchMenuItem.expandActionView();
        styleSearchView(searchView);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        ComponentName componentName = getActivity().getComponentName();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
        // The focus listener is removed again in onPause; each call here installs a new one.
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this, searchMenuItem));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // searchView stays null if the options menu was never created before the pause.
        if (searchView != null) {
            searchView.setOnQueryTextFocusChangeListener(null);
        }
    }

    /**
     * query must not be null. Example: typing "th" only filters the local list; "the" (length 3)
     * also queues a request. Clearing the field to "" restarts the loader, and onLoadFinished then
     * replaces the adapter with a new RecentSearchAdapter.
     */
    final void updateSearch(String query) {
        final int length = query.length();
        if (length == 0) {
            getActivity().getSupportLoaderManager().restartLoader(SEARCH_LOADER, null, this);
        }
        else {
            // The first non-empty query after the recent list swaps in a SuggestionAdapter seeded
            // from the recent search texts, or empty when they have not loaded yet. Later queries
            // reuse that adapter and those texts.
            if (!(adapter instanceof SuggestionAdapter)) {
                suggestions = adapter instanceof RecentSearchAdapter
                        ? ((RecentSearchAdapter)adapter).getSearchTexts()
                        : Collections.<String>emptyList();
                adapter = new SuggestionAdapter(getActivity(), suggestions);
                resultsList.setAdapter(adapter);
                contextTitle.setText(R.string.suggested_searches);
            }
            // Each query filters the whole recent list, so a shorter one widens it again.
            ((SuggestionAdapter)adapter).setItems(suggestions);
            ((SuggestionAdapter)adapter).filterItems(query);
            if (length >= 3) {
                SearchSuggestionRequest request =
                        new SearchSuggestionRequest(query, mStoreAccountManager, suggestionListener,
                                errorListener);
                requestQueue.add(request);
            }
        }
    }

    /**
     * Framework view ids are looked up by name; getIdentifier returns 0 when a name is absent, and
     * findViewById may return null, so each tweak is skipped rather than failing.
     */
    private void styleSearchView(SearchView searchView) {
        final Resources resources = getResources();
        final boolean iconified = false;
        int id;
        View view;
        searchView.setIconifiedByDefault(iconified);
        id = resources.getIdentifier("search_mag_icon", "id", "android");
        if (id != 0) {
            view = searchView.findViewById(id);
            if (view != null) {
                // Zero width and height collapse the magnifier icon while leaving it in the
                // layout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
                view.setLayoutParams(params);
            }
        }
        id = resources.getIdentifier("search_plate", "id", "android");
        if (id != 0) {
            view = searchView.findViewById(id);
            if (view != null) {
                view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }
        id = resources.getIdentifier("submit_area", "id", "android");
        if (id != 0) {
            view = searchView.findViewById(id);
            if (view != null) {
                view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }

        id = resources.getIdentifier("search_voice_btn", "id", "android");
        if (id != 0) {
            ImageView imageView = (ImageView) searchView.findViewById(id);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.ic_ab_search_voice);
            }
        }

        id = resources.getIdentifier("search_src_text", "id", "android");
        if (id != 0) {
            TextView textView = (TextView) searchView.findViewById(id);
            if (textView != null) {
                textView.setHintTextColor(resources.getColor(R.color.search_text_hit_color));
                textView.setTextColor(resources.getColor(R.color.search_text_color));
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        Loader<Cursor> loader = null;
        switch (id) {
            case SEARCH_LOADER: {
                // A null projection selects all columns; sorting by time_of_search DESC puts the
                // newest search first.
                loader = new CursorLoader(getActivity(), SearchContract.CONTENT_URI, null, null,
                        null, "time_of_search DESC");
                break;
            }
        }
        // Any id other than SEARCH_LOADER gets a null loader.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case SEARCH_LOADER: {
                // Each load builds a new adapter, which replaces whatever was showing, including a
                // SuggestionAdapter. Flags 0 means the adapter neither requeries nor registers a
                // content observer by itself.
                adapter = new RecentSearchAdapter(getActivity(), cursor, 0);
                resultsList.setAdapter(adapter);
                // A null or empty cursor gets the "no recent searches" title.
                if (cursor != null && cursor.getCount() > 0) {
                    contextTitle.setText(R.string.recent_searches);
                }
                else {
                    contextTitle.setText(R.string.no_recent_searches);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // not implemented
    }

    /**
     * Keeps its own mutable copy of the items, so it can filter them in place.
     */
    class SuggestionAdapter extends BaseAdapter {

        private Context mContext;
        private List<String> items;


        public SuggestionAdapter(Context context, List<String> items) {
            // Copying matters because callers may pass Collections.emptyList() or the snapshot
            // list, and filterItems removes entries from what it holds.
            this.items = new ArrayList<>(items);
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so ids change whenever filtering shifts items.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            // Only newly inflated rows get a holder; recycled rows keep the one set when they were
            // first built.
            if (v == null) {
                LayoutInflater inflater =
                        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.search_row_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.searchText = (TextView) v.findViewById(R.id.search_text);
                v.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) v.getTag();
            if (holder != null) {
                holder.searchText.setText(items.get(position));
            }
            return v;
        }

        public void setItems(List<String> items) {
            // Copying keeps the shared suggestions snapshot intact when filterItems later removes
            // entries.
            this.items = new ArrayList<>(items); //only copy
            notifyDataSetChanged();
        }

        /**
         * Removes, in place, every item for which StringUtils.startsWithIgnoreCase(item, query) is
         * false, and returns how many it removed. Example: with 3 items of which 1 fails, it
         * returns 3 - 2 = 1 and notifies; if none fail it returns 0 and skips the notify.
         */
        public int filterItems(final String query) {
            final int size = items.size();
            Iterator<String> iterator = items.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                if (!StringUtils.startsWithIgnoreCase(item, query)) {
                    iterator.remove();
                }
            }
            final int newSize = items.size();
            if (newSize != size) {
                notifyDataSetChanged();
            }
            return size - newSize;
        }
    }

    /**
     * Binds each row of the recent-search cursor into the same row layout and ViewHolder that
     * SuggestionAdapter uses.
     */
    class RecentSearchAdapter extends CursorAdapter {

        public RecentSearchAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.search_row_item, viewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.searchText = (TextView) v.findViewById(R.id.search_text);
            v.setTag(holder);
            return v;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null) {
                // The column index is looked up by name for each bind.
                int index = cursor.getColumnIndex("search_text");
                holder.searchText.setText(cursor.getString(index));
            }
        }

        /**
         * Reads the search_text column of every cursor row, in cursor order (newest first). An
         * empty cursor yields an immutable empty list, which SuggestionAdapter then copies.
         */
        public List<String> getSearchTexts() {
            int count = mCursor.getCount();
            final List<String> items;
            if (count == 0) {
                items = Collections.emptyList();
            }
            else {
                items = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    // This leaves the cursor on the last row; CursorAdapter moves the cursor to
                    // the right row before each bind, so the list is not disturbed.
                    mCursor.moveToPosition(i);
                    int index =
                            mCursor.getColumnIndex("search_text");
                    items.add(mCursor.getString(index));
                }
            }
            return items;
        }
    }

    /**
     * Caches the row's text view in the row's tag so binding skips findViewById.
     */
    class ViewHolder {
        TextView searchText;

        private ViewHolder() {}
    }
}
