/*
 * Identifies a camera plugin by ID, package name, version and enabled state, and moves it between
 * processes as a Parcel written under a version-1 header. The private constructor, reached through
 * CREATOR, reads the four fields in write order. Equality and hashing use the package name alone.
 */
package com.zenralia.ambient.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.internal.ParcelableHelpers;

/**
 * Keeps track of a plugin.
 *
 * @deprecated The "Camera Plugin" SDK is deprecated.
 */
@Deprecated
public class Plugin implements Parcelable {

    private final long mId;
    private final String mPackage;
    private final int mVersion;
    private final boolean mEnabled;

    /**
     * @return This plugin's package name
     */
    public String getPackageName() {
        return mPackage;
    }

    public static final Parcelable.Creator<Plugin> CREATOR = new Parcelable.Creator<Plugin>() {

        @Override
        public Plugin createFromParcel(final Parcel in) {
            return new Plugin(in);
        }

        @Override
        public Plugin[] newArray(final int size) {
            return new Plugin[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        ParcelableHelpers.HeaderWriter header = ParcelableHelpers.writeVersionHeader(1, dest);
        dest.writeLong(mId);
        dest.writeString(mPackage);
        dest.writeInt(mVersion);
        // The boolean travels as an int: the reader treats only 1 as true, so any other value
        // reads back as false.
        dest.writeInt(mEnabled ? 1 : 0);
        header.finish();
    }

    private Plugin(final Parcel in) {
        ParcelableHelpers.HeaderReader reader = ParcelableHelpers.readVersionHeader(in);
        mId = in.readLong();
        mPackage = in.readString();
        mVersion = in.readInt();
        mEnabled = in.readInt() == 1;
        // No version has its own branch, so every version reads the same four fields before finish
        // is called.
        switch (reader.getVersion()) {
            case 1:
            default:
                break;
        }
        reader.finish();
    }

    @Override
    public int hashCode() {
        return mPackage.hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof Plugin && mPackage.equals(((Plugin) o).mPackage);
    }
}
