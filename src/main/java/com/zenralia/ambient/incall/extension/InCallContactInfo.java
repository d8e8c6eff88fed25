/*
 * Carries a contact's display name, phone number and lookup URI through a Parcel inside a
 * ParcelableUtil version-and-size header. The URI is flattened to its string form on write and
 * rebuilt with Uri.parse on read. Both sides therefore agree on three strings in a fixed order.
 * equals compares all three fields, each allowing null.
 */
package com.zenralia.ambient.incall.extension;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Stores info gathered from a user's contacts: the display name, the phone number
 * and the lookup URI.
 */
public class InCallContactInfo implements Parcelable {

    public static final Creator<InCallContactInfo> CREATOR
            = new Creator<InCallContactInfo>() {

        @Override
        public InCallContactInfo createFromParcel(Parcel in) {
            return new InCallContactInfo(in);
        }

        @Override
        public InCallContactInfo[] newArray(int size) {
            return new InCallContactInfo[size];
        }
    };

    /** The display name */
    public String mDisplayName;

    /** The phone number */
    public String mPhoneNumber;

    /** The lookup URI */
    public Uri mLookupUri;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelableUtil.Writer writer = ParcelableUtil.getWriter(out);
        writer.start(0 /* parcelableVersion */);

        out.writeString(mDisplayName);
        out.writeString(mPhoneNumber);
        // Writing the URI as a string keeps the layout to plain strings. A null URI becomes a null
        // string, which the constructor maps back to a null field instead of parsing it.
        out.writeString(mLookupUri != null ? mLookupUri.toString() : null);

        writer.finish();
    }

    private InCallContactInfo(Parcel in) {

        ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();

        // With a negative version nothing is read and all three fields stay null.
        if (parcelableVersion >= 0) {

            mDisplayName = in.readString();
            mPhoneNumber = in.readString();

            String lookupUri = in.readString();
            if (lookupUri != null) {
                mLookupUri = Uri.parse(lookupUri);
            }

        }

        reader.finish();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InCallContactInfo)) {
            return false;
        }

        InCallContactInfo other = (InCallContactInfo) o;
        return Objects.equals(other.mDisplayName, this.mDisplayName)
                && Objects.equals(other.mPhoneNumber, this.mPhoneNumber)
                && Objects.equals(other.mLookupUri, this.mLookupUri);
    }
}
