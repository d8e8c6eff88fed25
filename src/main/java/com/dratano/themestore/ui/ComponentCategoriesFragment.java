/*
 * Shows a grid of theme component categories and opens a browse screen for the one tapped.
 * CategoryAdapter reads the categories from the category_list XML resource when it is constructed
 * and exposes each category's id resource as its item id. onItemClick matches that id against the
 * R.id category constants and builds a TabbedBrowseFragment with the matching title, icon and
 * ComponentType. It then records the click in ThemeStoreStats and swaps the new fragment into the
 * content container on the back stack. updateActionBar adds the components icon after
 * BaseFragment's shared setup.
 */
package com.dratano.themestore.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.text.capitalize.WordCapitalizer;

import com.dratano.themes.store.api.v1.ComponentType;
import com.dratano.themestore.R;
import com.dratano.themestore.ResourceIds;
import com.dratano.themestore.util.StoreUtils;
import com.dratano.themestore.util.ThemeStoreStats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ComponentCategoriesFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Filled by the inject adapter before use, and read on every grid click.
     */
    @Inject public ThemeStoreStats mStats;
    private GridView categoryGrid;

    public static ComponentCategoriesFragment newInstance() {
        return new ComponentCategoriesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the fragment manager
        // adds the returned view itself.
        View v = inflater.inflate(R.layout.fragment_component_category_list, container, false);
        categoryGrid = (GridView) v.findViewById(R.id.list);

        // The adapter parses the XML inside its constructor on the calling thread, so the grid
        // already holds every parsed category when the view is returned.
        CategoryAdapter adapter = new CategoryAdapter(getActivity());
        categoryGrid.setAdapter(adapter);
        categoryGrid.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id comes from CategoryAdapter.getItemId, which is the category's id attribute from the
        // XML, so a case matches only when the XML uses the same R.id value.
        TabbedBrowseFragment fragment = null;
        // Every case passes the same "COMPONENTS" key and tab list; only the title, action bar
        // icon and component type differ.
        ArrayList<TabItem> tabs = StoreUtils.getComponentTabs(getActivity());

        switch((int)id){
            case R.id.icons:
                fragment = TabbedBrowseFragment.newInstance(
                        "COMPONENTS", tabs,
                        WordCapitalizer.capitalize(getString(R.string.category_icons)),
                        R.drawable.ic_ab_icons, ComponentType.ICONS);
                break;
            case R.id.status_bars:
                fragment = TabbedBrowseFragment.newInstance(
                        "COMPONENTS", tabs,
                        WordCapitalizer.capitalize(getString(R.string.category_status_bar)),
                        R.drawable.ic_ab_statusbar, ComponentType.STATUS_BAR);
                break;
            case R.id.controls:
                fragment = TabbedBrowseFragment.newInstance(
                        "COMPONENTS", tabs,
                        WordCapitalizer.capitalize(getString(R.string.category_controls)),
                        R.drawable.ic_ab_controls, ComponentType.STYLES);
                break;
            case R.id.nav_bars:
                fragment = TabbedBrowseFragment.newInstance(
                        "COMPONENTS", tabs,
                        WordCapitalizer.capitalize(getString(R.string.category_navigation_bar)),
                        R.drawable.ic_ab_navbar, ComponentType.NAVIGATION_BAR);
                break;
            case R.id.wallpapers:
                // Wallpapers use the newInstance overload that takes a list of types, here holding
                // a single entry.
                List<ComponentType> types = new ArrayList<>();
                types.add(ComponentType.WALLPAPERS);
                fragment = TabbedBrowseFragment.newInstance(
                        "COMPONENTS", tabs,
                        WordCapitalizer.capitalize(getString(R.string.category_wallpapers)),
                        R.drawable.ic_ab_wallpaper, types);
                break;
            case R.id.fonts:
                fragment = TabbedBrowseFragment.newInstance(
                        "COMPONENTS", tabs,
                        WordCapitalizer.capitalize(getString(R.string.category_fonts)),
                        R.drawable.ic_ab_fonts, ComponentType.FONTS);
                break;
            case R.id.boot_anims:
                fragment = TabbedBrowseFragment.newInstance(
                        "COMPONENTS", tabs,
                        WordCapitalizer.capitalize(getString(R.string.category_boot_animations)),
                        R.drawable.ic_ab_bootanim, ComponentType.BOOT_ANIMATION);
                break;
            case R.id.sound_packs:
                fragment = TabbedBrowseFragment.newInstance(
                        "COMPONENTS", tabs,
                        WordCapitalizer.capitalize(getString(R.string.category_sound_packs)),
                        R.drawable.ic_ab_sounds, ComponentType.SOUNDS);
                break;
        }

        // The same long id is mapped to a stats name, so both click tracking and the screen chosen
        // depend on the XML id.
        mStats.trackComponentClicked(ThemeStoreStats.componentTypeName(id));
        ((StoreActivity)getActivity()).requestOptionsMenuRefresh();

        // addToBackStack(null) lets Back pop the browse screen and return to this grid, and the
        // replacement is tagged "fragment".
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction()
                .addToBackStack(null)
                .replace(R.id.content, fragment, "fragment").commit();
    }

    @Override
    protected String getTitle() {
        // BaseFragment.updateActionBar uses this as the action bar title.
        return getString(R.string.components);
    }

    @Override
    public void updateActionBar() {
        super.updateActionBar();
        // This runs after the shared base setup, so the components icon is applied last.
        getActivity().getActionBar().setIcon(R.drawable.ic_ab_components);
    }

    /**
     * Holds the categories in XML document order, and positions, item ids and bound views all
     * index this list.
     */
    public class CategoryAdapter extends BaseAdapter {
        private List<CategoryItem> categories = new ArrayList<>();
        private Context mContext;

        public CategoryAdapter(Context context) {
            mContext = context;
            loadCategories();
        }

        @Override
        public int getCount() {
            // The count is 0 when parsing failed before any category was added, which leaves the
            // grid empty.
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the XML id resource rather than the position; onItemClick and the stats name
            // both rely on this.
            return categories.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryItem item = categories.get(position);

            // Only a newly inflated view gets a holder; recycled views keep the holder that was
            // set on them earlier.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_theme_category, parent, false);
                CategoryViewHolder holder = new CategoryViewHolder();
                convertView.setTag(holder);

                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.background = (ImageView) convertView.findViewById(R.id.background);
            }

            CategoryViewHolder holder = (CategoryViewHolder) convertView.getTag();
            holder.icon.setImageResource(item.iconRes);
            // A new HighlightStateDrawable is built on every bind, pairing highlight_color with
            // the category's background drawable.
            Drawable backgroundDrawable = getResources().getDrawable(item.backgroundRes);
            HighlightStateDrawable stateDrawable = new HighlightStateDrawable(
                    mContext.getResources().getColor(R.color.highlight_color),
                    backgroundDrawable
            );
            holder.background.setImageDrawable(stateDrawable);
            holder.title.setText(item.title);

            return convertView;
        }

        private void loadCategories() {
            final Resources res = mContext.getResources();
            try (XmlResourceParser parser = res.getXml(R.xml.category_list)) {
                // Walks the top level of the XML. The first next() reaches the root start tag,
                // which is skipped unless it is itself a ComponentCategory. Each ComponentCategory
                // child goes to parseCategory, which consumes input up to its own end tag, and the
                // loop stops at the next end tag it meets. Any exception stops parsing but keeps
                // the categories already added.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }

                    final String name = parser.getName();
                    if (name.equals("ComponentCategory")) {
                        CategoryItem category = parseCategory(parser);
                        categories.add(category);
                    }
                }
            } catch (Exception e) {
                // log parsing problems instead of crashing
                Log.e("CategoryAdapter", "Received exception parsing drawer list", e);
            }
        }

        /**
         * Expects the parser on a ComponentCategory start tag and leaves it on the matching end
         * tag. It reads the id, title, icon and background attributes, then collects the names of
         * the Component children.
         */
        private CategoryItem parseCategory(XmlResourceParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "ComponentCategory");

            final AttributeSet attrs = Xml.asAttributeSet(parser);
            final TypedArray a = mContext.obtainStyledAttributes(
                    attrs, ResourceIds.Styleable.ComponentCategory);

            // A missing id, icon or background attribute comes back as 0, and a missing title
            // comes back as null.
            int id = a.getResourceId(ResourceIds.Styleable.ComponentCategory_id, 0);
            String title = a.getString(ResourceIds.Styleable.ComponentCategory_title);
            int iconRes = a.getResourceId(ResourceIds.Styleable.ComponentCategory_icon, 0);
            int backgroundRes = a.getResourceId(ResourceIds.Styleable.ComponentCategory_background, 0);

            // The TypedArray is recycled only after every value has been copied into a local.
            a.recycle();

            List<String> components = new ArrayList<>();
            // A child that is not a Component is skipped at its start tag, but its end tag would
            // end this loop, so children are expected to be Component elements only.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                final String name = parser.getName();
                if (name.equals("Component")) {
                    String componentName = parseComponent(parser);
                    components.add(componentName);
                }
            }

            return new CategoryItem(id, title, iconRes, backgroundRes, components);
        }

        private String parseComponent(XmlResourceParser parser)
                throws IOException, XmlPullParserException {
            // Expects the parser on a Component start tag and returns with it on that element's
            // end tag.
            parser.require(XmlPullParser.START_TAG, null, "Component");

            final AttributeSet attrs = Xml.asAttributeSet(parser);
            final TypedArray a = mContext.obtainStyledAttributes(
                    attrs, ResourceIds.Styleable.Component);

            String name = a.getString(ResourceIds.Styleable.Component_name);

            a.recycle();

            // The very next event must be the end tag, so a Component must have no content;
            // otherwise require throws XmlPullParserException.
            parser.next(); // move to end tag
            parser.require(XmlPullParser.END_TAG, null, "Component");

            return name;
        }
    }

    /**
     * Caches the three child views of a grid cell, so rebinding a recycled view skips
     * findViewById.
     */
    private static class CategoryViewHolder {
        ImageView icon;
        TextView title;
        ImageView background;
    }

    /**
     * One parsed category: id is the XML id resource used as the adapter item id, iconRes and
     * backgroundRes are drawable resources, and components lists the Component names in document
     * order.
     */
    public static class CategoryItem {
        public int id;
        public String title;
        public int iconRes;
        public int backgroundRes;
        public List<String> components;

        public CategoryItem(int id, String title, int iconRes, int backgroundRes,
                List<String> components) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.backgroundRes = backgroundRes;
            this.components = components;
        }
    }
}
