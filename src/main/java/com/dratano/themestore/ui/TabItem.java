/*
 * Describes one browse tab as an immutable value that can be written into a Parcel. This lets a
 * list of tabs travel in fragment arguments and be rebuilt later through CREATOR.
 */
package com.dratano.themestore.ui;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of a TabbedBrowseFragment: which listing it shows, its title, the listing url and the
 * extra arguments handed to its PagedListFragment.
 */
public class TabItem implements Parcelable {
    public enum TabId {
        TOP_RATED, FOR_SALE, FREE, MYSTUFF_INSTALLED, MYSTUFF_PURCHASED
    }

    public static final Parcelable.Creator<TabItem> CREATOR = new TabItemCreator();

    private final TabId id;
    private final String title;
    private final String url;
    private final Bundle args;

    public TabItem(TabId id, String title, String url) {
        this(id, title, url, null);
    }

    public TabItem(TabId id, String title, String url, Bundle args) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.args = args;
    }

    public TabId getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public Bundle getArgs() {
        return args;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is stored by its ordinal, so reordering TabId constants changes what a written
        // parcel reads back as. The write order (id, title, url, args) must match the order in
        // which the creator reads the values.
        dest.writeInt(id.ordinal());
        dest.writeString(title);
        dest.writeString(url);
        dest.writeBundle(args);
    }
}
