package com.dratano.themestore.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dratano.themes.store.api.v1.ComponentType;
import com.dratano.themestore.R;
import com.dratano.themestore.util.StoreUtils;

import java.util.List;

class GetThemesClickListener implements View.OnClickListener {
    final PagedListFragment fragment;

    GetThemesClickListener(PagedListFragment pagedListFragment) {
        fragment = pagedListFragment;
    }

    /**
     * "Get themes" of an empty My Stuff: shows the theme packs; Back returns to My Stuff.
     */
    @Override
    public void onClick(View v) {
        FragmentActivity activity = fragment.getActivity();
        TabbedBrowseFragment themes = TabbedBrowseFragment.newInstance("THEMES",
                StoreUtils.getAllTabs(activity), activity.getString(R.string.theme_packs),
                R.drawable.ic_nav_featured, (List<ComponentType>) null);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, themes, "fragment")
                .addToBackStack(null)
                .commit();
    }
}
