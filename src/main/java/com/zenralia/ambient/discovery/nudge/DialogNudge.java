package com.zenralia.ambient.discovery.nudge;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.internal.ParcelableHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Dialog nudges are an extended nudge format, designed to allow a developer to present
 * actions that the user can take, as are commonly found in Dialogs.
 * </p>
 */
public class DialogNudge extends Nudge implements Parcelable {

    /**
     * Bitmap resources for an image to be displayed in a nudge.
     */
    private Bitmap mTitleImage;

    /**
     * Indicates whether the subhead should be placed at the top of the nudge, or the bottom.
     */
    private SubheadPosition mSubheadPosition;

    /**
     * The buttons added to the nudge, keyed by button id.
     */
    private HashMap<Integer, Button> mButtons;

    /**
     * Nudge(Parcel) calls onReadFromParcel before this body runs. The fields it sets must keep no
     * initializers, since those would run after super(in) and overwrite the values just read.
     */
    protected DialogNudge(Parcel in) {
        super(in);
    }

    @Override
    public int getSubclassType() {
        // Tag that unparcelNudgeByType maps to DialogNudge. It must stay distinct from
        // NotificationNudge's 0.
        return 1;
    }

    /**
     * Writes the title image, the subhead position, then the keys and buttons as two parallel
     * arrays. onReadFromParcel must read in this same order.
     */
    @Override
    void onWriteToParcel(Parcel dest) {
        dest.writeParcelable(mTitleImage, 0);
        dest.writeSerializable(mSubheadPosition);
        // A null map is replaced by an empty one, so two empty arrays are written. The field
        // itself is left non-null afterwards.
        if (mButtons == null) {
            mButtons = new HashMap<>();
        }
        // Both arrays are filled in one pass over entrySet, so keys[i] stays paired with
        // buttons[i] whatever order the map iterates in.
        int[] keys = new int[mButtons.size()];
        Button[] buttons = new Button[mButtons.size()];
        int bcount = 0;
        for (Map.Entry<Integer, Button> button : mButtons.entrySet()) {
            keys[bcount] = button.getKey();
            buttons[bcount] = button.getValue();
            bcount++;
        }
        dest.writeIntArray(keys);
        dest.writeTypedArray(buttons, 0);
    }

    @Override
    void onReadFromParcel(Parcel in, int version) {
        mTitleImage = in.readParcelable(Bitmap.class.getClassLoader());
        mSubheadPosition = (SubheadPosition) in.readSerializable();
        mButtons = new HashMap<>();
        int[] keys = in.createIntArray();
        Button[] buttons = in.createTypedArray(Button.CREATOR);
        // Pairs only up to the shorter array, and extra keys or buttons are dropped. A null array
        // leaves the map empty. A repeated key keeps the later button.
        if (keys != null && buttons != null) {
            for (int i = 0; i < keys.length; i++) {
                if (i < keys.length && i < buttons.length) {
                    mButtons.put(keys[i], buttons[i]);
                }
            }
        }
    }

    public static final Parcelable.Creator<DialogNudge> CREATOR
            = new Parcelable.Creator<DialogNudge>() {
        public DialogNudge createFromParcel(Parcel in) {
            return new DialogNudge(in);
        }

        public DialogNudge[] newArray(int size) {
            return new DialogNudge[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Indicates the placement of the (optional) Subhead field
     */
    public enum SubheadPosition {
        TOP,
        BOTTOM
    }

    /**
     * One of a set of buttons that can be displayed below the main text for the DialogNudge.
     */
    public static class Button implements Parcelable {

        /**
         * The optionally localized name for this button.
         */
        private String mText;

        /**
         * The id of the button used.
         */
        private int mWhichButton;

        /**
         * The pending intent to be fired when the button is clicked
         */
        private PendingIntent mOnClickIntent;


        /**
         * Fields sit inside a version header. The reads here must match writeToParcel's writes one
         * for one, ending with finish().
         */
        private Button(Parcel in) {
            ParcelableHelpers.HeaderReader hs = ParcelableHelpers.readVersionHeader(in, false);

            mText = in.readString();
            mWhichButton = in.readInt();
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
            dest.writeInt(mWhichButton);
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

    }

}
