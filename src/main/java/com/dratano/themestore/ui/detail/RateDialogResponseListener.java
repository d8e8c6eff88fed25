/*
 * Handles a successful review save: it notifies whoever opened the RateDialog, then dismisses the
 * dialog and sets its ratingChanged flag. A target fragment is preferred and receives
 * onActivityResult with the dialog's request code and RESULT_OK. Without one, the hosting activity
 * is told through RateDialogCallback, but only if it implements that interface.
 */
package com.dratano.themestore.ui.detail;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.dratano.themes.store.api.v1.reviews.UserReview;

class RateDialogResponseListener implements Response.Listener<UserReview> {
    final RateDialog dialog;

    RateDialogResponseListener(RateDialog rateDialog) {
        dialog = rateDialog;
    }

    @Override
    public void onResponse(UserReview response) {
        handleReview(response);
    }

    public void handleReview(UserReview review) {

        Fragment targetFragment = dialog.getTargetFragment();
        // Inform the calling fragment the rating has been changed
        if (targetFragment != null) {
            // A null Intent is passed, so the receiver learns only the request code and the
            // result.
            targetFragment.onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, null);
        } else if (dialog.getActivity() != null && dialog.getActivity()
                instanceof RateDialog.RateDialogCallback) {
            RateDialog.RateDialogCallback callback =
                    (RateDialog.RateDialogCallback) dialog.getActivity();
            callback.onRatingSaved();
        }

        // Dismiss the dialog
        dialog.dismiss();
        dialog.ratingChanged = true;
    }


}
