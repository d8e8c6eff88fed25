/*
 * Carries the requested photo capture size between processes. writeToParcel writes width then
 * height between a version-0 header and its finish call, and the private constructor, reached
 * through CREATOR, reads them back in that order into an android.util.Size.
 */
package com.zenralia.ambient.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Size;

import com.zenralia.ambient.internal.ParcelableHelpers;

/**
 * Photo capture settings.
 *
 * @deprecated The "Camera Plugin" SDK is deprecated.
 */
@Deprecated
public class PhotoSettings implements Parcelable {

    /**
     * Specifies the desired size of the capture photo
     */
    private final Size pictureSize;

    private PhotoSettings(final Parcel source) {
        ParcelableHelpers.HeaderReader hr = ParcelableHelpers.readVersionHeader(source, false);
        int width = source.readInt();
        int height = source.readInt();

        pictureSize = new Size(width, height);

        hr.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        ParcelableHelpers.HeaderWriter hw = ParcelableHelpers.writeVersionHeader(0, dest, false);
        // Width must precede height to match the constructor, which builds the Size from the two
        // ints in this order.
        dest.writeInt(pictureSize.getWidth());
        dest.writeInt(pictureSize.getHeight());
        hw.finish();
    }

    public static final Parcelable.Creator CREATOR = new Creator<PhotoSettings>() {
        @Override
        public PhotoSettings createFromParcel(final Parcel source) {
            return new PhotoSettings(source);
        }

        @Override
        public PhotoSettings[] newArray(final int size) {
            return new PhotoSettings[size];
        }
    };

}
