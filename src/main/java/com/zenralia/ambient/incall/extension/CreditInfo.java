/*
 * Bundles an optional CreditBalance with a list of SubscriptionInfo entries for sending through a
 * Parcel. Each nested object writes its own ParcelableUtil header inside this object's header. An
 * inner reader's finish() therefore leaves the position at the end of that entry before the next
 * one is read. The balance is preceded by a 1/0 presence int, and the list is written as a count
 * followed by its entries.
 */
package com.zenralia.ambient.incall.extension;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores credit and subscription info.
 *
 * @see CreditBalance
 * @see SubscriptionInfo
 */
public class CreditInfo implements Parcelable {

    public static final Creator<CreditInfo> CREATOR = new Creator<CreditInfo>() {
        @Override
        public CreditInfo createFromParcel(Parcel in) {
            return new CreditInfo(in);
        }

        @Override
        public CreditInfo[] newArray(int size) {
            return new CreditInfo[size];
        }
    };

    /** The credit balance, or null if there is none */
    public CreditBalance balance;

    /** The subscriptions */
    public List<SubscriptionInfo> subscriptions;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelableUtil.Writer writer = ParcelableUtil.getWriter(out);
        writer.start(0 /* parcelableVersion */);

        // The 1/0 flag written ahead of the balance tells the constructor whether to call
        // CreditBalance.CREATOR or to leave balance null.
        if (balance != null) {
            out.writeInt(1);
            balance.writeToParcel(out, flags);
        } else {
            out.writeInt(0);
        }

        // A null list is written as count 0, so it is read back as an empty list rather than null.
        if (subscriptions != null) {
            out.writeInt(subscriptions.size());
            for (SubscriptionInfo s : subscriptions) {
                s.writeToParcel(out, flags);
            }
        } else {
            out.writeInt(0);
        }

        writer.finish();
    }

    private CreditInfo(Parcel in) {

        ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();

        if (parcelableVersion >= 0) {

            if (in.readInt() == 0) {
                balance = null;
            } else {
                balance = CreditBalance.CREATOR.createFromParcel(in);
            }

            subscriptions = new ArrayList<>();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                subscriptions.add(SubscriptionInfo.CREATOR.createFromParcel(in));
            }
        }

        reader.finish();
    }
}
