/*
 * Creator that rebuilds a PluginBooleanResult from a parcel by passing it to that class's Parcel
 * constructor, and allocates typed arrays of it.
 */
package com.zenralia.ambient.callerinfo.core;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginBooleanResultCreator implements Parcelable.Creator {
    PluginBooleanResultCreator() {
    }

    public final Object createFromParcel(Parcel in) {
        return new PluginStatusResult.PluginBooleanResult(in);
    }

    public final Object[] newArray(int size) {
        return new PluginStatusResult.PluginBooleanResult[size];
    }
}
