/*
 * Lists the component types a theme contains, as rows of icon plus title text. bindRootView must
 * run first to find the container. displayComponents then collects the types, orders them with
 * this view's own comparator, and creates or reuses one TextView per type.
 */
package com.dratano.themestore.ui.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratano.themes.store.api.v1.ComponentType;
import com.dratano.themes.store.api.v1.listings.ThemeComponent;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themestore.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Display what components are included in the theme.
 */
public class IncludedComponentsView extends ComponentPageBase {

    /**
     * Maps each component type to its title string resource; the nine entries are filled once,
     * when the class loads.
     */
    protected static HashMap<ComponentType, Integer> componentTitles = new HashMap<ComponentType, Integer>();

    static {
        componentTitles.put(ComponentType.BOOT_ANIMATION, R.string.included_component_boot_animation);
        componentTitles.put(ComponentType.STATUS_BAR, R.string.included_component_status_bar);
        componentTitles.put(ComponentType.FONTS, R.string.included_component_font);
        componentTitles.put(ComponentType.ICONS, R.string.included_component_icon_pack);
        componentTitles.put(ComponentType.LOCKSCREEN, R.string.included_component_lockscreen_wallpaper);
        componentTitles.put(ComponentType.NAVIGATION_BAR, R.string.included_component_navigation_bar);
        componentTitles.put(ComponentType.SOUNDS, R.string.included_component_sound_pack);
        componentTitles.put(ComponentType.STYLES, R.string.included_component_controls);
        componentTitles.put(ComponentType.WALLPAPERS, R.string.included_component_wallpaper);
    }

    public IncludedComponentsView(Context context) {
        super(context);
    }

    @Override
    public void bindRootView(View rootView) {
        mRootView = rootView;
        componentsContainer = (ViewGroup)mRootView.findViewById(R.id.included_components_container);
    }

    @Override
    public void displayComponents(ThemeDetails theme) {
        // Holds one entry per theme component, so a type shared by several components appears more
        // than once.
        List<ComponentType> includedComponentTypes = new ArrayList<ComponentType>();
        for (ThemeComponent component: theme.getComponents()) {
            includedComponentTypes.add(component.getType());
        }
        Collections.sort(includedComponentTypes, this);
        for (ComponentType component: includedComponentTypes) {
            // This one id serves both as the row's view id and as the drawable resource id of its
            // icon.
            int iconId = componentViewIds.get(component);
            TextView componentView = (TextView)componentsContainer.findViewById(iconId);
            // A row that already carries this id is reused, so a second displayComponents call, or
            // a repeated type, rewrites that row instead of adding another.
            if (componentView == null) {
                LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                componentView = (TextView)inflater.inflate(R.layout.included_component_text, componentsContainer, false);
                componentView.setId(iconId);
                componentsContainer.addView(componentView);
            }
            int iconSize = mContext.getResources().getDimensionPixelSize(R.dimen.component_icon_width_height);
            Drawable cDrawable = mContext.getResources().getDrawable(iconId);
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with the bounds
            // already set on the drawable, so the icon is sized here to a square of the
            // dimension's size.
            cDrawable.setBounds(0, 0, iconSize, iconSize);
            componentView.setCompoundDrawables(cDrawable, null, null, null);
            componentView.setText(componentTitles.get(component));
        }
    }
}
