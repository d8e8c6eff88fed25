package com.zenralia.ambient.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds information about all of the plugins that are enabled and their respective information
 */
public class DeepLinkPluginComponents implements Parcelable {
    /**
     * List of Components available for the requested DeepLinkApplicationType
     * @see DeepLinkApplicationType
     */
    public DeepLinkPluginComponentInfo[] installedComponents;
    /**
     * Currently selected component for that DeepLinkApplicationType. The position corresponds to
     * an installedComponent.
     */
    public int mDefaultComponent;

    /**
     * Reads the typed array, then the default index, mirroring writeToParcel. createTypedArray
     * returns null when a null array was written.
     */
    DeepLinkPluginComponents(Parcel in) {
        installedComponents = in.createTypedArray(DeepLinkPluginComponentInfo.CREATOR);
        // Index into installedComponents. Nothing here checks it against the array length, so
        // callers must do so before indexing.
        mDefaultComponent = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DeepLinkPluginComponents> CREATOR
            = new Parcelable.Creator<DeepLinkPluginComponents>() {
        public DeepLinkPluginComponents createFromParcel(Parcel in) {
            return new DeepLinkPluginComponents(in);
        }

        public DeepLinkPluginComponents[] newArray(int size) {
            return new DeepLinkPluginComponents[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(installedComponents, 0);
        dest.writeInt(mDefaultComponent);
    }
}
