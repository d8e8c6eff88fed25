/*
 * Makes the given RateDialog show its error state when a Volley rating request fails.
 */
package com.dratano.themestore.ui.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RateDialogErrorListener implements Response.ErrorListener {
  
  RateDialogErrorListener(RateDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onErrorResponse(VolleyError error) {
    dialog.showError();
  }
  
  final RateDialog dialog;
  
}
