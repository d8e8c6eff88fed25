/*
 * Builds the navigation drawer's rows from DrawerItem tags in the drawer_list XML resource, read
 * once in the constructor, and renders each row by its type. getItemViewType returns the item's
 * type constant, so the three constants must stay within 0..2 to match getViewTypeCount; this lets
 * ListView recycle a row only into a row of the same kind. Standard rows carry a click listener
 * that hands their DrawerItem to the DrawerItemListener. The accounts row embeds a ListView backed
 * by the shared AccountAdapter, which refreshAccounts reloads. Divider rows report themselves as
 * disabled.
 */
package com.dratano.themestore.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratano.themestore.R;
import com.dratano.themestore.ResourceIds;
import com.dratano.themestore.util.ThemeUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

//==============================================================================================
// The adapter for the list of items inside the navigation drawer. Responsible for parsing all
// data in the xml resource describing each item and then produce for each item a view that
// represents the item. The structure of the view changes based on the drawer item type.
// Currently the following DrawerItem types are supported
//      TYPE_STANDARD           : A list view item with an icon and label
//      TYPE_DIVIDER            : A list divider
//      TYPE_USER_ACCOUNTS      : A view for displaying the user's account
//==============================================================================================
public class DrawerAdapter extends BaseAdapter {
    private final static String TAG = DrawerAdapter.class.getName();
    /**
     * Package-visible because DrawerItemClickListener calls it directly on each click; it is not
     * null-checked before use.
     */
    DrawerItemListener listener;
    private List<DrawerItem> items = new ArrayList<>();
    private Context mContext;
    private AccountAdapter accountAdapter;
    /**
     * Created once from the Lato font asset and applied to the label of every standard row.
     */
    private Typeface typeface;

    public DrawerAdapter(Context c, AccountAdapter accountAdapter, DrawerItemListener itemListener) {
        listener = itemListener;
        mContext = c;
        this.accountAdapter = accountAdapter;
        loadDrawerItems();
        typeface = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Lato-Reg.otf");
    }

    @Override
    public int getViewTypeCount() {
        // See ids in DrawerItem
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView needs this value to lie in 0..getViewTypeCount()-1, so the type attribute in
        // the XML must be one of the three DrawerItem constants.
        return ((DrawerItem) getItem(position)).getType();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // This is the id resource read from XML; items without an id attribute all get 0.
        return items.get(position).id;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Dividers should not be clickable
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        DrawerItem item = (DrawerItem) getItem(position);
        // Only divider rows are disabled. Because areAllItemsEnabled returns false, ListView
        // checks each position here.
        return item.getType() != DrawerItem.TYPE_DIVIDER;
    }

    /**
     * The embedded accounts list rebinds through the AccountAdapter's own notification, but the
     * accounts row's height is recomputed only when getAccountsView binds that row again.
     */
    public void refreshAccounts() {
        accountAdapter.refreshAccounts();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        DrawerItem item = (DrawerItem) getItem(position);
        switch (item.getType()) {
            case DrawerItem.TYPE_STANDARD:
                view = getStandardView(convertView, parent, item);
                break;
            case DrawerItem.TYPE_USER_ACCOUNTS:
                view = getAccountsView(convertView, parent, item);
                break;
            case DrawerItem.TYPE_DIVIDER:
                view = getDividerView(convertView, parent, item);
                break;
            default:
                // Reached only when an item's type is outside the three constants, which can come
                // only from the XML type attribute.
                throw new AssertionError("Unknown view type");
        }
        return view;
    }

    /**
     * The adapter and the list's height are set again on every bind, so a recycled row always
     * shows the shared AccountAdapter.
     */
    public View getAccountsView(View convertView, ViewGroup parent, DrawerItem item) {

        DrawerViewHolder drawerViewHolder;
        View view;

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflated with attachToRoot false so the parent ListView can add the row itself; the
        // holder is set as the tag so a recycled row finds its accounts list again.
        if (convertView == null) {
            view = inflater.inflate(R.layout.drawer_list_user_account_item, parent, false);

            drawerViewHolder = new DrawerViewHolder();

            view.setTag(drawerViewHolder);

            // =========================================================================================
            // Init views
            // =========================================================================================
            drawerViewHolder.accountsList = (ListView) view.findViewById(R.id.accounts);
            // =========================================================================================
            // End
            // =========================================================================================
        } else {
            view = convertView;
            drawerViewHolder = (DrawerViewHolder)view.getTag();
        }

        // =========================================================================================
        // Bind
        // =========================================================================================
        drawerViewHolder.accountsList.setAdapter(accountAdapter);
        // The list is as high as its rows, so every account shows.
        ViewGroup.LayoutParams params = drawerViewHolder.accountsList.getLayoutParams();
        // Example: with 3 accounts and a row height dimension of 48 px, the list is 144 px tall;
        // with no accounts it is 0.
        params.height = accountAdapter.getCount()
                * mContext.getResources().getDimensionPixelSize(R.dimen.user_account_row_height);
        drawerViewHolder.accountsList.setLayoutParams(params);
        // =========================================================================================
        // End
        // =========================================================================================
        return view;
    }

