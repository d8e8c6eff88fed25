/*
 * Carries a single region code for a subscription across a Parcel, wrapped in a ParcelableUtil
 * version-and-size header so CreditInfo can read a list of these one after another. The
 * constructor reads the string back only when the version is not negative.
 */
package com.zenralia.ambient.incall.extension;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Represents a dialer subscription.
 *
 * @see CreditInfo
 */
public class SubscriptionInfo implements Parcelable {

    public static final Creator<SubscriptionInfo> CREATOR = new Creator<SubscriptionInfo>() {
        @Override
        public SubscriptionInfo createFromParcel(Parcel in) {
            return new SubscriptionInfo(in);
        }

        @Override
        public SubscriptionInfo[] newArray(int size) {
            return new SubscriptionInfo[size];
        }
    };

    /**
     * The region code of the subscription.
     */
    public String regionCode = null;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelableUtil.Writer writer = ParcelableUtil.getWriter(out);
        // finish() records how many bytes the region code took, so a reader can jump to the next
        // entry even if fields are appended after it.
        writer.start(0 /* parcelableVersion */);

        out.writeString(regionCode);

        writer.finish();
    }

    private SubscriptionInfo(Parcel in) {

        ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();

        if (parcelableVersion >= 0) {
            regionCode = in.readString();
        }

        reader.finish();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SubscriptionInfo)) {
            return false;
        }

        SubscriptionInfo otherInfo = (SubscriptionInfo) o;
        return Objects.equals(otherInfo.regionCode, this.regionCode);
    }

}
