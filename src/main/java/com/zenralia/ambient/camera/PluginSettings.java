package com.zenralia.ambient.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.internal.ParcelableHelpers;

/**
 * The {@link PluginSettings} object encapsulates the photo and video settings and the selected
 * camera id for camera plugins.
 *
 * @deprecated The "Camera Plugin" SDK is deprecated.
 */
@Deprecated
public class PluginSettings implements Parcelable {

    /**
     * The camera-specific photo settings
     */
    private PhotoSettings mPhotoSettings;

    /**
     * Camera-specific video settings.
     */
    private VideoSettings mVideoSettings;

    /**
     * The selected camera id.
     */
    private int mCameraId;

    /**
     * Empty {@link PluginSettings} constructor is for internal use only
     */
    private PluginSettings() {
    }

    /**
     * Reads photo settings, video settings and then the camera id, the order writeToParcel uses.
     */
    private PluginSettings(final Parcel in) {
        ParcelableHelpers.HeaderReader hr = ParcelableHelpers.readVersionHeader(in, false);

        // An invalid header is not an error here. The settings stay null and the camera id stays
        // 0.
        if (hr.getVersion() >= 0) {

            // Read the camera-specific photo settings
            mPhotoSettings =
                    in.readParcelable(PhotoSettings.class.getClassLoader());

            // Read the camera-specific video settings
            mVideoSettings =
                    in.readParcelable(VideoSettings.class.getClassLoader());

            mCameraId = in.readInt();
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
        // Either settings object may be null, and writeParcelable and readParcelable carry a null
        // through unchanged.
        dest.writeParcelable(mPhotoSettings, flags);
        dest.writeParcelable(mVideoSettings, flags);
        dest.writeInt(mCameraId);
        hw.finish();
    }

    public static final Parcelable.Creator<PluginSettings> CREATOR =
            new Parcelable.Creator<PluginSettings>() {

                @Override
                public PluginSettings createFromParcel(final Parcel in) {
                    return new PluginSettings(in);
                }

                @Override
                public PluginSettings[] newArray(final int size) {
                    return new PluginSettings[size];
                }
            };
}
