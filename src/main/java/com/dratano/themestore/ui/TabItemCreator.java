package com.dratano.themestore.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class TabItemCreator implements Parcelable.Creator<TabItem> {
    @Override
    public TabItem createFromParcel(Parcel source) {
        return createTabItem(source);
    }

    @Override
    public TabItem[] newArray(int size) {
        return newTabItemArray(size);
    }

    public TabItem createTabItem(Parcel in) {
        // Reads must follow the write order: tab ordinal, title, url, args. An ordinal
        // outside TabId.values() throws ArrayIndexOutOfBoundsException.
        TabItem.TabId id = TabItem.TabId.values()[in.readInt()];
        String title = in.readString();
        String url = in.readString();
        return new TabItem(id, title, url, in.readBundle(getClass().getClassLoader()));
    }

    public TabItem[] newTabItemArray(int size) {
        return new TabItem[size];
    }
}
