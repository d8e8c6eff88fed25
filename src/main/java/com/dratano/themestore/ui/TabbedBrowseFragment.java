/*
 * Builds a pager of listing pages from the arguments set by newInstance: fragment id, TabItem
 * list, title, action bar icon and component types. onCreate copies those arguments back into
 * fields. onCreateView then attaches a pager adapter that creates one PagedListFragment per tab,
 * and updateActionBar shows the stored icon. The stateRestored flag is shared with the page change
 * listener, which sees it as false until onResume.
 */
package com.dratano.themestore.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dratano.themes.store.api.v1.ComponentType;
import com.dratano.themestore.R;
import com.dratano.themestore.util.ThemeStoreStats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * A pager of listings, one PagedListFragment per TabItem, with a tab strip of the tab titles.
 */
public class TabbedBrowseFragment extends BaseFragment {
    @Inject ThemeStoreStats mStats;

    /**
     * False until the first or restored page has been selected, so only page changes made by the
     * user count as actions.
     */
    boolean stateRestored;

    /**
     * Prefix for each child page's id: a page id is this value, a slash and the TabId name, e.g.
     * "browse/FREE".
     */
    private String mId;
    private String title;
    private int actionBarIcon;
    /**
     * Read from the arguments in onCreate. The pager adapter uses it for the page count, titles
     * and pages, so it must be non-null by the time the view is created.
     */
    private ArrayList<TabItem> tabs;
    /**
     * Never null after onCreate; it is empty when no types were given.
     */
    private List<ComponentType> componentTypes;

    public static TabbedBrowseFragment newInstance(String id, ArrayList<TabItem> tabs, String title,
                                                   int actionBarIcon, ComponentType type) {
        // A single type becomes a one-element list, so both overloads store the same argument
        // format.
        return newInstance(id, tabs, title, actionBarIcon, Collections.singletonList(type));
    }

    public static TabbedBrowseFragment newInstance(String id, ArrayList<TabItem> tabs, String title,
                                                   int actionBarIcon, List<ComponentType> types) {
        TabbedBrowseFragment fragment = new TabbedBrowseFragment();
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        arguments.putParcelableArrayList("tabs", tabs);
        arguments.putString("argTitle", title);
        arguments.putInt("argActionBarIcon", actionBarIcon);
        // Component types go into the Bundle as their enum ordinals. A null list leaves the key
        // out, and onCreate reads a missing key as an empty list.
        if (types != null) {
            ArrayList<Integer> ordinals = new ArrayList<>(types.size());
            for (ComponentType type : types) {
                ordinals.add(type.ordinal());
            }
            arguments.putIntegerArrayList("componentOrdinals", ordinals);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mId = arguments.getString("id");
        title = arguments.getString("argTitle");
        actionBarIcon = arguments.getInt("argActionBarIcon");
        tabs = arguments.getParcelableArrayList("tabs");
        componentTypes = new ArrayList<>();
        ArrayList<Integer> ordinals = arguments.getIntegerArrayList("componentOrdinals");
        if (ordinals != null) {
            for (Integer ordinal : ordinals) {
                // Each stored ordinal indexes values(), so the enum order must match between
                // writing and reading. An ordinal past the end throws
                // ArrayIndexOutOfBoundsException.
                componentTypes.add(ComponentType.values()[ordinal]);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_browse, container, false);
        // Pages are children of this fragment; the tab strip inside the pager shows their titles.
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // The pager selects its restored page on its own before the fragment resumes.
        stateRestored = false;
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        // FragmentPagerAdapter calls getItem only when it holds no fragment for a position.
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        pager.setOnPageChangeListener(new TabPageChangeListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager has restored its page by now.
        stateRestored = true;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    public void updateActionBar() {
        super.updateActionBar();
        getActivity().getActionBar().setIcon(actionBarIcon);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            TabItem tab = tabs.get(position);
            // Every page shares this fragment's title, icon and component types; only the id
            // suffix, url and extra args come from the tab.
            return PagedListFragment.newInstance(mId + "/" + tab.getId().name(), tab.getUrl(),
                    title, actionBarIcon, componentTypes, tab.getArgs());
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getTitle();
        }
    }
}
