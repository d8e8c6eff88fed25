/*
 * Shows one icon for each component type that a theme's details contain, inside a container found
 * in the bound root view. bindViews stores the root and looks up the container. bindDetails then
 * collects the component types and sorts them by enum order, with this class acting as its own
 * comparator. For each type it creates or reuses an ImageView, keyed by the static map from type
 * to drawable id.
 */
package com.dratano.themestore.ui.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratano.themes.store.api.v1.ComponentType;
import com.dratano.themes.store.api.v1.listings.ThemeComponent;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themestore.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * This class displays a list of images representing what features a particular theme has to offer
 */
public class ComponentPageBase implements Comparator<ComponentType> {
    /**
     * The icon drawable id also serves as the icon view's id in the container, so each type gets
     * at most one view.
     */
    protected static HashMap<ComponentType, Integer> componentViewIds =
            new HashMap<ComponentType, Integer>();
    /**
     * Used to read resources and to create new icon views.
     */
    protected Context mContext;
    protected View mRootView;
    /**
     * Stays null if the root view has no components_container view; displayComponents then throws
     * on its first lookup.
     */
    protected ViewGroup componentsContainer;

    static {
        // The static block fills the shared map once per class load, and every instance reads the
        // same entries.
        componentViewIds.put(ComponentType.BOOT_ANIMATION, R.drawable.ic_compid_bootanim);
        componentViewIds.put(ComponentType.STATUS_BAR, R.drawable.ic_compid_statusbar);
        componentViewIds.put(ComponentType.FONTS, R.drawable.ic_compid_fonts);
        componentViewIds.put(ComponentType.ICONS, R.drawable.ic_compid_icons);
        componentViewIds.put(ComponentType.LOCKSCREEN, R.drawable.ic_compid_lockwall);
        componentViewIds.put(ComponentType.NAVIGATION_BAR, R.drawable.ic_compid_navbar);
        componentViewIds.put(ComponentType.SOUNDS, R.drawable.ic_compid_sounds);
        componentViewIds.put(ComponentType.STYLES, R.drawable.ic_compid_controls);
        componentViewIds.put(ComponentType.WALLPAPERS, R.drawable.ic_compid_wallpaper);
    }

    public ComponentPageBase(Context context) {
        mContext = context;
    }

    /**
     * Must be called before displayComponents, which looks up views inside this container.
     */
    public void bindViews(View v) {
        bindRootView(v);
    }

    public void bindDetails(ThemeDetails details) {
        displayComponents(details);
    }

    public void bindRootView(View v) {
        mRootView = v;
        componentsContainer = (ViewGroup) mRootView.findViewById(R.id.components_container);
    }

    public void displayComponents(ThemeDetails details) {
        List<ComponentType> components = new ArrayList<ComponentType>();
        for (ThemeComponent component : details.getComponents()) {
            components.add(component.getType());
        }

        // sort by our component order
        Collections.sort(components, this);

        for (ComponentType type : components) {
            // Every type in the details must have an entry here, because a missing one unboxes
            // null and throws NullPointerException.
            int imgResId = componentViewIds.get(type);
            ImageView imageView = (ImageView) componentsContainer.findViewById(imgResId);
            // Views are reused by id, so repeat refreshes and duplicate types add no extra icons.
            // Views are never removed here.
            if (imageView == null) {
                // no icon view for this component yet, create one
                int dimen = (int) mContext.getResources().
                        getDimension(R.dimen.component_icon_width_height);
                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(dimen, dimen);
                imageView = new ImageView(mContext);
                imageView.setId(imgResId);
                imageView.setLayoutParams(lparams);
                // CENTER draws the drawable at its own size, without scaling, centred in the
                // square view.
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                componentsContainer.addView(imageView);
            }
            // The image is set on reused views too; because the view id equals the drawable id,
            // each view always shows the icon for its own type.
            imageView.setImageResource(imgResId);
        }
    }

    @Override
    public int compare(ComponentType lhs, ComponentType rhs) {
        // Sorts by enum declaration order. Ordinals are small and non-negative, so the subtraction
        // cannot overflow.
        return lhs.ordinal() - rhs.ordinal();
    }
}
