/*
 * Creator for the base PluginStatusResult: reads only the status code through the Parcel
 * constructor and allocates typed arrays.
 */
package com.zenralia.ambient.callerinfo.core;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginStatusResultCreator implements Parcelable.Creator {
    PluginStatusResultCreator() {
    }

    public final Object createFromParcel(Parcel in) {
        return new PluginStatusResult(in);
    }

    public final Object[] newArray(int size) {
        return new PluginStatusResult[size];
    }
}
