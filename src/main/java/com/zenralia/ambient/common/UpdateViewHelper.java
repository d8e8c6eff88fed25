package com.zenralia.ambient.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenralia.ambient.R;

/**
 * Helper class to build the view to be included in other
 * layouts to allow users to install or update Cyanogen Ambient.
 *
 */
public class UpdateViewHelper {

    private UpdateViewHelper() {
    }

    /**
     * Builds the actual view to be added to the calling layout
     * @param context - the current activities context
     * @param status - the status indicating install or update
     * @return the newly built view
     */
    public static View buildView(Context context, int status) {
        // A null root means the layout's own root params are not applied until the caller adds the
        // view.
        View thisLayout = LayoutInflater.from(context)
                .inflate(R.layout.update_view, null);
        TextView msg = (TextView) thisLayout.findViewById(R.id.content_msg);
        // Only MISSING and VERSION_UPDATE_REQUIRED map to a string. Other statuses yield 0, which
        // is not a valid string resource.
        msg.setText(getMsgLabel(status));
        Button button = (Button) thisLayout.findViewById(R.id.content_button);
        button.setText(getButtonTitle(status));
        // Looks the button up from itself. The listener does nothing when clicked.
        button.findViewById(R.id.content_button).setOnClickListener(new EmptyButtonClickListener());
        return thisLayout;
    }

    /**
     * Returns the int representation of the string resource to be used as the message label
     * @param status - the status indicating install or update
     * @return the int resource for the message label
     */
    public static int getMsgLabel(int status) {
        switch (status) {
            case CyanogenAmbientUtil.MISSING:
                return R.string.install_ambient_msg;
            case CyanogenAmbientUtil.VERSION_UPDATE_REQUIRED:
                return R.string.update_ambient_msg;
            default:
                // 0 is returned for SUCCESS or any unknown status. Callers must not pass it to a
                // text setter.
                return 0;
        }
    }

    private static int getButtonTitle(int status) {
        switch (status) {
            case CyanogenAmbientUtil.MISSING:
                return R.string.install_button_title;
            case CyanogenAmbientUtil.VERSION_UPDATE_REQUIRED:
                return R.string.update_button_title;
            default:
                return 0;
        }
    }

    /**
     * Show an AlertDialog asking the user to update or install Cyanogen Ambient
     * @param context - the current activities context
     * @param status - the status indicating if the app needs an install or an update
     */
    public static void showDialog(Activity context, int status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_ambient_title);
        builder.setMessage(UpdateViewHelper.getMsgLabel(status));
        // A null listener still gives the button its default behaviour of dismissing the dialog.
        builder.setPositiveButton(UpdateViewHelper.getButtonTitle(status), null);
        AlertDialog dialog = builder.create();
        // Outside touches no longer close it, but the back key still can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // getButton returns null until the dialog has been shown, so this must follow show().
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Replacing the button's own click listener stops the dialog from dismissing when the
        // button is pressed.
        positive.setOnClickListener(new EmptyDialogClickListener());
    }

    /**
     * Given a visibility flag, shows or hides the individual view components
     * @param toggleView - The current view that includes the update_view.xml layout
     * @param show - visibility flag
     */
    public static void toggleElements(View toggleView, boolean show) {
        // Both views must exist in the passed layout, or the cast result is null.
        TextView msg = (TextView) toggleView.findViewById(R.id.content_msg);
        msg.setVisibility(show ? View.VISIBLE : View.GONE);
        Button button = (Button) toggleView.findViewById(R.id.content_button);
        button.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
