/*
 * Shows a nudge in notification form, adding a large icon as a resource id and a bitmap, a content
 * PendingIntent and an optional button list. Nudge.writeToParcel writes the shared fields and then
 * calls onWriteToParcel, and the Nudge constructor reads them and then calls onReadFromParcel, so
 * the two hooks must keep the same field order. Subclass type 0 tells Nudge.unparcelNudgeByType to
 * build this class. Equality builds on Nudge.equals and compares the bitmap only by presence and
 * size.
 */
package com.zenralia.ambient.discovery.nudge;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;
import com.zenralia.ambient.internal.ParcelableHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * <p>Notification nudges are the default nudge type, designed to display
 * in the format of a notification.
 * </p>
 */
public class NotificationNudge extends Nudge implements Parcelable {

    /**
     * Resource id for an icon to be displayed with the nudge.
     */
    private int mLargeIconResId;

    private Bitmap mLargeIconBitmap;

    /**
     * The PendingIntent to launch activity associated with the nudge if the user touches it.
     */
    private PendingIntent mContentIntent;

    /**
     * A list of the buttons we are choosing to add to the nudge. Optional
     */
    private ArrayList<Button> mButtons;

    private int MAXIMUM_BUTTONS = 3;

    /**
     * Reached through CREATOR; the superclass constructor does all the reading and calls back into
     * onReadFromParcel.
     */
    protected NotificationNudge(Parcel in) {
        super(in);
    }

    @Override
    public int getSubclassType() {
        // Nudge.writeToParcel writes this first, and unparcelNudgeByType reads it back and picks
        // this class for 0.
        return 0;
    }

    @Override
    void onWriteToParcel(Parcel dest) {
        // Writes the id, the bitmap, the buttons and then the intent; onReadFromParcel must read
        // them in exactly this order.
        dest.writeInt(mLargeIconResId);
        dest.writeParcelable(mLargeIconBitmap, 0);
        if (mButtons == null) {
            // A null list goes out as a null typed array, which reads back as null and leaves an
            // empty list, so null and empty lists both return empty.
            dest.writeTypedArray(null, 0);
        }else {
            Button[] buttons = new Button[mButtons.size()];
            dest.writeTypedArray(mButtons.toArray(buttons), 0);
        }
        dest.writeParcelable(mContentIntent, 0);

    }

    @Override
    void onReadFromParcel(Parcel in, int version) {
        // Runs from the Nudge constructor, before this class's field initializers; mButtons has
        // none, so the list set here is kept.
        mButtons = new ArrayList<>();
        mLargeIconResId = in.readInt();
        mLargeIconBitmap = in.readParcelable(Bitmap.class.getClassLoader());

        Button[] buttons = in.createTypedArray(Button.CREATOR);
        if (buttons != null) {
            mButtons.addAll(Arrays.asList(buttons));
        }

        mContentIntent = in.readParcelable(PendingIntent.class.getClassLoader());

    }

    public Bitmap getLargeIconBitmap() {
        return mLargeIconBitmap;
    }

    /**
     * One of a set of buttons that can be displayed below the main text for the Notification
     */
    public static class Button implements Parcelable {

        /**
         * The optionally localized name for this button.
         */
        private String mText;

        /**
         * The pending intent to be fired when the button is clicked
         */
        private PendingIntent mOnClickIntent;

        /**
         * Reads the text and then the intent between the header calls, the same order that
         * writeToParcel writes them.
         */
        private Button(Parcel in) {
            ParcelableHelpers.HeaderReader hs = ParcelableHelpers.readVersionHeader(in, false);

            mText = in.readString();
            mOnClickIntent = in.readParcelable(PendingIntent.class.getClassLoader());

            hs.finish();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            ParcelableHelpers.HeaderWriter w =
                    ParcelableHelpers.writeVersionHeader(0, dest, false);

            dest.writeString(mText);
            dest.writeParcelable(mOnClickIntent, 0);

            w.finish();
        }

        public static final Parcelable.Creator<Button> CREATOR
                = new Parcelable.Creator<Button>() {
            public Button createFromParcel(Parcel in) {
                return new Button(in);
            }

            public Button[] newArray(int size) {
                return new Button[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Button)) {
                return false;
            }

            Button otherButton = (Button) o;

            // Two buttons with null text and null intents count as equal.
            return (Objects.equals(mText, otherButton.mText))
                    && Objects.equals(mOnClickIntent, otherButton.mOnClickIntent);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields as equals; with both null the result is 31*0 + 0 = 0.
            int result = Objects.hashCode(mText) * 31;
            result = 31 * result + Objects.hashCode(mOnClickIntent);
            return result;
        }
    }

    public static final Parcelable.Creator<NotificationNudge> CREATOR
            = new Parcelable.Creator<NotificationNudge>() {
        public NotificationNudge createFromParcel(Parcel in) {
            return new NotificationNudge(in);
        }

        public NotificationNudge[] newArray(int size) {
            return new NotificationNudge[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NotificationNudge)) {
            return false;
        }

        NotificationNudge otherNudge = (NotificationNudge) o;

        // super.equals covers the shared Nudge fields; the checks below fold in with &=, so any
        // single false makes the result false.
        boolean result = super.equals(o);

        // If exactly one side has no bitmap, the nudges are unequal at once; with both present
        // only width and height count, so two 48x48 bitmaps with different pixels still match.
        if ((mLargeIconBitmap == null) != (otherNudge.getLargeIconBitmap() == null))
            return false;
        if (mLargeIconBitmap != null) {
            result &= mLargeIconBitmap.getWidth() == otherNudge.mLargeIconBitmap.getWidth();
            result &= mLargeIconBitmap.getHeight() == otherNudge.mLargeIconBitmap.getHeight();
        }


        // ArrayList equality uses Button.equals and depends on order, so the same buttons in
        // another order differ.
        result &= Objects.equals(mButtons, otherNudge.mButtons);
        result &= Objects.equals(mContentIntent, otherNudge.mContentIntent);

        return result;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();

        // Like equals, only the bitmap's width and height count.
        result = 31 * result + (mLargeIconBitmap == null ? 0
                : 31 * mLargeIconBitmap.getWidth() + mLargeIconBitmap.getHeight());
        // The list hash follows Button.hashCode and the button order, matching the equals check on
        // mButtons.
        result = 31 * result + mButtons.hashCode();
        result = 31 * result + Objects.hashCode(mContentIntent);

        return result;
    }
}
