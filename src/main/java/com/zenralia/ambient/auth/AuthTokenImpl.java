/*
 * Parcelable holder for a token string. writeToParcel frames the string in a version-1 header from
 * ParcelableHelpers, and CREATOR rebuilds the object through the private constructor, which reads
 * a field only for the header versions that include it.
 */
package com.zenralia.ambient.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.internal.ParcelableHelpers;

/**
 * An auth token the host hands out.
 */
public class AuthTokenImpl implements Parcelable {
    private String mToken;

    public AuthTokenImpl(String token) {
        mToken = token;
    }

    private AuthTokenImpl(Parcel src) {
        ParcelableHelpers.HeaderReader hr = ParcelableHelpers.readVersionHeader(src);
        // A header older than version 1 skips the read and leaves mToken null.
        if (hr.getVersion() >= 1) {
            mToken = src.readString();
        }
        hr.finish();
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dst, int flags) {
        // The version written here and the checks in the reading constructor must change together,
        // and new fields go after the token.
        ParcelableHelpers.HeaderWriter hw = ParcelableHelpers.writeVersionHeader(1, dst);
        dst.writeString(mToken);
        hw.finish();
    }

    public static final Creator<AuthTokenImpl> CREATOR = new Creator<AuthTokenImpl>() {
        @Override
        public AuthTokenImpl createFromParcel(Parcel source) {
            return new AuthTokenImpl(source);
        }

        @Override
        public AuthTokenImpl[] newArray(int size) {
            return new AuthTokenImpl[size];
        }
    };
}
