/*
 * Carries a status code between caller-info service and client, with subclasses adding one payload
 * value. On the wire the base writes the status int, and PluginPayloadResult appends its payload
 * with writeValue. Each Parcel constructor reads the fields back in that order. The Creator
 * classes call these constructors, and ICallerInfoService uses the CREATOR fields to decode
 * replies.
 */
package com.zenralia.ambient.callerinfo.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.callerinfo.exceptions.CallerInfoException;
import com.zenralia.ambient.callerinfo.extension.CallerInfo;
import com.zenralia.ambient.common.api.internal.ApiResult;

public class PluginStatusResult extends ApiResult implements Parcelable {
    public static final Creator<PluginStatusResult> CREATOR = new PluginStatusResultCreator();
    /**
     * Stays 0 unless set or read from a parcel.
     */
    private int statusCode = 0;

    public static final class PluginBooleanResult extends PluginPayloadResult<Boolean> {
        public static final Creator<PluginBooleanResult> CREATOR = new PluginBooleanResultCreator();

        public PluginBooleanResult() {
        }

        public PluginBooleanResult(Parcel in) {
            super(in);
        }
    }

    public static final class PluginCallerInfoResult extends PluginPayloadResult<CallerInfo> {
        public static final Creator<PluginCallerInfoResult> CREATOR = new PluginCallerInfoResultCreator();

        public PluginCallerInfoResult() {
        }

        public PluginCallerInfoResult(Parcel in) {
            super(in);
        }
    }

    /**
     * Calls super first in both the constructor and writeToParcel so the status int comes before
     * the payload; reversing one side only would misread every field.
     */
    public static class PluginPayloadResult<R> extends PluginStatusResult {
        public static final Creator<PluginPayloadResult> CREATOR = new PluginPayloadResultCreator();
        private R object;

        public PluginPayloadResult() {
        }

        PluginPayloadResult(Parcel in) {
            super(in);
            // The cast is unchecked, so a payload of the wrong type only fails where getObject's
            // result is used.
            this.object = (R) in.readValue(getClass().getClassLoader());
        }

        public void setObject(R object) {
            this.object = object;
        }

        public R getObject() {
            return this.object;
        }

        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // writeValue writes a type tag before the value, including null, which lets readValue
            // rebuild it.
            dest.writeValue(this.object);
        }
    }

    public PluginStatusResult() {
    }

    public PluginStatusResult(Parcel in) {
        this.statusCode = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.statusCode);
    }

    public void setStatusCode(CallerInfoException exception) {
        // Copies the exception's code, so the client sees the failure as a status code.
        this.statusCode = exception.getExceptionCode();
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
