package com.zenralia.ambient.discovery.nudge;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;
import com.zenralia.ambient.internal.ParcelableHelpers;

/**
 * <p>Nudges represent bite-sized pieces of content that can be shown to the user.</p>
 *
 * <p>Nudges are categorized into subclasses, divided by their styling. The subclass type is
 * written ahead of the nudge data so that the right subclass can be created when unparceling.</p>
 *
 * <p>Nudges have a common set of fields, seen below:
 * <ul>
 * <li><b>ID: </b>A string reference for this nudge.</li>
 * <li><b>Type: </b>An enum indicating the time-sensitivity of the nudge.</li>
 * <li><b>Title: </b>The field displayed as a title for the nudge.</li>
 * <li><b>Message: </b>The main body of the nudge.</li>
 * <li><b>Subhead: </b>An optional field representing a smaller section of body text.</li>
 * <li><b>ServiceKey: </b>An optional field meant for labelling sources and types of content.</li>
 * <li><b>PublishDate: </b>Date for when the user would like to see the nudge.</li>
 * <li><b>ExpirationDate: </b>Date after which the nudge should not be displayed to the user.</li>
 * <li><b>DeleteIntent: </b>Intent to be fired when the nudge is dismissed.</li>
 * <li><b>OnShowIntent: </b>Intent to be fired if the nudge is scheduled to be displayed.</li>
 * </ul></p>
 */
public abstract class Nudge implements Parcelable {

    /**
     * Delegates to unparcelNudgeByType, so an unknown type tag yields null rather than an
     * exception.
     */
    public static final Parcelable.Creator<Nudge> CREATOR
            = new Parcelable.Creator<Nudge>() {
        public Nudge createFromParcel(Parcel in) {
            return unparcelNudgeByType(in);
        }

        public Nudge[] newArray(int size) {
            return new Nudge[size];
        }
    };

    /**
     * The id of the Nudge.
     */
    private String mId;

    /**
     * A particular notification takes one of the following mType values
     * denoting its time sensitivity.
     */
    private Type mType;

    /**
     * The title of the nudge.
     */
    private String mTitle;

    /**
     * The main body of the nudge notification.
     */
    private String mMessage;

    /**
     * An optional field designed to represent a smaller section of body text.
     */
    private String mSubhead;

    /**
     * An optional field meant for labeling sources and types of content.
     */
    private String mServiceKey;

    /**
     * The package name to specify the app that this is linked to.
     */
    private String mPackageName;

    /**
     * Date for when the user would like to see the notification.
     */
    private long mPublishDate;

    /**
     * The date after which the notification should no longer be displayed.
     */
    private long mExpirationDate = -1L;

    /**
     * Pending intent to be fired when the notification is dismissed.
     */
    private PendingIntent mDeleteIntent;

    /**
     * Intent to be fired if the notification is scheduled to be displayed to the user
     */
    private PendingIntent mOnShowIntent;

    /**
     * Parses the necessary fields for all subclasses of notifications.
     */
    protected Nudge(Parcel in) {
        // Skip the subclass type written ahead of the nudge data
        in.readInt();

        ParcelableHelpers.HeaderReader hs = ParcelableHelpers.readVersionHeader(in, false);

        mId = in.readString();
        mType = Type.fromValue(in.readInt());
        mTitle = in.readString();
        mMessage = in.readString();
        mSubhead = in.readString();
        mServiceKey = in.readString();
        mPublishDate = in.readLong();
        // The package name comes between the publish and expiration dates, matching writeToParcel.
        // Both sides must keep this field order.
        mPackageName = in.readString();
        mExpirationDate = in.readLong();
        mDeleteIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        mOnShowIntent = in.readParcelable(PendingIntent.class.getClassLoader());

        // Runs inside the superclass constructor, before subclass initializers and constructor
        // bodies. The header version is passed so subclasses can read older layouts.
        onReadFromParcel(in, hs.getVersion());

        hs.finish();
    }

