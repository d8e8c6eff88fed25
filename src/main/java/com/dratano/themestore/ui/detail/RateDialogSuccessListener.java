package com.dratano.themestore.ui.detail;

import android.support.v4.app.Fragment;

import com.android.volley.Response;

/**
 * Tells the host that a rating was deleted, then closes the dialog. The response body is never
 * read.
 */
class RateDialogSuccessListener implements Response.Listener {
  
  RateDialogSuccessListener(RateDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onResponse(Object response) {
    handleResponse((Response) response);
  }

  public void handleResponse(Response response) {
    Fragment targetFragment = dialog.getTargetFragment();
    // A target fragment takes priority and receives the result as RESULT_RATING_DELETED with
    // REQUEST_RATE_THEME's code. Otherwise the activity is notified, if it implements the
    // callback.
    if (targetFragment != null) {
      targetFragment.onActivityResult(dialog.getTargetRequestCode(),
          ComponentDetailFragment.RESULT_RATING_DELETED, null);
    } else if (dialog.getActivity() != null &&
        dialog.getActivity() instanceof RateDialog.RateDialogCallback) {
      ((RateDialog.RateDialogCallback)dialog.getActivity()).onRatingSaved();
    }
    dialog.dismiss();
    dialog.submitted = true;
  }

  final RateDialog dialog;
  
}
