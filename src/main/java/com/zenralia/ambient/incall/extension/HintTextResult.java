/*
 * Holds a status code and two optional hint strings, one for when there is no credit or
 * subscription and one for when there is, and moves them across a Parcel. The fields are private
 * and set only by the Parcel constructor, and are read through the getters. Inside a
 * ParcelableUtil version-and-size header, each string is preceded by a 1/0 presence flag. equals
 * compares all three values.
 */
package com.zenralia.ambient.incall.extension;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

public class HintTextResult implements Parcelable {

    /**
     * The status code
     */
    private int statusCode;

    /**
     * The "No credit or subscription" type of hint text
     */
    private String noCreditOrSubscriptionHint;

    /**
     * The "Has credit or subscription" type of hint text
     */
    private String hasCreditOrSubscriptionHint;

    public int getStatusCode() {
        return statusCode;
    }

    public String getNoCreditOrSubscriptionHint() {
        return noCreditOrSubscriptionHint;
    }

    public String getHasCreditOrSubscriptionHint() {
        return hasCreditOrSubscriptionHint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelableUtil.Writer writer = ParcelableUtil.getWriter(out);
        writer.start(0 /* parcelableVersion */);

        out.writeInt(statusCode);
        // TextUtils.isEmpty treats null and "" alike, so an empty hint is written with a 0 flag
        // and comes back as null, not as an empty string.
        if (!TextUtils.isEmpty(noCreditOrSubscriptionHint)) {
            out.writeInt(1);
            out.writeString(noCreditOrSubscriptionHint);
        } else {
            out.writeInt(0);
        }

        if (!TextUtils.isEmpty(hasCreditOrSubscriptionHint)) {
            out.writeInt(1);
            out.writeString(hasCreditOrSubscriptionHint);
        } else {
            out.writeInt(0);
        }

        writer.finish();
    }

    public static final Creator<HintTextResult> CREATOR
            = new Creator<HintTextResult>() {
        @Override
        public HintTextResult createFromParcel(Parcel in) {
            return new HintTextResult(in);
        }

        @Override
        public HintTextResult[] newArray(int size) {
            return new HintTextResult[size];
        }
    };

    private HintTextResult(Parcel in) {

        ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();

        // A negative version skips all three reads, leaving statusCode 0 and both hints null
        // before finish() moves past the payload.
        if (parcelableVersion >= 0) {
            statusCode = in.readInt();
            if (in.readInt() == 0) {
                noCreditOrSubscriptionHint = null;
            } else {
                noCreditOrSubscriptionHint = in.readString();
            }

            if (in.readInt() == 0) {
                hasCreditOrSubscriptionHint = null;
            } else {
                hasCreditOrSubscriptionHint = in.readString();
            }
        }

        reader.finish();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HintTextResult)) {
            return false;
        }

        HintTextResult otherResult = (HintTextResult) o;
        // The hints are compared with Objects.equals, so two null hints match but null and "" do
        // not.
        return otherResult.getStatusCode() == this.statusCode
                && Objects.equals(noCreditOrSubscriptionHint, otherResult.getNoCreditOrSubscriptionHint())
                && Objects.equals(hasCreditOrSubscriptionHint, otherResult.getHasCreditOrSubscriptionHint());
    }
}
