/*
 * Names three kinds of deep link, each pairing an intent action string with string resource ids
 * for a display name and for view, create-with and generic create labels. A constant crosses a
 * Parcel only as its name: writeToParcel writes the name and CREATOR maps it back through valueOf,
 * so the action and the ids are never parceled.
 */
package com.zenralia.ambient.deeplink.applicationtype;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenralia.ambient.R;

public enum DeepLinkApplicationType implements Parcelable {

    /**
     * All three constants pass the same view label resource; the action, the name and the two
     * create labels differ.
     */
    NOTE("com.zenralia.ambient.intent.action.deeplink.Note", R.string.deep_link_note,
            R.string.deep_link_view_label, R.string.deep_link_take_a_note_with,
            R.string.deep_link_take_a_note),
    TASK("com.zenralia.ambient.intent.action.deeplink.Task", R.string.deep_link_task,
            R.string.deep_link_view_label, R.string.deep_link_make_a_task_with,
            R.string.deep_link_make_a_task),
    ALL("com.zenralia.ambient.intent.action.deeplink.ALL", R.string.deep_link_link,
            R.string.deep_link_view_label, R.string.deep_link_create_a_link_with,
            R.string.deep_link_create_a_link);

    /**
     * Android action String
     */
    private final String mAction;
    /**
     * String representation of the DeepLinkApplicationType
     **/
    private String mName;
    private final int mNameId;
    /**
     * String containing the generic text View x app for DeepLinkApplicationType
     **/
    private String mViewWithLabel;
    private final int mViewWithLabelId;
    /**
     * String containing the generic text Create x app for DeepLinkApplicationType
     **/
    private String mCreateWithLabel;
    private final int mCreateWithLabelId;
    /**
     * String containing the generic text create without app for DeepLinkApplicationType
     **/
    private String mGenericCreateLabel;
    private final int mGenericCreateLabelId;

    /**
     * Arguments come in the order action, name id, view label, create-with label, generic create
     * label, matching each constant's list.
     */
    DeepLinkApplicationType(String action, int displayNameId, int viewWithLabel, int createWithLabel, int genericCreateLabel) {
        mAction = action;
        mNameId = displayNameId;
        mViewWithLabelId = viewWithLabel;
        mCreateWithLabelId = createWithLabel;
        mGenericCreateLabelId = genericCreateLabel;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // toString is not overridden here, so this writes the constant name, for example TASK.
        dest.writeString(toString());
    }

    public static final Parcelable.Creator<DeepLinkApplicationType> CREATOR
            = new Parcelable.Creator<DeepLinkApplicationType>() {
        public DeepLinkApplicationType createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a name that no constant has, so renaming
            // a constant breaks reading parcels written under the old name.
            return valueOf(in.readString());
        }

        public DeepLinkApplicationType[] newArray(int size) {
            return new DeepLinkApplicationType[size];
        }
    };
}
