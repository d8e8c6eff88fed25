/*
 * Static helpers for the store UI: listing URLs built from the server base, lazily built tab
 * lists, and building and recognizing detail and My Stuff intents. They also convert component
 * types to ordinals and mod folder names, open an item in a store app or its web page, and measure
 * the screen and action bar. The tab builders call getAvailableStores, so whether the Play Store
 * can be reached decides which tabs exist. Both results are kept in static fields that this class
 * never clears. The tab getters are synchronized; getAvailableStores itself is not.
 */
package com.dratano.themestore.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.dratano.themes.store.api.v1.ComponentType;
import com.dratano.themes.store.api.v1.ScreenDimensions;
import com.dratano.themestore.R;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.ui.StoreActivity;
import com.dratano.themestore.ui.TabItem;

import java.util.ArrayList;
import java.util.List;

public class StoreUtils {

    private static final String TAG = StoreUtils.class.getSimpleName();
    // Listings URLs
    public final static String themesListingsUrl = ThemeApplication.serverUrl + "listings/themes/";
    public static final String myStuffInstalledUrl = ThemeApplication.serverUrl + "myStuff";
    /**
     * The installed and purchased My Stuff tabs share this endpoint; getMyStuffTabs tells them
     * apart only through their argument bundles.
     */
    public static final String myStuffPurchasedUrl = ThemeApplication.serverUrl + "myStuff";
    public static final String componentsListingsUrl = ThemeApplication.serverUrl
            + "listings/components";
    public static final String searchUrl = ThemeApplication.serverUrl
            + "listings/search";
    public static final String suggestUrl = ThemeApplication.serverUrl
            + "listings/suggest";

    public static String deviceProperty = "ro.cm.device";

    public static final Uri detailsBaseUri = Uri.parse("cmstore://details");

    /**
     * Enum indicating available paid/free status of an item
     */
    public enum Cost {
        FREE, PAID
    }
    /**
     * Enum of the stores an item can be opened in
     */
    public enum Stores {
        /**
         * Each store pairs an app-link prefix with a web fallback prefix; openStore appends the
         * package name to one or the other.
         */
        PLAY_STORE("market://details?id=", "http://play.google.com/store/apps/details?id="),
        CM_THEME_STORE("cmstore://details?id=", "http://store.example/store/details?id=");

        public String mAppUrl;
        public String mWebUrl;

        Stores(String appUrl, String webUrl) {
            this.mAppUrl = appUrl;
            this.mWebUrl = webUrl;
        }
    }

    /**
     * Caches filled on first use and never reset here, so later changes to installed stores or
     * locale do not reach a list that is already built.
     */
    private static ArrayList<TabItem> allTabs;
    private static ArrayList<TabItem> myStuffTabs;
    private static ArrayList<TabItem> componentTabs;
    private static ArrayList<Stores> availableStores;

    private static final int[] actionBarSizeAttr = new int[] {
            android.R.attr.actionBarSize
    };

    /**
     * Formats the cost
     */
    public static String formatPrice(Context context, double price) {
        if (context == null) {
            return null;
        }
        // Exactly zero shows the localized free label. Any other price is printed with two
        // decimals in the default locale, so 1.5 becomes 1.50, or 1,50 where the comma is the
        // decimal separator.
        return (price == 0 ? context.getString(R.string.price_free)
                : String.format("%.2f", price));
    }

    /**
     * Returns the default tabs for the main themes view
     */
    public synchronized static ArrayList<TabItem> getAllTabs(Context context) {
        // Computed on every call, even when the cached list is returned; the first call also fills
        // the store cache.
        boolean isPlayStoreInstalled = getAvailableStores(context).contains(Stores.PLAY_STORE);
        // The tab list is built once. All is always added, and Premium (cost=PAID) and Free
        // (cost=FREE) are added only when the Play Store was found, so with no Play Store the list
        // has one tab.
        if (allTabs == null) {
            allTabs = new ArrayList<TabItem>();
            Bundle urlParams;

            TabItem topRatings = new TabItem(TabItem.TabId.TOP_RATED, context.getString(R.string.all), themesListingsUrl);
            allTabs.add(topRatings);
            if (isPlayStoreInstalled) {
                urlParams = new Bundle();
                putUrlParam(urlParams, "cost", Cost.PAID.name());
                TabItem forSale = new TabItem(TabItem.TabId.FOR_SALE, context.getString(R.string.premium),
                        themesListingsUrl, urlParams);
                allTabs.add(forSale);

                urlParams = new Bundle();
                putUrlParam(urlParams, "cost", Cost.FREE.name());
                TabItem free = new TabItem(TabItem.TabId.FREE, context.getString(R.string.free),
                        themesListingsUrl, urlParams);
                allTabs.add(free);
            }
        }
        return allTabs;
    }

