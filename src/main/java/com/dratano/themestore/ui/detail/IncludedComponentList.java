/*
 * Fills a container with one text row per component type in a theme, each with an icon and a label
 * from lookup tables. bindRootView must run before displayComponents. displayComponents sorts the
 * types with the base class comparator. For each type it reuses a row already in the container
 * that has the type's view id, and inflates and appends one otherwise. Labels come from
 * sComponentTypeToText, and view ids and icons come from the inherited componentViewIds.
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
 * Shows a text row with an icon for each component type in the theme, ordered by the ComponentPageBase
 * comparator.
 */
public class IncludedComponentList extends ComponentPageBase {

    /**
     * Maps a type to its label. Every type that reaches displayComponents needs an entry here and in
     * componentViewIds, since both values are unboxed to int.
     */
    protected static HashMap<ComponentType, Integer> sComponentTypeToText =
            new HashMap<ComponentType, Integer>();

    static {
        // text for the text component view
        sComponentTypeToText.put(ComponentType.BOOT_ANIMATION,
                R.string.included_component_boot_animation);
        sComponentTypeToText.put(ComponentType.STATUS_BAR,
                R.string.included_component_status_bar);
        sComponentTypeToText.put(ComponentType.FONTS,
                R.string.included_component_font);
        sComponentTypeToText.put(ComponentType.ICONS,
                R.string.included_component_icon_pack);
        sComponentTypeToText.put(ComponentType.LOCKSCREEN,
                R.string.included_component_lockscreen_wallpaper);
        sComponentTypeToText.put(ComponentType.NAVIGATION_BAR,
                R.string.included_component_navigation_bar);
        sComponentTypeToText.put(ComponentType.SOUNDS,
                R.string.included_component_sound_pack);
        sComponentTypeToText.put(ComponentType.STYLES,
                R.string.included_component_controls);
        sComponentTypeToText.put(ComponentType.WALLPAPERS,
                R.string.included_component_wallpaper);
    }

    public IncludedComponentList(Context context) {
        super(context);
    }

    @Override
    public void bindRootView(View v) {
        // Keeps the root and finds the container that displayComponents adds rows to.
        mRootView = v;
        componentsContainer =
                (ViewGroup) mRootView.findViewById(R.id.included_components_container);
    }

    @Override
    public void displayComponents(ThemeDetails details) {
        // One entry per component, so two components of the same type list that type twice. The
        // second pass finds the row the first one added and sets it again, so no duplicate row
        // appears.
        List<ComponentType> supportedTypes = new ArrayList<ComponentType>();
        for (ThemeComponent component : details.getComponents()) {
            supportedTypes.add(component.getType());
        }

        // put in order
        Collections.sort(supportedTypes, this);

        for (ComponentType type : supportedTypes) {
            // This value is both the row's view id, which lets a later call find the row, and the
            // drawable resource used for its icon below.
            int id = componentViewIds.get(type);
            TextView textView = (TextView) componentsContainer.findViewById(id);
            if (textView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with attachToRoot false gives the row layout params from the container
                // without attaching it, so the addView below is the only place it is added.
                textView = (TextView) inflater.inflate(R.layout.included_component_text,
                        componentsContainer, false);
                textView.setId(id);
                componentsContainer.addView(textView);
            }

            // Icons are sized to this square dimension. setCompoundDrawables uses the bounds
            // exactly as set, unlike the variant that applies intrinsic bounds.
            int d = mContext.getResources().getDimensionPixelSize(
                    R.dimen.component_icon_width_height);
            Drawable drawable = mContext.getResources().getDrawable(id);
            drawable.setBounds(0, 0, d, d);
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setText(sComponentTypeToText.get(type));
        }
    }
}
