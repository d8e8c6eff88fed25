/*
 * Carries a user's email, phone, display name, id and two verification flags across a Parcel in a
 * versioned layout. writeToParcel writes a version 1 header and then the fields in a fixed order.
 * The private constructor reads the header and then reads the same fields in the same order, so
 * any field added or moved must change both methods together.
 */
package com.zenralia.ambient.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.internal.ParcelableHelpers;

public class UserInfoImpl implements Parcelable {
    private boolean mEmailVerified;
    private boolean mPhoneVerified;
    private String mEmail;
    private String mPhone;
    private String mDisplayName;
    private String mID;

    private UserInfoImpl(Parcel src) {
        ParcelableHelpers.HeaderReader hr = ParcelableHelpers.readVersionHeader(src);

        // A header version below 1 reads no fields, which leaves both flags false and every string
        // null.
        if (hr.getVersion() >= 1) {
            // Only a byte equal to 1 reads as true; any other value reads as false.
            mEmailVerified = src.readByte() == 1;
            mPhoneVerified = src.readByte() == 1;
            mEmail = src.readString();
            mPhone = src.readString();
            mDisplayName = src.readString();
            mID = src.readString();
        }

        hr.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        ParcelableHelpers.HeaderWriter hw = ParcelableHelpers.writeVersionHeader(1, dst);

        dst.writeByte((byte) (mEmailVerified ? 1 : 0));
        dst.writeByte((byte) (mPhoneVerified ? 1 : 0));
        dst.writeString(mEmail);
        dst.writeString(mPhone);
        dst.writeString(mDisplayName);
        dst.writeString(mID);

        hw.finish();
    }

    /**
     * Parcel uses this creator to rebuild instances, and it goes through the private constructor
     * above.
     */
    public static final Creator<UserInfoImpl> CREATOR = new Creator<UserInfoImpl>() {
        @Override
        public UserInfoImpl createFromParcel(Parcel source) {
            return new UserInfoImpl(source);
        }

        @Override
        public UserInfoImpl[] newArray(int size) {
            return new UserInfoImpl[size];
        }
    };
}