    /**
     * Keeps URL parameters in a nested bundle under argUrlParams, creating it on first use; a
     * second call with the same key overwrites the earlier value.
     */
    public static void putUrlParam(Bundle args, String key, String value) {
        Bundle urlParameters = args.getBundle("argUrlParams");
        if (urlParameters == null) {
            urlParameters = new Bundle();
            args.putBundle("argUrlParams", urlParameters);
        }
        urlParameters.putString(key, value);
    }

    public synchronized static ArrayList<TabItem> getComponentTabs(Context context) {
        if (componentTabs == null) {
            Bundle urlParams;
            // Unlike getAllTabs, the store check runs only while the list is first built; the tabs
            // follow the same layout against the components listing URL.
            boolean isPlayStoreInstalled = getAvailableStores(context).contains(Stores.PLAY_STORE);
            componentTabs = new ArrayList<TabItem>();

            TabItem topRatings = new TabItem(TabItem.TabId.TOP_RATED, context.getString(R.string.all), componentsListingsUrl);
            componentTabs.add(topRatings);
            if (isPlayStoreInstalled) {
                urlParams = new Bundle();
                putUrlParam(urlParams, "cost", Cost.PAID.name());
                TabItem forSale = new TabItem(TabItem.TabId.FOR_SALE, context.getString(R.string.premium),
                        componentsListingsUrl, urlParams);
                componentTabs.add(forSale);

                urlParams = new Bundle();
                putUrlParam(urlParams, "cost", Cost.FREE.name());
                TabItem free = new TabItem(TabItem.TabId.FREE, context.getString(R.string.free),
                        componentsListingsUrl, urlParams);
                componentTabs.add(free);
            }
        }
        return componentTabs;
    }

    public synchronized static ArrayList<TabItem> getMyStuffTabs(Context context) {
        if (myStuffTabs == null) {
            Bundle args = new Bundle();
            myStuffTabs = new ArrayList<TabItem>();

            // Only the installed tab filters to installed items and shows the update-all header;
            // both tabs offer more themes and hide sort actions.
            args.putBoolean("onlyShowInstalled", true);
            args.putBoolean("argShowGetMoreThemes", true);
            args.putBoolean("argShowUpdateAllHeader", true);
            args.putBoolean("argShowSortActions", false);
            TabItem installed = new TabItem(TabItem.TabId.MYSTUFF_INSTALLED,
                    context.getString(R.string.installed), myStuffInstalledUrl, args);
            myStuffTabs.add(installed);

            // A new bundle, so the purchased tab does not inherit onlyShowInstalled or the
            // update-all flag.
            args = new Bundle();
            args.putBoolean("argShowGetMoreThemes", true);
            args.putBoolean("argShowSortActions", false);
            TabItem purchased = new TabItem(TabItem.TabId.MYSTUFF_PURCHASED,
                    context.getString(R.string.my_themes), myStuffPurchasedUrl, args);
            myStuffTabs.add(purchased);

        }
        return myStuffTabs;
    }

    /**
     * Gets the current available height of the ActionBar
     */
    public static int getActionBarHeight(Context context) {
        // Returns 0 when the context, its theme or the styled attributes are missing, or when the
        // theme does not define actionBarSize.
        int actionBarHeight = 0;
        if (context != null) {
            Resources.Theme theTheme = context.getTheme();
            if (theTheme != null) {
                TypedArray actionBarSize = theTheme.obtainStyledAttributes(actionBarSizeAttr);
                if (actionBarSize != null) {
                    // getDimension converts to pixels and the cast truncates, so 56.7 becomes 56.
                    // recycle returns the array for reuse.
                    actionBarHeight = (int) actionBarSize.getDimension(0, 0f);
                    actionBarSize.recycle();
                }
            }
        }
        return actionBarHeight;
    }

    /**
     * Create an Intent that will navigate to show details for a theme.
     *
     * @param id The packageName of the theme
     * @return Intent ready to call launch onto
     */
    public static Intent buildDetailsIntent(String id) {
        // A null id leaves the data null, giving a bare VIEW intent with no target.
        Uri targetUri = null;
        if (id != null) {
            targetUri = detailsBaseUri.buildUpon().appendQueryParameter("id", id).build();
        }
        return new Intent("android.intent.action.VIEW", targetUri);
    }

