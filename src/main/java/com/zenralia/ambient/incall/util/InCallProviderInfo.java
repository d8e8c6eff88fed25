/*
 * Carries a provider's display text, account details and int values (icon ids, status,
 * authentication state) across processes as an Android Parcel. writeToParcel starts a
 * ParcelableUtil writer with version 0, writes all 23 fields in a fixed order and then finishes
 * the writer. The private constructor, reached only through CREATOR, starts a reader, reads the
 * fields back in that same order when the reported version is 0 or higher, and finishes the reader
 * either way. equals compares every field, with strings compared null-safely.
 */
package com.zenralia.ambient.incall.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.incall.extension.ParcelableUtil;
import java.util.Objects;

public final class InCallProviderInfo implements Parcelable {

    /** Name of the provider */
    private String mTitle;
    /** Short description of the provider */
    private String mSummary;
    /** Provider component package name for long press / edit */
    private String mPackageName;
    /** First action button title */
    private String mActionOneTitle;
    /** Second action button title */
    private String mActionTwoTitle;
    /** Application account type used in authentication and dialer phone filtering */
    private String mAccountType;
    /** Full package/class name launched for authentication / login */
    private String mAccountHandle;
    /** Authentication state */
    private int mAuthenticationState;
    /** Provider status */
    private int mStatus;
    /** Brand icon */
    private int mBrandIcon;
    /** Corner brand icon */
    private int mBadgeIcon;
    /** Account is missing, login with application. */
    private int mLoginIcon;
    /** First action button icon */
    private int mActionOneIcon;
    /** Second action button icon */
    private int mActionTwoIcon;
    /** Text to display on the subscription promo button */
    private String mSubscriptionButtonText;
    /** Text to display on the credits promo button */
    private String mCreditsButtonText;
    /** Package#Component nudge will talk to */
    private String mNudgeComponent;
    /** Package that must be installed to query this provider */
    private String mDependentPackage;
    /** T9 hint description */
    private String mT9HintDescription;
    /** Single-color brand icon */
    private int mSingleColorBrandIcon;
    /** Single-color IM MIME icon */
    private int mImMimeIcon;
    /** Single-color VIDEO MIME icon */
    private int mVideoMimeIcon;
    /** Single-color VOICE MIME icon */
    private int mVoiceMimeIcon;

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors; every field
        // here is a plain String or int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writer wraps the field writes: start comes before the first field and finish after
        // the last, so the wrapped region covers exactly these 23 values.
        final ParcelableUtil.Writer writer = ParcelableUtil.getWriter(dest);
        // Version 0 passes the constructor's version check of 0 or higher, so everything written
        // here is read back.
        writer.start(0);
        // Parcel data is positional, so this sequence must match the reads in the constructor one
        // for one; swapping or inserting a write shifts every later read onto the wrong value.
        dest.writeString(mTitle);
        dest.writeString(mSummary);
        dest.writeString(mPackageName);
        dest.writeString(mActionOneTitle);
        dest.writeString(mActionTwoTitle);
        dest.writeString(mAccountType);
        dest.writeString(mAccountHandle);
        dest.writeInt(mAuthenticationState);
        dest.writeInt(mStatus);
        dest.writeInt(mBrandIcon);
        dest.writeInt(mBadgeIcon);
        dest.writeInt(mLoginIcon);
        dest.writeInt(mActionOneIcon);
        dest.writeInt(mActionTwoIcon);
        dest.writeString(mSubscriptionButtonText);
        dest.writeString(mCreditsButtonText);
        dest.writeString(mNudgeComponent);
        dest.writeString(mDependentPackage);
        dest.writeString(mT9HintDescription);
        // The four single-color icon ids come last; the constructor reads them last too, so both
        // lists must stay aligned.
        dest.writeInt(mSingleColorBrandIcon);
        dest.writeInt(mImMimeIcon);
        dest.writeInt(mVideoMimeIcon);
        dest.writeInt(mVoiceMimeIcon);
        // Called after the final field so the writer closes the region it opened in start.
        writer.finish();
    }

    private InCallProviderInfo(Parcel in) {
        final ParcelableUtil.Reader reader = ParcelableUtil.getReader(in);
        // The version comes from the header the writer's start produced; writeToParcel always
        // records 0.
        final int parcelableVersion = reader.start();
        // With a negative version no field is read, so the strings stay null and the ints stay 0.
        if(parcelableVersion >= 0) {
            mTitle = in.readString();
            mSummary = in.readString();
            mPackageName = in.readString();
            mActionOneTitle = in.readString();
            mActionTwoTitle = in.readString();
            mAccountType = in.readString();
            mAccountHandle = in.readString();
            mAuthenticationState = in.readInt();
            mStatus = in.readInt();
            mBrandIcon = in.readInt();
            mBadgeIcon = in.readInt();
            mLoginIcon = in.readInt();
            mActionOneIcon = in.readInt();
            mActionTwoIcon = in.readInt();
            mSubscriptionButtonText = in.readString();
            mCreditsButtonText = in.readString();
            mNudgeComponent = in.readString();
            mDependentPackage = in.readString();
            mT9HintDescription = in.readString();
            mSingleColorBrandIcon = in.readInt();
            mImMimeIcon = in.readInt();
            mVideoMimeIcon = in.readInt();
            mVoiceMimeIcon = in.readInt();
        }
        // Runs whether or not the fields were read, so the reader can close the region opened by
        // start.
        reader.finish();
    }

    /**
     * Android's Parcelable mechanism calls this static CREATOR field to rebuild instances;
     * createFromParcel delegates to the private constructor.
     */
    public static final Creator<InCallProviderInfo> CREATOR
            = new Creator<InCallProviderInfo>() {
        public InCallProviderInfo createFromParcel(Parcel in) {
            return new InCallProviderInfo(in);
        }

        public InCallProviderInfo[] newArray(int size) {
            // Returns an array of the given size holding only nulls; the framework fills it.
            return new InCallProviderInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false.
        if(!(o instanceof InCallProviderInfo)) {
            return false;
        }
        InCallProviderInfo otherInfo = (InCallProviderInfo)o;
        // Objects.equals treats two null strings as equal, so two instances with the same null
        // fields compare equal; ints are compared with ==.
        return Objects.equals(otherInfo.mTitle, mTitle)
                && Objects.equals(otherInfo.mSummary, mSummary)
                && Objects.equals(otherInfo.mPackageName, mPackageName)
                && Objects.equals(otherInfo.mActionOneTitle, mActionOneTitle)
                && Objects.equals(otherInfo.mActionTwoTitle, mActionTwoTitle)
                && Objects.equals(otherInfo.mAccountType, mAccountType)
                && Objects.equals(otherInfo.mAccountHandle, mAccountHandle)
                && otherInfo.mAuthenticationState == mAuthenticationState
                && otherInfo.mStatus == mStatus
                && otherInfo.mBrandIcon == mBrandIcon
                && otherInfo.mBadgeIcon == mBadgeIcon
                && otherInfo.mLoginIcon == mLoginIcon
                && otherInfo.mActionOneIcon == mActionOneIcon
                && otherInfo.mActionTwoIcon == mActionTwoIcon
                && Objects.equals(otherInfo.mSubscriptionButtonText, mSubscriptionButtonText)
                && Objects.equals(otherInfo.mCreditsButtonText, mCreditsButtonText)
                && Objects.equals(otherInfo.mNudgeComponent, mNudgeComponent)
                && Objects.equals(otherInfo.mDependentPackage, mDependentPackage)
                && Objects.equals(otherInfo.mT9HintDescription, mT9HintDescription)
                && otherInfo.mSingleColorBrandIcon == mSingleColorBrandIcon
                && otherInfo.mImMimeIcon == mImMimeIcon
                && otherInfo.mVideoMimeIcon == mVideoMimeIcon
                && otherInfo.mVoiceMimeIcon == mVoiceMimeIcon;
    }
}
