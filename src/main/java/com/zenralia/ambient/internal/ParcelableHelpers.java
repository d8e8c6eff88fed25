package com.zenralia.ambient.internal;

import android.os.Parcel;

/**
 * Helpers for complex parcelable objects
 */
public class ParcelableHelpers {
    /**
     * Reads and provides access to a version header recorded in a parcel
     */
    public static class HeaderReader {

        private Parcel mParcel;
        private int mParcelableVersion, mParcelableSize;
        private int mStartPosition;

        /**
         * With a sentinel, a first int that does not match leaves version -1 and size 0. The start
         * position is taken before that int, so finish() rewinds and puts the unread int back.
         */
        public HeaderReader(Parcel parcel, boolean hasSentinel) {
            mParcel = parcel;
            if (hasSentinel) {
                mParcelableVersion = -1;
                mParcelableSize = 0;
                mStartPosition = mParcel.dataPosition();
                if (mParcel.readInt() != ParcelableHelpers.HEADER_SENTINEL) {
                    return;
                }
            }
            // Without a sentinel, the first two ints are always taken as version and size.
            mParcelableVersion = mParcel.readInt();
            mParcelableSize = mParcel.readInt();
            mStartPosition = mParcel.dataPosition();
        }

        /**
         * Get the version number of the parcel
         *
         * @return version number
         */
        public int getVersion() {
            return mParcelableVersion;
        }

        /**
         * Finish the read operation and reset the parcel position
         */
        public void finish() {
            // Jumps past the whole body whatever the caller actually read. Fields appended after
            // those the reader knows are skipped, and the next object starts at the right place.
            mParcel.setDataPosition(mStartPosition + mParcelableSize);
        }
    }

    /**
     * Generates a writer which will generate a version header and length field in a parcel
     */
    public static class HeaderWriter {

        private Parcel mParcel;
        private int mSizePosition, mStartPosition;

        /**
         * Header layout is [sentinel] version size, followed by the body.
         */
        public HeaderWriter(Parcel parcel, int version, boolean hasSentinel) {
            mParcel = parcel;
            if (hasSentinel) {
                mParcel.writeInt(HEADER_SENTINEL);
            }
            mParcel.writeInt(version);
            mSizePosition = mParcel.dataPosition();
            // Placeholder for the size, patched in finish() once the body length is known.
            mParcel.writeInt(0);
            mStartPosition = mParcel.dataPosition();
        }

        /**
         * Finalize the desired parcel version and length, then reset the parcel position
         */
        public void finish() {
            // For example, a 40-byte body writes 40 into the size slot and leaves the position at
            // start + 40. finish() must be called after the last body write, or the size stays 0.
            int parcelableSize = mParcel.dataPosition() - mStartPosition;
            mParcel.setDataPosition(mSizePosition);
            mParcel.writeInt(parcelableSize);
            mParcel.setDataPosition(mStartPosition + parcelableSize);
        }
    }

    /**
     * Reads and provides access to a version header recorded in a parcel
     *
     * @return reader for the parcel
     */
    public static HeaderReader readVersionHeader(Parcel parcel, boolean hasSentinel) {
        return new HeaderReader(parcel, hasSentinel);
    }

    /**
     * Reads and provides access to a version header recorded in a parcel
     *
     * @return reader for the parcel
     * @see ParcelableHelpers#readVersionHeader(android.os.Parcel, boolean)
     */
    public static HeaderReader readVersionHeader(Parcel parcel) {
        return readVersionHeader(parcel, false);
    }

    /**
     * Generates a writer which will generate a version header and length field in a parcel
     *
     * @param version    The version of the parcel
     * @param parcel     the parcel object to write to
     * @return a writer object which provides the finish() method for reseting the parcel position
     */
    public static HeaderWriter writeVersionHeader(int version, Parcel parcel, boolean hasSentinel) {
        return new HeaderWriter(parcel, version, hasSentinel);
    }

    /**
     * Generates a writer which will generate a version header and length field in a parcel
     *
     * @param version    The version of the parcel
     * @param parcel     the parcel object to write to
     * @return a writer object which provides the finish() method for reseting the parcel position
     * @see ParcelableHelpers#writeVersionHeader(int, android.os.Parcel, boolean)
     */
    public static HeaderWriter writeVersionHeader(int version, Parcel parcel) {
        return new HeaderWriter(parcel, version, false);
    }

    /**
     * Marker that tells a sentinel header apart from a parcel without one.
     */
    private static final int HEADER_SENTINEL = 0xBAADC0DE;
}
