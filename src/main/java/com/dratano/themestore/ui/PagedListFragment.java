/*
 * Shows a scrolling grid of theme previews loaded page by page from a server URL, with sort
 * actions, an optional "update all" header and offline or empty-state messages. newInstance or the
 * builder packs everything into the fragment arguments. onCreateView inflates the views, and
 * onActivityCreated decodes the arguments, builds the final request URL, wires the adapter and
 * scroll listener, and requests offset 0. Each loadPage call queues a tagged request whose
 * ThemePagedResponseHandler filters the results, merges them into the adapter, updates hasNextPage
 * and loadedCount, and picks which message to show. The scroll listener then asks for further
 * offsets. Download, install and update-state listeners are registered in onResume and removed in
 * onPause, and each of them refreshes the header.
 */
package com.dratano.themestore.ui;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.photos.views.HeaderGridView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.dratano.themes.store.api.v1.ComponentType;
import com.dratano.themes.store.api.v1.PagedResponse;
import com.dratano.themes.store.api.v1.Sort;
import com.dratano.themes.store.api.v1.ThemeCompatible;
import com.dratano.themes.store.api.v1.listings.ThemePreview;
import com.dratano.themestore.R;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.download.DownloadStore;
import com.dratano.themestore.download.InstallStore;
import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.ui.detail.ComponentDetailFragment;
import com.dratano.themestore.update.UpdateContract;
import com.dratano.themestore.update.UpdateStateStore;
import com.dratano.themestore.util.BitmapLruCache;
import com.dratano.themestore.util.PackageInfoReflection;
import com.dratano.themestore.util.StoreNetworkImageView;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.ThemePreviewRequest;
import com.dratano.themestore.util.ThemeStoreStats;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.widget.scroll.EndlessScrollListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Paged grid of theme previews with sort actions and an optional "update all" header.
 */
public class PagedListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        DownloadStore.DownloadListener, InstallStore.InstallListener {
    private final static String TAG = PagedListFragment.class.getSimpleName();

    /**
     * Two-way map, so a menu id can be turned into a Sort when an item is picked and a Sort can be
     * turned back into its menu id when the checked state is restored.
     */
    private final static BiMap<Integer, Sort> sortIds = HashBiMap.create();
    static {
        sortIds.put(R.id.action_sort_newest, Sort.NEWEST);
        sortIds.put(R.id.action_sort_alphabetically, Sort.A_Z);
        sortIds.put(R.id.action_sort_rating, Sort.RATING);
        sortIds.put(R.id.action_sort_popular, Sort.POPULAR);
    }

    // unique identifier for this listing
    private String mId;
    /**
     * Starts as the "url" argument and is rewritten once in onActivityCreated into the full
     * request URL. That final form is also what reportStats sends.
     */
    private String mUrl;
    private String title;
    /**
     * -1 means no icon: it is the default read when the argument is absent, and onResume skips
     * setIcon for it.
     */
    private int actionBarIcon;
    /**
     * Stays empty unless "componentOrdinals" is present. Whether it is empty decides the stats
     * category, the extra URL path segments and the card image height.
     */
    private List<ComponentType> componentTypes = Collections.EMPTY_LIST;
    private Bundle urlParams;

    private RequestQueue requestQueue;
    /**
     * False until a response reports a non-zero next page. While false, onLoadMore requests
     * nothing.
     */
    private boolean hasNextPage = false;
    /**
     * Running total of results the server has returned since the last reset, counted before
     * installed-only filtering removes any, so it matches the server's offset rather than the grid
     * size.
     */
    int loadedCount = 0;
    private List<StoreUtils.Stores> stores = Collections.EMPTY_LIST;

    ThemeGridAdapter adapter;
    private String searchQuery;
    private Sort sort = Sort.DEFAULT;
    private Menu optionsMenu;

    private HeaderGridView gridView;
    View noConnectionContainer;
    private Button updateAllButton;
    private ProgressBar updatingProgress;
    private Button noConnectionButton;
    private TextView noConnectionText;
    private ProgressBar noConnectionProgress;
    private boolean showUpdateAllHeader;
    private boolean showGetMoreThemes;
    private ViewGroup updateAllHeader;
    private TextView updatesAvailableText;
    private UpdateStateStore.UpdateStateListener updateListener = new DataChangeObserver(this);
    EndlessScrollListener scrollListener;
    /**
     * Handed to every page request, so failed loads go to LoadErrorListener instead of the
     * response handler.
     */
    Response.ErrorListener errorListener = new LoadErrorListener(this);

    private DownloadStore downloadStore;
    private InstallStore installStore;

