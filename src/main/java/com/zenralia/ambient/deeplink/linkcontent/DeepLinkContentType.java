/*
 * Lists three content kinds, email, event and call, and each holds a descriptive string. A
 * constant is parceled as its enum name, not as that string, and CREATOR restores it with valueOf.
 */
package com.zenralia.ambient.deeplink.linkcontent;

import android.os.Parcel;
import android.os.Parcelable;

public enum DeepLinkContentType implements Parcelable{
    EMAIL("com.zenralia.ambient.intent.deeplinkcontenttype.EMAIL"),
    EVENT("com.zenralia.ambient.intent.deeplinkcontenttype.EVENT"),
    CALL("com.zenralia.ambient.intent.deeplinkcontenttype.CALL");

    /**
     * String representation of the DeepLinkContentType
     **/
    private String mName;

    DeepLinkContentType(String displayName) {
        mName = displayName;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes the name, such as EVENT; valueOf in CREATOR reads it back and throws
        // IllegalArgumentException on any other name.
        dest.writeString(toString());
    }

    public static final Parcelable.Creator<DeepLinkContentType> CREATOR
            = new Parcelable.Creator<DeepLinkContentType>() {
        public DeepLinkContentType createFromParcel(Parcel in) {
            return valueOf(in.readString());
        }

        public DeepLinkContentType[] newArray(int size) {
            return new DeepLinkContentType[size];
        }
    };
}
