/*
 * Wraps a status code and an optional CreditInfo as the reply to a credit info request, parcelled
 * inside a ParcelableUtil header. The constructor reads in the same order the writer emits: status
 * int, presence flag, then the nested CreditInfo with its own header.
 */
package com.zenralia.ambient.incall.extension;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stores the {@link CreditInfo} result to send to the requester.
 */

public class GetCreditInfoResult implements Parcelable {

    public static final Creator<GetCreditInfoResult> CREATOR
            = new Creator<GetCreditInfoResult>() {

        @Override
        public GetCreditInfoResult createFromParcel(Parcel in) {
            return new GetCreditInfoResult(in);
        }

        @Override
        public GetCreditInfoResult[] newArray(int size) {
            return new GetCreditInfoResult[size];
        }
    };

    /** The status code */
    public int statusCode;

    /** The requested {@link CreditInfo} */
    public CreditInfo creditInfo;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelableUtil.Writer writer = ParcelableUtil.getWriter(out);
        writer.start(0 /* parcelableVersion */);

        out.writeInt(statusCode);

        // A null CreditInfo writes only a 0 flag. The constructor checks this flag before handing
        // the parcel to CreditInfo.CREATOR.
        if (creditInfo != null) {
            out.writeInt(1);
            creditInfo.writeToParcel(out, flags);
        } else {
            out.writeInt(0);
        }

        writer.finish();
    }

    private GetCreditInfoResult(Parcel in) {

        ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();

        // With a negative version, statusCode stays 0 and creditInfo stays null.
        if (parcelableVersion >= 0) {
            statusCode = in.readInt();

            if (in.readInt() == 0) {
                creditInfo = null;
            } else {
                creditInfo = CreditInfo.CREATOR.createFromParcel(in);
            }
        }

        reader.finish();
    }
}