    private int[] placeholderColors;
    private UpdateStateStore updateManager;
    private boolean onlyShowInstalled;

    /**
     * Set when a visibility hint arrives before the fragment is added; onActivityCreated then
     * sends the delayed report.
     */
    boolean pendingUserVisibleUpdate = false;

    @Inject
    public StoreAccountManager mStoreAccountManager;

    @Inject
    public ThemeStoreStats mStats;

    /**
     * Component types are stored as a list of enum ordinals, and onActivityCreated maps them back
     * with values()[ordinal]. A null or empty list stores nothing.
     */
    public static PagedListFragment newInstance(String id, String url, String title,
                                                int actionBarIcon, List<ComponentType> componentTypes, Bundle extras) {
        PagedListFragment fragment = new PagedListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        arguments.putString("url", url);
        arguments.putString("argTitle", title);
        arguments.putInt("argActionBarIcon", actionBarIcon);
        if (extras != null) {
            // Copied after the fixed keys, so an extras entry with the same key, such as "url",
            // replaces the value set above.
            arguments.putAll(extras);
        }
        if (componentTypes != null && !componentTypes.isEmpty()) {
            ArrayList<Integer> componentIds = new ArrayList<>(componentTypes.size());
            for (ComponentType type : componentTypes) {
                componentIds.add(type.ordinal());
            }
            arguments.putIntegerArrayList("componentOrdinals", componentIds);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // gridView must already exist here, since it was assigned in onCreateView. Sort actions
        // are on unless "argShowSortActions" is false.
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        mId = arguments.getString("id");
        mUrl = arguments.getString("url");
        title = arguments.getString("argTitle");
        actionBarIcon = arguments.getInt("argActionBarIcon", -1);
        onlyShowInstalled = arguments.getBoolean("onlyShowInstalled", false);
        searchQuery = arguments.getString("searchQuery");
        showGetMoreThemes = arguments.getBoolean("argShowGetMoreThemes", false);
        setHasOptionsMenu(arguments.getBoolean("argShowSortActions", true));
        urlParams = arguments.getBundle("argUrlParams");

        if (urlParams != null) {
            // Each entry becomes a query parameter read as a string; for example base "/themes"
            // with {a: "x"} gives "/themes?a=x".
            Uri.Builder builder = Uri.parse(mUrl).buildUpon();
            for (String key : urlParams.keySet()) {
                builder.appendQueryParameter(key, urlParams.getString(key));
            }
            mUrl = builder.build().toString();
        }

        downloadStore = new DownloadStore(getActivity());
        installStore = new InstallStore(getActivity());
        updateManager = new UpdateStateStore(getActivity());

        ArrayList<Integer> componentOrdinals = arguments.getIntegerArrayList("componentOrdinals");
        if (componentOrdinals != null) {
            componentTypes = new ArrayList<>(componentOrdinals.size());
            for (Integer componentOrdinal : componentOrdinals) {
                componentTypes.add(ComponentType.values()[componentOrdinal]);
            }
        }

        if (!componentTypes.isEmpty()) {
            // Uri.Builder keeps the path separate from the query, so names added with appendPath
            // still land before any query parameters added above.
            Uri.Builder uriBuilder = Uri.parse(mUrl).buildUpon();
            for (ComponentType componentType : componentTypes) {
                uriBuilder.appendPath(componentType.name());
            }
            mUrl = uriBuilder.toString();
        }

        // Appended last, so every request URL carries the device SDK level, taken from the string
        // form in Build.VERSION.SDK.
        mUrl = Uri.parse(mUrl).buildUpon().appendQueryParameter(
                "api_level", Build.VERSION.SDK).toString();

        requestQueue = ThemeApplication.getRequestQueue();
        adapter = new ThemeGridAdapter(getActivity(), requestQueue);
        gridView.setAdapter(adapter);

        // Threshold of 5 and start page 0; applySort builds the same listener again when it resets
        // the list.
        scrollListener = new PageScrollListener(5, 0);
        gridView.setOnScrollListener(scrollListener);
        placeholderColors = getResources().getIntArray(R.array.color_placeholders);
        stores = StoreUtils.getAvailableStores(getActivity());

        // see if we have a pending event report to send for the tab visibility and we are
        // user visible
        if (pendingUserVisibleUpdate && getUserVisibleHint()) {
            pendingUserVisibleUpdate = false;
            // getUserVisibleHint is true inside this branch, so this reports the tab as visible.
            reportStats(getUserVisibleHint());
        }

        // load the first page
        loadedCount = 0;
        // Offset 0; this first response also decides whether the empty or offline message appears.
        loadPage(0);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The update-all header is added here, before onActivityCreated calls setAdapter on the
        // grid.
        View view = inflater.inflate(R.layout.fragment_themelist, container, false);

        gridView = (HeaderGridView) view.findViewById(R.id.list);

        View emptyView = view.findViewById(android.R.id.empty);
        gridView.setEmptyView(emptyView);
        gridView.setOnItemClickListener(this);

        noConnectionContainer = view.findViewById(R.id.no_connection_container);
        noConnectionButton = (Button) view.findViewById(R.id.no_connection_button);
        noConnectionButton.setOnClickListener(new RetryClickListener(this));
        noConnectionText = (TextView) view.findViewById(R.id.no_connection_text);
        noConnectionProgress = (ProgressBar) view.findViewById(R.id.no_connection_loading);
        showUpdateAllHeader = getArguments().getBoolean("argShowUpdateAllHeader", false);

        if (showUpdateAllHeader) {
            addUpdateAllHeader(inflater);
        }

        return view;
    }

    private void addUpdateAllHeader(LayoutInflater inflater) {
        updateAllHeader = (ViewGroup) inflater.inflate(R.layout.item_header_update_all,
                gridView, false);
        // Added with no data object and as not selectable, so the header is not treated as a theme
        // item.
        gridView.addHeaderView(updateAllHeader, null, false);
        updatesAvailableText = (TextView) updateAllHeader.findViewById(R.id.num_updates_available);
        updatingProgress = (ProgressBar) updateAllHeader.findViewById(R.id.updating_progress);
        updateAllButton = (Button) updateAllHeader.findViewById(R.id.update_all);
        updateAllButton.setOnClickListener(new ForceUpdateListener(this));
    }

    final void refreshUpdateStatus() {
        // Also called from download, install and update callbacks, so it checks that the fragment
        // still has an activity before touching the views.
        if (showUpdateAllHeader && getActivity() != null) {
            UpdateStateStore.CheckingState checkState = updateManager.getCheckState();
            List<String> currentlyDownloading = downloadStore.getDownloadingPackages();
            List<String> currentlyUpdating = installStore.getUpdatingPackages();

            // Order of precedence: an active download is shown first, then an install, then a
            // running update check. An empty grid hides the controls, and otherwise the update
            // count is shown.
            boolean hasUpdatingPackage = !currentlyDownloading.isEmpty() ||
                    !currentlyUpdating.isEmpty();
            if (hasUpdatingPackage) {
                showUpdatingPackage(currentlyDownloading.isEmpty() ? currentlyUpdating.get(0)
                        : currentlyDownloading.get(0));

            } else if (UpdateContract.CheckingStateColumns.UpdateCheckState.CHECKING_FOR_UPDATES
                    .equals(checkState.checkState)) {
                showCheckingForUpdates();
            } else if (adapter.getCount() == 0){
                hideUpdateAllControls();
            } else {
                showUpdateCount();
            }
        }
    }

    private void hideUpdateAllControls() {
        updatesAvailableText.setVisibility(View.GONE);
        updatingProgress.setVisibility(View.GONE);
        updateAllButton.setVisibility(View.GONE);
    }

    private void showUpdatingPackage(String packageName) {
        // Tries to show the installed theme's display name. It keeps the raw package name if the
        // package is missing or reading the theme info throws.
        try {
            PackageInfo updatablePackage = getActivity().getPackageManager()
                    .getPackageInfo(packageName, 0);
            String themeName = PackageInfoReflection.getThemeInfoName(updatablePackage);
            if (themeName != null) {
                packageName = themeName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Could not find " + packageName + " while updating");
        } catch (RuntimeException e) {
            // The platform has no themeInfo; the package name is shown.
        }
        updatesAvailableText.setText(getString(R.string.updating_pkgname, packageName));
        updatingProgress.setVisibility(View.VISIBLE);
        updateAllButton.setVisibility(View.GONE);
    }

    private void showCheckingForUpdates() {
        updatesAvailableText.setText(getString(R.string.checking_for_updates));
        updatingProgress.setVisibility(View.VISIBLE);
        updateAllButton.setVisibility(View.GONE);
    }

    private void showUpdateCount() {
        // With 0 the text reads "no updates" and the button is hidden. With 3, for example, the
        // plural string is filled with 3 and the button is shown.
        int updatesAvailable = updateManager.getUpdateCount();
        String updateString = updatesAvailable == 0 ? getString(R.string.no_updates)
                : getResources().getQuantityString(R.plurals.number_of_updates_avail,
                updatesAvailable, updatesAvailable);

        updatesAvailableText.setText(updateString);
        updatingProgress.setVisibility(View.GONE);
        updateAllButton.setVisibility(updatesAvailable == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        // Assumes the host activity is a StoreActivity, because of the drawer toggle cast below.
        super.onResume();

        if (title != null) {
            getActivity().getActionBar().setTitle(title);
        }
        if (actionBarIcon != -1) {
            getActivity().getActionBar().setIcon(actionBarIcon);
        }
        ((StoreActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
        // Refreshed before the listeners are registered, so the header catches state changes that
        // happened while paused.
        refreshUpdateStatus();
        updateManager.registerListener(updateListener);
        downloadStore.addListener(this);
        installStore.addListener(this);
        // Rebinding reloads the update-state snapshot and recomputes every price label, since
        // installs may have changed while the fragment was paused.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateManager.unregisterListener(updateListener);
        downloadStore.removeListener(this);
        installStore.removeListener(this);
        // Every pause reports the tab as hidden, whatever the current visibility hint is.
        reportStats(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared and the activity is asked to refill it, so its own items come back
        // before this fragment adds its sort actions.
        menu.clear();

        if (getActivity() != null) {
            getActivity().onCreateOptionsMenu(menu);
        }

        optionsMenu = menu;

        if (searchQuery == null) {
            inflater.inflate(R.menu.sort_list_actions, menu);
        }

        // Disable the search action when already searching
        if (searchQuery != null) {
            menu.removeItem(R.id.action_search);
        }

        // Apply any checked sort state
        if (!sort.equals(Sort.DEFAULT)) {
            // Restores the checkmark for the current sort by looking its menu id up in the inverse
            // map.
            menu.findItem(sortIds.inverse().get(sort)).setChecked(true);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        // Deselect the selected sort option
        if (item.isChecked() && sortIds.containsKey(item.getItemId())) {
            item.setChecked(false);
            applySort(Sort.DEFAULT);
        } else {
            switch(item.getItemId()) {
                case R.id.action_sort_newest:
                    applySort(Sort.NEWEST);
                    break;
                case R.id.action_sort_alphabetically:
                    applySort(Sort.A_Z);
                    break;
                case R.id.action_sort_rating:
                    applySort(Sort.RATING);
                    break;
                case R.id.action_sort_popular:
                    applySort(Sort.POPULAR);
                    break;
                default:
                    result = super.onOptionsItemSelected(item);
            }
        }

        return result;
    }

    /**
     * Each change restarts the listing: the previews, the offset and the scroll paging state are
     * reset, and then offset 0 is requested with the new sort.
     */
    private void applySort(Sort sort) {
        this.sort = sort;

        // Create a new scroll listener to reset scroll position
        scrollListener = new PageScrollListener(5, 0);

        // Strip our existing views; Retry asks from the start of the sorted list
        loadedCount = 0;
        adapter.clearPreviews();
        adapter.notifyDataSetChanged();
        // Attached once the grid is empty, so the new listener does not count the old items.
        gridView.setOnScrollListener(scrollListener);
        // Cancels in-flight page requests made for the old order, so their results are not
        // appended to the cleared grid.
        requestQueue.cancelAll("ThemePreviewRequest");

        // Update the menu item states
        for (int i = 0; i < optionsMenu.size(); i ++) {
            MenuItem item = optionsMenu.getItem(i);
            int id = item.getItemId();
            if (!sortIds.containsKey(id)) {
                continue;
            }

            Sort matchSort = sortIds.get(id);
            if (this.sort.equals(matchSort)) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }

        loadPage(0);
    }

    /**
     * Request a new page of themes
     *
     * @param page The position to load themes from.
     */
    final void loadPage(int page) {
        ThemePreviewRequest request = new ThemePreviewRequest(mUrl, page, searchQuery,
                StoreUtils.getScreenDimensions(getActivity()), mStoreAccountManager,
                sort, stores, new ThemePagedResponseHandler(page), errorListener);
        request.setTag("ThemePreviewRequest");
        requestQueue.add(request);
    }

    /**
     * Find packages installed on the system that are outdated compared to the entries in the list
     * of theme previews.
     */
    private List<String> findUpdatablePackages(List<ThemePreview> searchResult) {
        List<String> updatablePackages = new ArrayList<>();
        Iterator<ThemePreview> it = searchResult.iterator();
        PackageManager packageManager = getActivity().getPackageManager();
        while (it.hasNext()) {
            ThemePreview preview = it.next();
            if (preview.isPaidTheme()) {
                // we dont update paid themes
                continue;
            }
            try {
                PackageInfo info = packageManager.getPackageInfo(preview.getId(), 0);
                if (preview.getVersionCode() > info.versionCode) {
                    updatablePackages.add(preview.getId());
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed
            }
        }
        return updatablePackages;
    }

    /**
     * Remove any theme previews from the given list that are not available on the local system
     * @param data previews to check for installation
     */
    private void removeUninstalledPreviews(List<ThemePreview> data) {
        Iterator<ThemePreview> it = data.iterator();
        PackageManager packageManager = getActivity().getPackageManager();
        while (it.hasNext()) {
            ThemePreview preview = it.next();
            try {
                packageManager.getPackageInfo(preview.getId(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                it.remove();
            }
        }
    }

    /**
     * Show the message that we're offline and have no connection at all with a retry button
     */
    final void showNoConnection() {
        // The slide-up and fade-in (starting at alpha 0, offset by the container's own height,
        // lasting 250 ms) plays only when the container was not yet visible. Repeated failures
        // just show the retry button again.
        boolean firstTime = noConnectionContainer.getVisibility() != View.VISIBLE;
        noConnectionContainer.setVisibility(View.VISIBLE);
        if (firstTime) {
            noConnectionContainer.setAlpha(0.0f);
            noConnectionContainer.setTranslationY(noConnectionContainer.getHeight());
            noConnectionContainer.animate().translationY(0).alpha(1.0f)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .setDuration(250)
                    .setListener(null).start();
        }
        noConnectionButton.setVisibility(View.VISIBLE);
        noConnectionProgress.setVisibility(View.GONE);
    }

    /**
     * Show that the application is currently trying to connect to the network.
     */
    final void showLoadingIndicator() {
        noConnectionButton.setVisibility(View.GONE);
        noConnectionProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the retry button and progress in the no connection layout.
     */
    private void hideNoConnectionControls() {
        noConnectionButton.setVisibility(View.GONE);
        noConnectionProgress.setVisibility(View.GONE);
    }

    /**
     * Show (with animation) that there are no themes available and we're not trying to get more.
     */
    private void showNoThemes() {
        // Same entrance as showNoConnection, but the retry button and the spinner are hidden
        // because no load is pending.
        boolean firstTime = noConnectionContainer.getVisibility() != View.VISIBLE;
        noConnectionContainer.setVisibility(View.VISIBLE);
        if (firstTime) {
            noConnectionContainer.setAlpha(0.0f);
            noConnectionContainer.setTranslationY(noConnectionContainer.getHeight());
            noConnectionContainer.animate().translationY(0).alpha(1.0f)
                    .setInterpolator(new DecelerateInterpolator(1.0f))
                    .setDuration(250)
                    .setListener(null).start();
        }
        noConnectionButton.setVisibility(View.GONE);
        noConnectionProgress.setVisibility(View.GONE);
        noConnectionText.setVisibility(View.VISIBLE);
        noConnectionText.setText(R.string.no_themes_available);
    }

    /**
     * Show the layout that tells us no themes are available and provides a button to get more
     */
    private void showGetThemesEmpty() {
        // Removes the update-all header and puts a "get themes" layout into the fragment's root
        // view as the grid's empty view. It assumes getView() is a ViewGroup.
        if (updateAllHeader != null) {
            gridView.removeHeaderView(updateAllHeader);
        }

        View emptyView = LayoutInflater.from(getActivity())
                .inflate(R.layout.item_no_themes_available, (ViewGroup) getView(), false);
        ((ViewGroup) getView()).addView(emptyView);
        gridView.setEmptyView(emptyView);
        Button getThemeButton = (Button) emptyView.findViewById(R.id.get_themes);
        getThemeButton.setOnClickListener(new GetThemesClickListener(this));
    }

    /**
     * Animate out of the no connection message.
     */
    private void hideNoConnectionAnimated() {
        // Runs the entrance animation in reverse (down by its own height, fading out, 250 ms), and
        // HideAnimatorListener runs when it ends.
        boolean visible = noConnectionContainer.getVisibility() != View.INVISIBLE;
        if (visible) {
            noConnectionContainer.animate()
                    .translationY(noConnectionContainer.getHeight()).alpha(0.0f)
                    .setInterpolator(new AccelerateInterpolator(1.0f))
                    .setDuration(250)
                    .setListener(new HideAnimatorListener(this)).start();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((StoreActivity) getActivity()).requestOptionsMenuRefresh();
        ComponentDetailFragment fragment = ComponentDetailFragment.newInstanceWithComponents(
                ((ThemeViewHolder) view.getTag()).themeId, componentTypes, mId);
        FragmentTransaction ft = (getParentFragment() != null ? getParentFragment()
                .getFragmentManager() : getFragmentManager()).beginTransaction();
        ft.add(R.id.content, fragment, ComponentDetailFragment.class.toString());
        ft.addToBackStack(null);
        ft.commit();
        mStats.markActionOccurred();
    }

    @Override
    public void onDownloadStateChanged(String packageName) {
        refreshUpdateStatus();
    }

    @Override
    public void onInstallStateChanged(String packageName) {
        refreshUpdateStatus();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded()) {
            reportStats(isVisibleToUser);
            pendingUserVisibleUpdate = false;
        } else {
            pendingUserVisibleUpdate = true;
        }
    }

    private void reportStats(boolean visible) {
        String category = componentTypes.isEmpty() ? "listings" : "components";
        // For example, an id of "a/b" gives "b" as the last component.
        String lastComponent = Uri.parse(mId).getLastPathSegment();
        mStats.trackTabVisibility(category, mId, lastComponent, mUrl, visible);
    }

    /**
     * Unlike newInstance, it sets no title or icon arguments, so onActivityCreated gets a null
     * title and icon -1 unless the extras supply them.
     */
    public static class PagedListFragmentBuilder {
        private String mId;
        private String mUrl;
        private Bundle mExtras;
        private List<ComponentType> componentTypes;
        private String searchQuery;

        public PagedListFragmentBuilder(String id, String url) {
            mId = id;
            mUrl = url;
        }

        public PagedListFragmentBuilder setSearchQuery(String query) {
            searchQuery = query;
            return this;
        }

        public PagedListFragmentBuilder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        public PagedListFragment build() {
            // The URL is checked when build is called, not when the builder is created.
            if (mUrl == null) {
                throw new RuntimeException("URL to PagedListFragment cannot be null");
            }
            PagedListFragment fragment = new PagedListFragment();
            Bundle arguments = new Bundle();
            arguments.putString("id", mId);
            arguments.putString("url", mUrl);
            if (mExtras != null) {
                arguments.putAll(mExtras);
            }
            if (componentTypes != null && !componentTypes.isEmpty()) {
                ArrayList<Integer> componentIds = new ArrayList<>(componentTypes.size());
                for (ComponentType type : componentTypes) {
                    componentIds.add(type.ordinal());
                }
                arguments.putIntegerArrayList("componentOrdinals", componentIds);
            }
            // When a search query is present, onCreateOptionsMenu neither inflates the sort
            // actions nor keeps the search action.
            if (searchQuery != null) {
                arguments.putString("searchQuery", searchQuery);
            }
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    /**
     * A view holder for the data displayed in ThemeGridAdapter.
     */
    public static class ThemeViewHolder {
        public String themeId;
        public StoreNetworkImageView image;
        public FrameLayout imageContainer;
        public TextView title;
        public TextView price;
        public ViewGroup infoContainer;
        public TextView author;
        public RatingBar rating;
        public ImageView featureBanner;
    }

    /**
     * Inner class that reads the fragment's placeholderColors, componentTypes, updateManager and
     * showUpdateAllHeader. Positions count cursor rows first and then previews, and cursor is only
     * ever the empty MatrixCursor, so positions map straight onto previews.
     */
    public class ThemeGridAdapter extends BaseAdapter {

        private final Cursor emptyCursor = new MatrixCursor(new String[0]);

        private Cursor cursor = emptyCursor;
        private Context mContext;
        private ArrayList<ThemePreview> previews = new ArrayList<ThemePreview>();
        private PackageManager packageManager;
        private RequestQueue requestQueue;
        private ImageLoader imageLoader;
        private Map<String, UpdateStateStore.PackageUpdate> updateStates = Collections.emptyMap();

        public ThemeGridAdapter(Context context, RequestQueue requestQueue) {
            mContext = context;
            packageManager = context.getPackageManager();
            this.requestQueue = requestQueue;
            // One eighth of the app's memory class in bytes; for example, a memory class of 64
            // gives 1024 * 1024 * 64 / 8 = 8388608 bytes.
            final int cacheSize =
                    1024 * 1024 * ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE))
                            .getMemoryClass() / 8;
            imageLoader = new ImageLoader(this.requestQueue, new BitmapLruCache(cacheSize));
        }

        @Override
        public int getCount() {
            return cursor.getCount() + previews.size();
        }

        /**
         * Skips previews already in the list, as judged by contains (equals), so overlapping pages
         * do not produce duplicate cells.
         */
        public void addPreviews(List<ThemePreview> searchResult) {
            Iterator<ThemePreview> it = searchResult.iterator();
            while (it.hasNext()) {
                ThemePreview preview = it.next();
                if (!previews.contains(preview)) {
                    previews.add(preview);
                }
            }
        }

        public void clearPreviews() {
            previews.clear();
        }

        @Override
        public void notifyDataSetChanged() {
            // The update-state snapshot is only reloaded when the header is shown; otherwise it
            // stays an empty map and no card shows "updating".
            if (showUpdateAllHeader) {
                updateStates = updateManager.getUpdatingPackages();
            }
            super.notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return previews.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createOrReuseView(position, convertView, parent);
        }

        private View createOrReuseView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(mContext).inflate(R.layout.item_theme_browse, parent, false);
                final ThemeViewHolder holder = new ThemeViewHolder();
                holder.image = (StoreNetworkImageView) convertView.findViewById(R.id.image);
                holder.imageContainer = (FrameLayout) convertView.findViewById(R.id.image_container);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.author = (TextView) convertView.findViewById(R.id.author);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.infoContainer = (ViewGroup) convertView.findViewById(R.id.info_container);
                holder.rating = (RatingBar) convertView.findViewById(R.id.rating);
                holder.featureBanner = (ImageView) convertView.findViewById(R.id.feature_banner);
                if (!componentTypes.isEmpty()) {
                    ((FrameLayout.LayoutParams) holder.image.getLayoutParams()).height =
                            (int) getResources().getDimension(R.dimen.component_category_card_height);
                }
                convertView.setTag(holder);
            }
            bindView(position, convertView);
            return convertView;
        }

        private void bindView(int position, View view) {
            final ThemeViewHolder holder = (ThemeViewHolder) view.getTag();
            // With the empty cursor the offset is 0, so index equals position.
            int index = position - cursor.getCount();
            final ThemePreview preview = this.previews.get(index);

            bindImage(position, preview, holder);
            bindPrice(preview, holder);
            holder.themeId = preview.getId();
            holder.title.setText(preview.getTitle());
            holder.author.setText(preview.getDesigner());
            holder.rating.setRating((float) preview.getRating());
            holder.featureBanner.setVisibility(preview.isFeatured() ? View.VISIBLE : View.GONE);
        }

        private void bindImage(int position, ThemePreview preview, ThemeViewHolder holder) {
            String imageUrl = preview.getImage();

            if (imageUrl != null) {
                Uri previewUri = Uri.parse(imageUrl);
                // Placeholder colours cycle by position; with 4 colours, position 5 uses colour 1.
                int phColor = placeholderColors[position % placeholderColors.length];
                ColorDrawable phDrawable = new ColorDrawable(phColor);

                holder.image.setDefaultImageDrawable(phDrawable);
                holder.image.setImageUrl(previewUri.toString(), imageLoader);
            }
        }

        /**
         * Label precedence: incompatible (no text, error background, warning margins), then
         * updating, then update available, then installed, then paid third-party, then the
         * formatted price. Every property is set on each call because cells are reused.
         */
        private void bindPrice(ThemePreview preview, ThemeViewHolder holder) {
            boolean isInstalled = false;
            boolean hasUpdate = false;
            try {
                PackageInfo info = packageManager.getPackageInfo(preview.getId(), 0);
                isInstalled = true;
                // Paid themes never show "update", which matches findUpdatablePackages skipping
                // them.
                hasUpdate =
                        preview.getVersionCode() > info.versionCode && !preview.isPaidTheme();
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed
            }

            ThemeCompatible compatible = preview.getCompatible();
            // A null compatibility value counts as incompatible.
            boolean compats = compatible != null && compatible.equals(ThemeCompatible.COMPATIBLE);
            boolean updating = false;
            if (updateStates.containsKey(preview.getId())) {
                UpdateContract.PackageStateColumns.UpdateState packageState =
                        updateStates.get(preview.getId()).updateState;
                updating = UpdateContract.PackageStateColumns.UpdateState.UPDATING == packageState;
            }

            String priceText = null;
            boolean capsAll = false;
            int textColor = R.color.theme_listing_text_price;
            int priceBackground = 0;
            int marginRight = 0, marginBottom = 0;
            if (!compats) {
                marginRight = getResources().getDimensionPixelOffset(
                        R.dimen.theme_preview_card_container_warning_symbol_margin_right);
                marginBottom = getResources().getDimensionPixelOffset(
                        R.dimen.theme_preview_card_container_warning_symbol_margin_bottom);
                priceBackground = R.drawable.label_error;
            } else if (updating) {
                textColor = R.color.theme_listing_update_avail_text;
                priceText = getString(R.string.updating);
                capsAll = true;
            } else if (hasUpdate) {
                textColor = R.color.theme_listing_update_avail_text;
                priceText = getString(R.string.update);
                capsAll = true;
            } else if (isInstalled) {
                priceText = getString(R.string.price_installed);
                capsAll = true;
            } else if (preview.isPaidTheme()) {
                priceText = getString(R.string.paid_3rd_party_price);
            } else {
                priceText = StoreUtils.formatPrice(mContext, preview.getPrice());
            }
            // For incompatible previews priceText is still null, so the label shows no text and
            // only the error background.
            holder.price.setText(priceText);
            holder.price.setTextColor(getResources().getColor(textColor));
            holder.price.setAllCaps(capsAll);
            holder.price.setBackgroundResource(priceBackground);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) holder.price.getLayoutParams();
            params.rightMargin = marginRight;
            params.bottomMargin = marginBottom;
            holder.price.requestLayout();
        }
    }

    /**
     * Turns "near the end of the grid" into a page request, and only while the last response
     * reported a next page.
     */
    private class PageScrollListener extends EndlessScrollListener {

        PageScrollListener(int visibleThreshold, int startPage) {
            super(visibleThreshold, startPage, 2);
        }

        @Override
        public void onLoadMore(int page, int totalItemsCount) {
            // With the installed-only filter the grid holds fewer items than the server returned,
            // so loadedCount is used as the offset. For example, if 20 results came back and 15
            // were kept, the next offset is 20, not 15.
            if (hasNextPage) {
                if (onlyShowInstalled) {
                    loadPage(loadedCount);
                } else {
                    loadPage(totalItemsCount);
                }
            }
        }

        @Override
        public void onTriggerReached() {
            mStats.markActionOccurred();
        }
    }

    /**
     * One handler is made per request and remembers the offset it asked for.
     */
    public class ThemePagedResponseHandler implements Response.Listener<PagedResponse<ThemePreview>> {

        private int page;

        public ThemePagedResponseHandler(int page) {
            this.page = page;
        }

        public void handleResponse(PagedResponse<ThemePreview> response) {
            boolean didFilterPage = false;
            // A response that arrives after the fragment left its activity is ignored.
            if (getActivity() == null) {
                return;
            }

            // A null response, reported errors or a missing result list are all treated as a lost
            // connection.
            if (response == null ||
                    response.getErrors() != null ||
                    response.getResults() == null) {
                // We errored out, was probably a network error
                showNoConnection();
                return;
            }

            hideNoConnectionControls();
            // Counted before filtering, so that loadedCount stays in step with the server's
            // offsets.
            loadedCount += response.getResults().size();

            if (onlyShowInstalled) {
                removeUninstalledPreviews(response.getResults());
            }

            if (showUpdateAllHeader) {
                // add them to the updating list
                List<String> updatablePackages = findUpdatablePackages(response.getResults());
                // Only this page's updatable packages are passed on.
                updateManager.resetPackages(updatablePackages);
            }

            adapter.addPreviews(response.getResults());
            adapter.notifyDataSetChanged();

            // A next page of 0 means there are no more pages, which stops onLoadMore.
            hasNextPage = response.getNextPage() != 0;

            // A page emptied entirely by the installed-only filter produces no new cells that
            // scrolling could reach, so the next offset is requested right away.
            if (onlyShowInstalled && hasNextPage && response.getResults().size() == 0) {
                // We have no results on this page. No sense in showing a message when we can do our
                // best to show a total of one page of results.
                scrollListener.loadNextPage(loadedCount);
                didFilterPage = true;
            }

            // Offset 0 is the first page of a query, so search results are tracked once per query
            // or sort change.
            if (searchQuery != null && page == 0) {
                mStats.trackSearchResults(searchQuery, response.getTotal());
            }

            // This checks only this page's results after filtering, not the adapter total. A page
            // emptied by filtering that already requested a follow-up does not show the "get
            // themes" view.
            if (response.getResults().size() == 0) {
                if (showGetMoreThemes && !didFilterPage) {
                    showGetThemesEmpty();
                } else if (!showGetMoreThemes) {
                    showNoThemes();
                }
            } else {
                if (noConnectionContainer.getVisibility() == View.VISIBLE) {
                    // Hide the network message as we have themes now
                    hideNoConnectionAnimated();
                }
            }

        }

        @Override
        public void onResponse(PagedResponse<ThemePreview> response) {
            handleResponse(response);
        }
    }

}
