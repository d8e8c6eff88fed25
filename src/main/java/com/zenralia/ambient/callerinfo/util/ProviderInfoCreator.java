/*
 * Rebuilds ProviderInfo objects from a Parcel through ProviderInfo's parcel constructor, and
 * allocates ProviderInfo arrays for unparceling.
 */
package com.zenralia.ambient.callerinfo.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates ProviderInfo instances from a Parcel
 */
 final class ProviderInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new ProviderInfo(parcel);
    }

    @Override
    public final Object[] newArray(final int size) {
        // Every slot starts null for the caller to fill.
        return new ProviderInfo[size];
    }
}
