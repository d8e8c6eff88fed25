/*
 * Turns a theme's details into an ordered list of image URLs and makes one ImageDetailFragment per
 * URL for a pager. replaceDetails rebuilds the list and notifies the pager. Until it is first
 * called the list is empty, so the pager shows no pages.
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

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager mFm;
    private List<String> mUrls = Collections.emptyList();
    private List<ComponentType> mPrimaryComponentType;

    public ImagePagerAdapter(FragmentManager fm, List<ComponentType> primaryComponent) {
        super(fm);
        mFm = fm;
        mPrimaryComponentType = primaryComponent;
    }

    public void replaceDetails(ThemeDetails details) {
        // Capacity is one theme image plus one per component.
        mUrls = new ArrayList<>(details.getComponents().size() + 1);
        mUrls.add(details.getImage());
        for (ThemeComponent tc : details.getComponents()) {
            if (mPrimaryComponentType.contains(tc.getType())) {
                // Inserting at 0 puts primary images before the theme image, the latest one first.
                // A theme T with components A (primary), B and C (primary) gives [C, A, T, B].
                mUrls.add(0, tc.getImage()); // put primary components first
            } else {
                mUrls.add(tc.getImage());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUrls.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Only page 0 asks its fragment to call back once its image has loaded.
        return ImageDetailFragment.newInstance(mUrls.get(position),
                position == 0);
    }

    public Fragment getActiveFragment(ViewGroup container, int position) {
        // instantiateItem returns the fragment already held for that position if there is one,
        // instead of making a new copy.
        return (Fragment) instantiateItem(container, position);
    }
}
