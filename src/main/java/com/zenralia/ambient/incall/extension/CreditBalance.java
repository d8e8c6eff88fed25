/*
 * Carries a balance amount and its currency code across a Parcel, framing both inside a
 * ParcelableUtil version-and-size header so a reader can skip trailing fields it does not know.
 * The private constructor, reached through CREATOR, mirrors writeToParcel field for field, so the
 * two must be changed together and kept in the same order.
 */
package com.zenralia.ambient.incall.extension;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Represents a dialer credit balance.
 *
 * @see CreditInfo
 */
public class CreditBalance implements Parcelable {

    public static final Creator<CreditBalance> CREATOR = new Creator<CreditBalance>() {
        @Override
        public CreditBalance createFromParcel(Parcel in) {
            return new CreditBalance(in);
        }

        @Override
        public CreditBalance[] newArray(int size) {
            return new CreditBalance[size];
        }
    };

    /** The credit balance */
    public double balance;

    /** The currency code for the credit balance */
    public String currencyCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelableUtil.Writer writer = ParcelableUtil.getWriter(out);
        // Writes version 0 and a size slot that finish() later fills with the byte count of the
        // double and the string written after it.
        writer.start(0 /* parcelableVersion */);

        out.writeDouble(balance);
        out.writeString(currencyCode);

        writer.finish();
    }

    private CreditBalance(Parcel in) {

        ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        // writeToParcel always writes version 0. A negative version would leave both fields at
        // their defaults while finish() skips the payload.
        int parcelableVersion = reader.start();

        if (parcelableVersion >= 0) {
            balance = in.readDouble();
            currencyCode = in.readString();
        }

        reader.finish();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CreditBalance)) {
            return false;
        }

        CreditBalance otherBalance = (CreditBalance) o;
        // The amounts are compared with ==, and a null currency code equals only another null.
        return otherBalance.balance == this.balance
                && Objects.equals(otherBalance.currencyCode, this.currencyCode);
    }

}
