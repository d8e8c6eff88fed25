/*
 * Carries a camcorder profile quality int between processes. writeToParcel writes it under a
 * version-0 header, and the private constructor, reached through CREATOR, reads it back.
 */
package com.zenralia.ambient.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.internal.ParcelableHelpers;

/**
 * Video recording settings.
 *
 * @deprecated The "Camera Plugin" SDK is deprecated.
 */
@Deprecated
public class VideoSettings implements Parcelable {

    /**
     * Stores a {@link android.media.CamcorderProfile} quality property.
     */
    private int camcorderProfileQuality;

    /**
     * Left without a value, the quality defaults to 0.
     */
    private VideoSettings() {
    }

    private VideoSettings(final Parcel source) {
        ParcelableHelpers.HeaderReader hr = ParcelableHelpers.readVersionHeader(source, false);
        // With a negative header version the field is skipped and keeps its default of 0, but
        // finish is still called on the header.
        if (hr.getVersion() >= 0) {
            camcorderProfileQuality = source.readInt();
        }
        hr.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        ParcelableHelpers.HeaderWriter hw = ParcelableHelpers.writeVersionHeader(0, dest, false);
        dest.writeInt(camcorderProfileQuality);
        hw.finish();
    }

    public static final Parcelable.Creator CREATOR = new Creator<VideoSettings>() {
        @Override
        public VideoSettings createFromParcel(final Parcel source) {
            return new VideoSettings(source);
        }

        @Override
        public VideoSettings[] newArray(final int size) {
            return new VideoSettings[size];
        }
    };
}
