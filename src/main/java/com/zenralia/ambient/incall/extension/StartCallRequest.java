/*
 * Packs the parameters for starting a call into a Parcel: a target handle, an origin code, a flag
 * bitmask and an optional ResultReceiver callback. The private constructor reads the fields in
 * exactly the order writeToParcel writes them, inside a ParcelableUtil header whose size lets
 * finish() skip anything appended after them. The callback is preceded by a 1/0 presence flag.
 * When present, it is written and rebuilt through ResultReceiver's own Parcelable methods.
 */
package com.zenralia.ambient.incall.extension;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import java.util.Objects;

/**
 * Stores the parameters for starting a call.
 */
public class StartCallRequest implements Parcelable {

    private StartCallRequest(Parcel in) {

        ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        int parcelableVersion = reader.start();

        if (parcelableVersion >= 0) {

            targetHandle = in.readString();
            originCode = in.readString();
            flags = in.readInt();

            // A 0 flag means no callback was written, so nothing more is read for it and callback
            // stays null.
            int callbackNotNull = in.readInt();
            if (callbackNotNull == 0) {
                callback = null;
            } else {
                callback = ResultReceiver.CREATOR.createFromParcel(in);
            }
        }

        reader.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int inputFlags) {

        ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        writer.start(0 /** parcelableVersion*/);

        dest.writeString(targetHandle);
        dest.writeString(originCode);
        dest.writeInt(flags);

        if (callback == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            callback.writeToParcel(dest, inputFlags);
        }

        writer.finish();
    }

    public static final Creator<StartCallRequest> CREATOR
            = new Creator<StartCallRequest>() {

        @Override
        public StartCallRequest createFromParcel(Parcel in) {
            return new StartCallRequest(in);
        }

        @Override
        public StartCallRequest[] newArray(int size) {
            return new StartCallRequest[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StartCallRequest)) {
            return false;
        }
        StartCallRequest otherRequest = (StartCallRequest) o;
        // The bitmask is compared with ==, and the three object fields with Objects.equals, so
        // null matches null.
        return Objects.equals(otherRequest.targetHandle, this.targetHandle)
                && Objects.equals(otherRequest.callback, this.callback)
                && otherRequest.flags == this.flags
                && Objects.equals(otherRequest.originCode, this.originCode);
    }

    /**
     * The handle to call
     */
    public String targetHandle;

    /**
     * A callback for receiving call info
     */
    public ResultReceiver callback;

    /**
     * The origin code to use
     */
    public String originCode;

    /**
     * An integer bitmask of flags
     */
    public int flags;
}
