package com.zenralia.ambient.incall.extension;

import android.os.BadParcelableException;
import android.os.Parcel;

/**
 * Utility class for versioned Parcelables. With these utils, "extra" data can
 * be added to a parcel while keeping version compatibility.
 *
 * This allows future updates to a Parcelable type to be readable by older clients: to do this
 * the reader jumps past the end of any unknown data when reading from the parcel.
 *
 * Sample usage:
 * <p/>
 * <pre><code>
 *   void writeToParcel(Parcel out, int flags) {
 *     ParcelableUtil.Writer writer = ParcelableUtil.getWriter(out);
 *     writer.start(parcelableVersion);
 *
 *     out.writeString(mFoo);
 *
 *     writer.finish();
 *   }
 *
 *   private Example(Parcel in) {
 *     ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
 *     int parcelableVersion = reader.start();
 *
 *     if (parcelableVersion >= 0) {
 *       mFoo = in.readString();
 *     }
 *
 *     reader.finish();
 *   }
 * </code></pre>
 */
public class ParcelableUtil {

    /**
     * Create Reader for parcel.
     *
     * @param p Android Parcel.
     * @return Reader for Parcelable.
     */
    public static ParcelableUtil.Reader getReader(Parcel p) {
        return new ParcelableUtil.Reader(p);
    }

    /**
     * Create Writer for Parcelable.
     *
     * @param p Android Parcel.
     * @return Writer for Parcelable.
     */
    public static ParcelableUtil.Writer getWriter(Parcel p) {
        return new ParcelableUtil.Writer(p);
    }

    /**
     * The reader is used for reading fields in a Parcelable.
     */
    static public class Reader {
        /**
         * Parcel to read from.
         **/
        private Parcel mParcel;

        /**
         * Offset position of when we started reading the object.
         **/
        private int mStartPosition;

        /**
         * size of the parcelable, used to jump past any unknown fields.
         **/
        private int mParcelableSize;

        /**
         * Create a reader for the parcel.
         *
         * @param p Android Parcel.
         */
        public Reader(Parcel p) {
            mParcel = p;
        }

        /**
         * Start reading parcelable fields.
         *
         * @return Parcelable Version.
         */
        public int start() {
            // Layout is an int version, then an int payload size, then the payload starting at
            // mStartPosition. Both header ints are read before any check.
            int parcelableVersion = mParcel.readInt();
            mParcelableSize = mParcel.readInt();
            mStartPosition = mParcel.dataPosition();

            if (mParcelableSize < 0) {
                throw new BadParcelableException("Parcelable too small");
            }
            // Written as a subtraction so start + size cannot overflow int. For example, start 8
            // with size Integer.MAX_VALUE is rejected here instead of wrapping negative.
            if (mStartPosition > Integer.MAX_VALUE - mParcelableSize
                    || mStartPosition + mParcelableSize > mParcel.dataSize()) {
                throw new BadParcelableException("Parcelable too large");
            }

            return parcelableVersion;
        }

        /**
         * Call after reading all fields. This will jump past the end of any
         * unknown fields. New clients reading old data will read
         * what it can and then finish. Old clients reading new data will jump
         * past all fields defined at version later than what it knows.
         */
        public void finish() {
            // This lands on the first byte after this object's payload, so the caller goes on
            // reading whatever follows, such as the next list element.
            int endPosition = mStartPosition + mParcelableSize;
            // Reading more than the declared size means the layout disagrees with the writer. A
            // shorter read is allowed, and the rest is skipped.
            if (mParcel.dataPosition() > endPosition) {
                throw new BadParcelableException("Parcelable read past its declared size");
            }
            mParcel.setDataPosition(endPosition);
        }
    }

    /**
     * The writer is used for writing fields in a parcelable. It's a helper
     * class to ensure that data is cleanly read from an Parcel with proper
     * versioning.
     */
    static public class Writer {
        /**
         * Parcel to write to.
         **/
        private Parcel mParcel;

        /**
         * Offset position of when we started writing the object.
         **/
        private int mStartPosition;

        /**
         * Offset position where Parcelable size should be written.
         **/
        private int mSizePosition;

        /**
         * Create a writer for the parcel.
         *
         * @param p Android Parcel.
         */
        public Writer(Parcel p) {
            mParcel = p;
        }

        /**
         * Start writing parcelable fields.
         *
         * @param parcelableVersion Version of object we are writing.
         */
        public void start(int parcelableVersion) {
            mParcel.writeInt(parcelableVersion);
            // The size is unknown until all fields are written, so its slot is remembered and
            // patched in finish().
            mSizePosition = mParcel.dataPosition();
            mParcel.writeInt(0 /* placeholder */);

            mStartPosition = mParcel.dataPosition();
        }

        /**
         * Call after writing all fields. This will populate the objects size in
         * the Parcel.
         */
        public void finish() {
            // Example: a header starting at 100 puts the size slot at 104 and the payload start at
            // 108. Writing 12 bytes of fields leaves position 120, so 12 goes into 104 and the
            // position returns to 120. Nested objects written in between have their own Writer and
            // are counted in this size.
            int parcelableSize = mParcel.dataPosition() - mStartPosition;

            mParcel.setDataPosition(mSizePosition);
            mParcel.writeInt(parcelableSize);
            mParcel.setDataPosition(mStartPosition + parcelableSize);
        }
    }
}
