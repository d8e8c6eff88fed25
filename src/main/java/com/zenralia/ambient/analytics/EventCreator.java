/*
 * Rebuilds Event objects from a parcel and makes Event arrays for the Parcelable machinery,
 * passing a byte to reach Event's package-private constructor.
 */
package com.zenralia.ambient.analytics;

import android.os.Parcel;
import android.os.Parcelable;

final class EventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new Event(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new Event[size];
    }
}
