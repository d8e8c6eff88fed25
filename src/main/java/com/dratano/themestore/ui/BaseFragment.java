/*
 * Base class for the store's injected fragments that drive the action bar. Each time
 * updateActionBar is called, it puts the StoreActivity's bar back into a shared default state:
 * content inset, opaque bar, title, drawer indicator, shadow offset and title colour. Subclasses
 * supply the title and may override the shadow offset. Every bar change goes through
 * getStoreActivity, so the fragment must be attached to a StoreActivity when these methods run.
 */
package com.dratano.themestore.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.dratano.themestore.R;
import com.dratano.themestore.util.ThemeUtils;
import com.welvevex.android.dagger.InjectingFragment;

public abstract class BaseFragment extends InjectingFragment implements ActionBarHost {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void updateActionBar() {
        getStoreActivity().applyContentInset();
        getStoreActivity().clearDrawerInset();
        // 255 is the full alpha range, so the bar is reset to fully opaque each time.
        getStoreActivity().setActionBarAlpha(255);
        getStoreActivity().setActionBarTitle(getTitle());
        getStoreActivity().setDrawerIndicatorEnabled(true);
        // Subclasses can override getShadowTopOffset to move the shadow; the value here is 0.
        getStoreActivity().setShadowTopOffset(getShadowTopOffset());
        ThemeUtils.getActionBarTitle(getStoreActivity())
                .setTextColor(getResources().getColor(R.color.details_ab_title_color_final));
        // Clear any color filters left on the action bar icons
        Drawable d = ThemeUtils.getHomeButton(getStoreActivity()).getDrawable();
        if (d != null) {
            d.setColorFilter(null);
        }
        d = ThemeUtils.getUpButton(getStoreActivity()).getDrawable();
        if (d != null) {
            d.setColorFilter(null);
        }
        MenuItem searchItem = getStoreActivity().getSearchMenuItem();
        if (searchItem != null && searchItem.getIcon() != null) {
            searchItem.getIcon().setColorFilter(null);
        }
    }

    public int getShadowTopOffset() {
        return 0;
    }

    public StoreActivity getStoreActivity() {
        // The cast throws ClassCastException if the host is not a StoreActivity, and getActivity()
        // is null while detached, so callers must be attached.
        return (StoreActivity) getActivity();
    }

    protected abstract String getTitle();
}
