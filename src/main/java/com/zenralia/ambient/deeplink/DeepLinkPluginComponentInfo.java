/*
 * Carries one plugin's component name and provider authority across a Parcel. writeToParcel writes
 * the component as a flattened string and then the authority, and the package-private constructor
 * reads the same two strings back in that order.
 */
package com.zenralia.ambient.deeplink;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds information about a package and to create intents with that information.
 */
public class DeepLinkPluginComponentInfo implements Parcelable {
    /**
     * The Component name that facilitates creating an Intents
     */
    private ComponentName mComponentName;

    private String mProviderAuthority;

    DeepLinkPluginComponentInfo(Parcel in) {
        // Reverses the flattenToString call in writeToParcel, so the two strings must stay in this
        // order on both sides.
        mComponentName = ComponentName.unflattenFromString(in.readString());
        mProviderAuthority = in.readString();
    }

    public static final Parcelable.Creator<DeepLinkPluginComponentInfo> CREATOR
        = new Parcelable.Creator<DeepLinkPluginComponentInfo>() {
            public DeepLinkPluginComponentInfo createFromParcel(Parcel in) {
                return new DeepLinkPluginComponentInfo(in);
            }

        public DeepLinkPluginComponentInfo[] newArray(int size) {
                return new DeepLinkPluginComponentInfo[size];
            }
        };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mComponentName.flattenToString());
        out.writeString(mProviderAuthority);
    }

    @Override
    public String toString() {
        // Joins the component and the authority with a single space.
        return mComponentName.toString() + " " + mProviderAuthority;
    }
}
