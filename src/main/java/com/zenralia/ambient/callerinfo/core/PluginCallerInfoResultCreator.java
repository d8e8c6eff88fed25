/*
 * Creator that rebuilds a PluginCallerInfoResult from a parcel through its Parcel constructor, and
 * allocates typed arrays for unparceling lists of it.
 */
package com.zenralia.ambient.callerinfo.core;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginCallerInfoResultCreator implements Parcelable.Creator {
    PluginCallerInfoResultCreator() {
    }

    public final Object createFromParcel(Parcel in) {
        return new PluginStatusResult.PluginCallerInfoResult(in);
    }

    public final Object[] newArray(int size) {
        return new PluginStatusResult.PluginCallerInfoResult[size];
    }
}
