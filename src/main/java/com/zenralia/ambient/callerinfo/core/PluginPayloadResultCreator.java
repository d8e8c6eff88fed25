/*
 * Creator that rebuilds a generic PluginPayloadResult from a parcel; the payload's type comes from
 * the value tag written by writeValue.
 */
package com.zenralia.ambient.callerinfo.core;

import android.os.Parcel;
import android.os.Parcelable;

final class PluginPayloadResultCreator implements Parcelable.Creator {
    PluginPayloadResultCreator() {
    }

    public final Object createFromParcel(Parcel in) {
        return new PluginStatusResult.PluginPayloadResult<>(in);
    }

    public final Object[] newArray(int size) {
        return new PluginStatusResult.PluginPayloadResult[size];
    }
}
