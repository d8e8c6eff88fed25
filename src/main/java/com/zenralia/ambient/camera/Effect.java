/*
 * Holds one camera effect, either a plugin effect or a built-in photo or video mode, and carries
 * it between processes as a Parcel. writeToParcel writes the two IDs, the owning Plugin, four
 * resource name strings and two flag ints between a version header and its finish call. The
 * private Parcel constructor, reached through CREATOR, reads them back in the same order. The mode
 * is not written; it is rebuilt from the flow flags on each read. Equality and hashing rest on the
 * plugin's package and the unique ID.
 */
package com.zenralia.ambient.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.internal.ParcelableHelpers;

import java.util.regex.Pattern;

/**
 * Keeps track of a camera plugin effect.
 *
 * @deprecated The "Camera Plugin" SDK is deprecated.
 */
@Deprecated
public class Effect implements Parcelable {
    private final Object mLock = new Object();

    private final Mode mMode;
    private final String mNameResource;
    private final String mShareTextResource;
    private final String mIconResource;
    private final String mApplyTextResource;

    /**
     * These resource IDs are set to 0 when read from a Parcel and appear only in toString; they
     * are not written to the Parcel.
     */
    private int mNameId;
    private int mIconId;
    private int mShareTextId;
    private int mApplyTextId;

    private final long mId;
    private final long mUniqueId;
    private final Plugin mPlugin;
    private final int mBtnFlags;
    private final int mFlowFlags;

    public enum Mode {
        /**
         * Plugin effect
         */
        PLUGIN,
        /**
         * Builtin photo mode
         */
        PHOTO,
        /**
         * Builtin video mode
         */
        VIDEO
    }

    public static final Parcelable.Creator<Effect> CREATOR = new Parcelable.Creator<Effect>() {

        @Override
        public Effect createFromParcel(final Parcel in) {
            return new Effect(in);
        }

        @Override
        public Effect[] newArray(final int size) {
            return new Effect[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The field order here is the wire format: the Parcel constructor must read the same
        // fields in the same order, or every later value is read from the wrong position.
        ParcelableHelpers.HeaderWriter hw = ParcelableHelpers.writeVersionHeader(0, dest, false);
        dest.writeLong(mId);
        dest.writeLong(mUniqueId);
        dest.writeParcelable(mPlugin, flags);
        dest.writeString(mNameResource);
        dest.writeString(mIconResource);
        dest.writeString(mShareTextResource);
        dest.writeString(mApplyTextResource);
        dest.writeInt(mBtnFlags);
        dest.writeInt(mFlowFlags);
        hw.finish();
    }

    private Effect(final Parcel in) {
        ParcelableHelpers.HeaderReader hr = ParcelableHelpers.readVersionHeader(in, false);

        // A negative version means no valid header was found, so reading stops with an exception
        // before any field is taken.
        if (hr.getVersion() < 0) { throw new RuntimeException("Parcel does not contain a valid header."); }

        mId = in.readLong();
        mUniqueId = in.readLong();
        mPlugin = in.readParcelable(getClass().getClassLoader());
        mNameResource = in.readString();
        mNameId = 0;
        mIconResource = in.readString();
        mIconId = 0;
        mShareTextResource = in.readString();
        mShareTextId = 0;
        mApplyTextResource = in.readString();
        mApplyTextId = 0;
        mBtnFlags = in.readInt();
        mFlowFlags = in.readInt();

        // Bit 2 takes precedence over bit 4: flags 6 give PLUGIN, flags 4 give PHOTO, and flags 0
        // give VIDEO.
        mMode = ((mFlowFlags & 2) == 0)
                ? ((mFlowFlags & 4) == 0 ? Mode.VIDEO : Mode.PHOTO)
                : Mode.PLUGIN;

        hr.finish();
    }

    // Matches file names of the form "<package>_<number>_<rest>"
    private static final Pattern FILE_NAME_PATTERN = Pattern
            .compile("([a-z0-9.]+)_(\\d+)_[\\w.-]*");

    /**
     * @return The unique ID of the effect
     */
    public long getUniqueId() {
        return mUniqueId;
    }

    /**
     * The name of the resource to display to the user
     *
     * @return The resource name
     */
    public String getNameResourceString() {
        return mNameResource;
    }

    /**
     * @return The share text resource string
     */
    public String getShareTextResourceString() {
        return mShareTextResource;
    }

    /**
     * @return The icon resource string.
     */
    public String getIconResourceString() {
        return mIconResource;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: Plugin equality compares package names only, so equal effects
        // share package and unique ID and hash the same string, for example "a.b:7".
        return (mPlugin.getPackageName() + ":" + mUniqueId).hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof Effect) {
            Effect otherEffect = (Effect) o;
            return mPlugin.equals(otherEffect.mPlugin) && mUniqueId == otherEffect.mUniqueId;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return new StringBuilder(Effect.class.getSimpleName())
                .append(" uniqueId=").append(getUniqueId())
                .append(" nameResId=").append(mNameId)
                .append(" nameResourceString=").append(getNameResourceString())
                .append(" iconId=").append(mIconId)
                .append(" iconResourceString=").append(getIconResourceString())
                .append(" shareTextId=").append(mShareTextId)
                .append(" shareTextResString=").append(getShareTextResourceString())
                .toString();
    }
}