    /**
     * Peeks the type tag, then rewinds, because Nudge(Parcel) reads the tag itself. 0 builds a
     * NotificationNudge and 1 a DialogNudge. Any other tag returns null with the position left at
     * the tag.
     */
    public static Nudge unparcelNudgeByType(Parcel source) {
        int startingPosition = source.dataPosition();
        int type = source.readInt();
        source.setDataPosition(startingPosition);
        Nudge resultNudge;
        switch (type) {
            case 0:
                resultNudge = new NotificationNudge(source);
                break;
            case 1:
                resultNudge = new DialogNudge(source);
                break;
            default:
                resultNudge = null;
                break;
        }
        return resultNudge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The tag is written ahead of the version header, outside the versioned block, so readers
        // can peek it without parsing the header.
        dest.writeInt(getSubclassType());
        ParcelableHelpers.HeaderWriter w = ParcelableHelpers.writeVersionHeader(0, dest, false);

        dest.writeString(mId);
        // mType must be non-null. It is written as its own value, not its ordinal, and fromValue
        // rejects anything outside 0 to 2.
        dest.writeInt(mType.getValue());
        dest.writeString(mTitle);
        dest.writeString(mMessage);
        dest.writeString(mSubhead);
        dest.writeString(mServiceKey);
        dest.writeLong(mPublishDate);
        dest.writeString(mPackageName);
        dest.writeLong(mExpirationDate);
        dest.writeParcelable(mDeleteIntent, 0);
        dest.writeParcelable(mOnShowIntent, 0);

        onWriteToParcel(dest);

        w.finish();
    }

    /**
     * Used for subclasses to serialize their information.
     */
    abstract void onWriteToParcel(Parcel dest);

    /**
     * Used for subclasses to deserialize their information.
     */
    abstract void onReadFromParcel(Parcel in, int version);

    /**
     * Must return a tag that unparcelNudgeByType knows, 0 or 1. Any other value unparcels as null.
     */
    public abstract int getSubclassType();

    public String getId() { return mId; }

    public Type getType() { return mType; }

    public String getTitle() { return mTitle; }

    public String getMessage() { return mMessage; }

    public String getSubhead() { return mSubhead; }

    public String getServiceKey() { return mServiceKey; }

    public long getPublishDate() { return mPublishDate; }

    public long getExpirationDate() { return mExpirationDate; }

    public PendingIntent getDeleteIntent() { return mDeleteIntent; }

    public PendingIntent getOnShowIntent() { return mOnShowIntent; }

    public enum Type {
        /**
         * Immediate Nudges are for events that are time sensitive in nature.
         */
        IMMEDIATE(0),

        /**
         * Timeboxed Nudges are for user reminders that are present for a period of time.
         */
        TIMEBOXED(1),

        /**
         * Persistent Nudges stay around until the user or the app decides to remove them.
         */
        PERSISTENT(2);

        private int mValue;

        Type(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /**
         * Cases must match the values given to the constants. A new constant needs a case here, or
         * reading it throws IllegalArgumentException.
         */
        public static Type fromValue(int value) {
            switch (value) {
                case 0: return IMMEDIATE;
                case 1: return TIMEBOXED;
                case 2: return PERSISTENT;
                default: throw new IllegalArgumentException("Invalid Type value.");
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Nudge)) {
            return false;
        }
        Nudge otherNudge = (Nudge) o;
        // mId, mType, mTitle and mMessage must be non-null on this side. mPackageName takes no
        // part in equality.
        return mId.equals(otherNudge.getId())
                && mType.equals(otherNudge.getType())
                && mTitle.equals(otherNudge.getTitle())
                && mMessage.equals(otherNudge.getMessage())
                && Objects.equals(mSubhead, otherNudge.getSubhead())
                && Objects.equals(mServiceKey, otherNudge.getServiceKey())
                && mPublishDate == otherNudge.getPublishDate()
                && mExpirationDate == otherNudge.getExpirationDate()
                && Objects.equals(mOnShowIntent, otherNudge.getOnShowIntent())
                && Objects.equals(mDeleteIntent, otherNudge.getDeleteIntent());
    }

    @Override
    public int hashCode() {
        int result = 0;

        result = 31 * result + mId.hashCode();
        result = 31 * result + mType.hashCode();
        result = 31 * result + mTitle.hashCode();
        result = 31 * result + mMessage.hashCode();
        result = 31 * result + Objects.hashCode(mSubhead);
        result = 31 * result + Objects.hashCode(mServiceKey);
        result = 31 * result + Objects.hashCode(mPublishDate);
        result = 31 * result + Objects.hashCode(mExpirationDate);
        result = 31 * result + Objects.hashCode(mOnShowIntent);
        result = 31 * result + Objects.hashCode(mDeleteIntent);

        return result;
    }

}
