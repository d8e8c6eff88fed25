package com.zenralia.ambient.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.deeplink.applicationtype.DeepLinkApplicationType;
import com.zenralia.ambient.deeplink.linkcontent.DeepLinkContentType;

import java.util.Objects;

/**
 * A link to content in another application that can be sent through a Parcel. The constructor is
 * private, so instances are only built by CREATOR.
 */
public class DeepLink implements Parcelable {

    /**
     * Intent that launches the package specified by mPackageName with a given Intent Action
     * @see DeepLinkContentType and @see DeepLinkApplicationType to get the string value of
     * the Action
     */
    private Intent mIntent;
    /**
     * Resource id for an icon representing the application launched by mIntent
     */
    private int mIcon;
    /**
     * Resource id for a color representing the application launched by mIntent
     */
    private int mColor;
    /**
     * Application package name corresponding to this deep link
     */
    private String mPackageName;
    /**
     * A way to understand how the application data we manage will be used
     */
    private DeepLinkContentType mDeepLinkContentType;
    /**
     * Application name corresponding to this deeplink
     **/
    private String mDisplayName;
    /**
     * The application defined fields for the specified action
     * @see DeepLinkApplicationType
     **/
    private DeepLinkApplicationType mApplicationType;
    /**
     * Uri to the specific instance of deep link content
     */
    private Uri mUri;
    /**
     * Whether the intent already carries its content
     */
    private boolean mAlreadyHasContent;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing the order on one side
     * without the other shifts every later field.
     */
    private DeepLink(Parcel in) {
        mIntent = Intent.CREATOR.createFromParcel(in);
        mIcon = in.readInt();
        mColor = in.readInt();
        mPackageName = in.readString();
        mDeepLinkContentType = DeepLinkContentType.CREATOR.createFromParcel(in);
        mDisplayName = in.readString();
        mApplicationType = DeepLinkApplicationType.CREATOR.createFromParcel(in);
        mUri = Uri.CREATOR.createFromParcel(in);
        // The boolean travels as a single byte, 1 for true and 0 for false.
        mAlreadyHasContent = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Intent, content type, application type and Uri are written directly, with no null
        // marker, so each must be set before writing or this throws.
        mIntent.writeToParcel(dest, flags);
        dest.writeInt(mIcon);
        dest.writeInt(mColor);
        dest.writeString(mPackageName);
        mDeepLinkContentType.writeToParcel(dest, 0);
        dest.writeString(mDisplayName);
        mApplicationType.writeToParcel(dest, 0);
        mUri.writeToParcel(dest, 0);
        dest.writeByte((byte) (mAlreadyHasContent ? 1 : 0));
    }

    public static final Parcelable.Creator<DeepLink> CREATOR =
            new Parcelable.Creator<DeepLink>() {
                public DeepLink createFromParcel(Parcel in) {
                    return new DeepLink(in);
                }

                public DeepLink[] newArray(int size) {
                    return new DeepLink[size];
                }
            };

    /**
     * Get the package name of the target application for this intent.
     */
    public String getPackageName() {
        return mPackageName;
    }

    public DeepLinkApplicationType getApplicationType() {
        return mApplicationType;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof DeepLink)) {
            return false;
        }
        DeepLink otherDeepLink = (DeepLink) other;

        // The enum fields are compared by identity, which holds because their creators return the
        // constants through valueOf. mPackageName, mDisplayName and mUri must be non-null on this
        // side. mColor and mIntent take no part in equality.
        return mIcon == otherDeepLink.mIcon &&
                mPackageName.equals(otherDeepLink.getPackageName()) &&
                mDeepLinkContentType == otherDeepLink.mDeepLinkContentType &&
                mApplicationType == otherDeepLink.getApplicationType() &&
                mDisplayName.equals(otherDeepLink.mDisplayName) &&
                mUri.equals(otherDeepLink.mUri) &&
                mAlreadyHasContent == otherDeepLink.mAlreadyHasContent;
    }

    @Override
    public int hashCode() {
        // The fields equals compares, so equal links hash alike.
        return Objects.hash(mIcon, mPackageName, mDeepLinkContentType, mApplicationType,
                mDisplayName, mUri, mAlreadyHasContent);
    }
}