    public static boolean isDetailsIntent(Intent intent) {
        boolean isDetailsIntent = false;

        if (intent != null && intent.getData() != null) {
            boolean isCmStoreScheme = "cmstore".equals(intent.getData().getScheme()) &&
                    "details".equals(intent.getData().getHost()) &&
                    intent.getData().getQueryParameter("id") != null;

            boolean isHttpStoreScheme = "http".equals(intent.getData().getScheme()) &&
                    "store.example".equals(intent.getData().getHost()) &&
                    "/store/details".equals(intent.getData().getPath()) &&
                    intent.getData().getQueryParameter("id") != null;

            if (isCmStoreScheme || isHttpStoreScheme) {
                isDetailsIntent = true;
            }
        }

        return isDetailsIntent;
    }
    public static int[] toOrdinals(List<ComponentType> componentTypes) {
        // Stores each type's enum ordinal in list order. toComponentTypes reverses this, so
        // ordinals only round-trip while ComponentType keeps its constant order.
        int[] ordinals = new int[componentTypes.size()];
        for (int i = 0; i < componentTypes.size(); i++) {
            ordinals[i] = componentTypes.get(i).ordinal();
        }
        return ordinals;
    }

    public static List<ComponentType> toComponentTypes(int[] componentTypeOrdinals) {
        ArrayList<ComponentType> componentTypes = new ArrayList<ComponentType>(componentTypeOrdinals.length);
        for (int i = 0; i < componentTypeOrdinals.length; i++) {
            // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException; values()
            // builds a new array on each pass.
            componentTypes.add(ComponentType.values()[componentTypeOrdinals[i]]);
        }
        return componentTypes;
    }

    public static boolean isMyStuffIntent(Intent intent) {
        // Recognizes intents by the mystuff category that buildMyStuffIntent adds; a null intent
        // throws.
        return intent.hasCategory("mystuff");
    }

    public static Intent buildMyStuffIntent(Context context) {
        Intent intent = new Intent(context, StoreActivity.class);
        intent.addCategory("mystuff");
        return intent;
    }

    public static List<String> getModFolders(ComponentType componentType) {
        List<String> modFolders = new ArrayList<String>();
        // SOUNDS maps to three folders: alarms, notifications and ringtones. Every other listed
        // type maps to one folder, and unlisted types give an empty list.
        switch (componentType) {
            case ICONS:
                modFolders.add("mods_icons");
                break;
            case BOOT_ANIMATION:
                modFolders.add("mods_bootanim");
                break;
            case FONTS:
                modFolders.add("mods_fonts");
                break;
            case NAVIGATION_BAR:
                modFolders.add("mods_navigation_bar");
                break;
            case SOUNDS:
                modFolders.add("mods_alarms");
                modFolders.add("mods_notifications");
                modFolders.add("mods_ringtones");
                break;
            case STATUS_BAR:
                modFolders.add("mods_status_bar");
                break;
            case STYLES:
                modFolders.add("mods_overlays");
                break;
            case WALLPAPERS:
                modFolders.add("mods_homescreen");
                break;
            case LOCKSCREEN:
                modFolders.add("mods_lockscreen");
                break;
            default:
                break;
        }
        return modFolders;
    }

    /**
     * Concatenates in input order without removing duplicates, so [SOUNDS, ICONS] gives four
     * folders with mods_icons last.
     */
    public static ArrayList<String> collectModFolders(List<ComponentType> componentTypes) {
        ArrayList<String> modFolders = new ArrayList<String>();
        for (ComponentType componentType : componentTypes) {
            modFolders.addAll(getModFolders(componentType));
        }
        return modFolders;
    }

    public static List<Stores> getAvailableStores(Context context) {
        // Computed once. Only PLAY_STORE can be added, so the list is either empty or holds that
        // single entry, and CM_THEME_STORE is never included.
        if (availableStores == null) {
            availableStores = new ArrayList<Stores>();

            // Only offer the Play Store if something can handle its app URLs
            Intent playStoreIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse(Stores.PLAY_STORE.mAppUrl));
            // Checks whether any activity resolves the bare market details prefix; an empty result
            // leaves the list empty.
            if (!context.getPackageManager().queryIntentActivities(playStoreIntent, 0).isEmpty()) {
                availableStores.add(Stores.PLAY_STORE);
            }
        }
        return availableStores;
    }

    public static void openStore(Context context, String packageName, Stores whichStore) {
        String uri = whichStore.mAppUrl + packageName;
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(uri));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app handles the app link, the web URL with the same package is tried. If that
            // also fails, the error is logged and shown as a short toast. Other failures of the
            // first launch are not caught here.
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri
                        .parse(whichStore.mWebUrl + packageName)));
            } catch (Exception e1) {
                String errMsg = String.format("Could not open %s using the %s", packageName,
                        whichStore.name());
                Log.e(TAG, errMsg, e1);
                Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static ScreenDimensions getScreenDimensions(Context context) {
        // Load the resolution of the device
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Only the default display's width in pixels decides the result; the height is read but
        // unused.
        return ScreenDimensions.fromWidth(size.x);
    }
}
