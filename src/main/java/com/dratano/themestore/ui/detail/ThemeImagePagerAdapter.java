/*
 * Supplies one DetailImageFragment per image url for a view pager. setThemeDetails rebuilds the
 * url list and notifies the pager, and getItem creates the page for a position.
 */
package com.dratano.themestore.ui.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.dratano.themes.store.api.v1.ComponentType;
import com.dratano.themes.store.api.v1.listings.ThemeComponent;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View pager adapter for filling out the pages in a view pager with ThemeDetail images
 */
public class ThemeImagePagerAdapter extends FragmentStatePagerAdapter {

    private List<ComponentType> includedTypes;
    /**
     * Empty until setThemeDetails runs, so the pager shows zero pages.
     */
    private List<String> imageUrls = Collections.emptyList();
    private FragmentManager fragmentManager;

    public ThemeImagePagerAdapter(FragmentManager fragmentManager, List<ComponentType> includedTypes) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.includedTypes = includedTypes;
    }

    public void setThemeDetails(ThemeDetails details) {
        imageUrls = new ArrayList<String>(1 + details.getComponents().size());
        imageUrls.add(details.getImage());
        for (ThemeComponent component : details.getComponents()) {
            if (includedTypes.contains(component.getType())) {
                // Images of included types are prepended and all others appended, around the
                // theme's own image. For components A (included), B (not) and C (included), the
                // list becomes [C, A, theme image, B].
                imageUrls.add(0, component.getImage());
            } else {
                imageUrls.add(component.getImage());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 gets the callback flag, so only the first page tells its parent when its
        // image loads.
        return DetailImageFragment.newInstance(imageUrls.get(position), position == 0);
    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
        return (Fragment) instantiateItem(container, position);
    }

}