    public View getStandardView(View convertView, ViewGroup parent, DrawerItem item) {
        DrawerViewHolder drawerViewHolder;
        View view;


        // Same inflate-or-reuse pattern as the accounts row, with the holder keeping the icon and
        // label views.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.drawer_list_standard_item, parent, false);

            drawerViewHolder = new DrawerViewHolder();

            view.setTag(drawerViewHolder);

            // =========================================================================================
            // Init views
            // =========================================================================================
            drawerViewHolder.icon = (ImageView) view.findViewById(R.id.icon);
            drawerViewHolder.labelView = (TextView) view.findViewById(R.id.label);
            // =========================================================================================
            // End
            // =========================================================================================
        } else {
            view = convertView;
            drawerViewHolder = (DrawerViewHolder) view.getTag();
        }

        // =========================================================================================
        // Bind
        // =========================================================================================
        drawerViewHolder.icon.setImageResource(item.iconRes);
        drawerViewHolder.labelView.setTypeface(typeface);
        drawerViewHolder.labelView.setText(item.title);

        // A new listener on each bind ties the row to its current item, so a recycled row never
        // reports the item it showed before.
        view.setOnClickListener(new DrawerItemClickListener(this, item));
        // =========================================================================================
        // End
        // =========================================================================================

        return view;
    }

    public View getDividerView(View convertView, ViewGroup parent, DrawerItem item) {
        DrawerViewHolder drawerViewHolder;
        View view;

        // Dividers carry no data, so a recycled divider view is returned unchanged.
        if (convertView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.drawer_list_divider_item, parent, false);

            drawerViewHolder = new DrawerViewHolder();
            view.setTag(drawerViewHolder);
        } else {
            view = convertView;
            drawerViewHolder = (DrawerViewHolder) view.getTag();
        }

        return view;
    }

    private void loadDrawerItems() {
        Resources res = mContext.getResources();
        // try-with-resources closes the parser even when parsing throws. Any exception is logged,
        // and the items parsed before it are kept, so a malformed file gives a partial or empty
        // drawer.
        try (XmlResourceParser xml = res.getXml(R.xml.drawer_list)) {
            AttributeSet attrs = Xml.asAttributeSet(xml);
            int type;
            // getEventType reads the current event and next at the bottom of the loop advances it,
            // so each event is seen once. Each DrawerItem start tag becomes one item, in document
            // order, and other tags are passed over.
            while ((type = xml.getEventType()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    if (name.equals("DrawerItem")) {
                        // The AttributeSet wraps the parser and follows its position, so this
                        // reads the attributes of the current tag only.
                        TypedArray a = mContext.obtainStyledAttributes(attrs,
                                ResourceIds.Styleable.DrawerItem);
                        // A missing id or icon resolves to 0, a missing title to null, and a
                        // missing type to TYPE_STANDARD.
                        int id = a.getResourceId(ResourceIds.Styleable.DrawerItem_id, 0);
                        String title = a.getString(ResourceIds.Styleable.DrawerItem_title);
                        int icon = a.getResourceId(ResourceIds.Styleable.DrawerItem_icon, 0);
                        String componentFlagId = a.getString(ResourceIds.Styleable.DrawerItem_component);
                        // The component attribute's string is turned into an int flag by
                        // ThemeUtils.getComponentFlag before it is stored on the item.
                        DrawerItem item = new DrawerItem(id, title, icon,
                                ThemeUtils.getComponentFlag(componentFlagId),
                                a.getInt(ResourceIds.Styleable.DrawerItem_type, DrawerItem.TYPE_STANDARD));
                        items.add(item);
                        // Recycled once the values have been copied out, as TypedArray requires.
                        a.recycle();
                    }
                }

                xml.next();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Received exception parsing drawer list", ex);
        }
    }

    /**
     * Receives the DrawerItem of a standard row that was clicked.
     */
    public interface DrawerItemListener {
        public void onItemSelected(DrawerItem item);
    }

    // ============================================================================================
    // Container class for view of the drawerList items
    // ============================================================================================
    public static class DrawerViewHolder {
        ImageView icon;     // An icon representing the view
        TextView labelView; // The label of the item
        /**
         * Set only on the accounts row's holder; standard rows use icon and labelView, and divider
         * rows use none.
         */
        ListView accountsList;
    }
    // ============================================================================================
    // End
    // ============================================================================================

    // ============================================================================================
    // Data holder mapping to entries in the xml describing each item
    // ============================================================================================
    public static class DrawerItem {

        public static final int TYPE_STANDARD = 0;          // Represents an entry in the list
        public static final int TYPE_USER_ACCOUNTS = 1;     // Special view describing the user's account
        public static final int TYPE_DIVIDER = 2;           // A divider to separate groups of items

        /**
         * id and iconRes are resource ids from the XML, 0 when the attribute is absent; type is
         * one of the constants above.
         */
        public int id;
        public String title;
        public int iconRes;
        /**
         * The flag ThemeUtils.getComponentFlag derives from the item's component attribute.
         */
        public int component;
        public int type;

        public DrawerItem(int id, String title, int iconRes, int component, int type) {
            this.id = id;
            this.title = title;
            this.iconRes = iconRes;
            this.component = component;
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
