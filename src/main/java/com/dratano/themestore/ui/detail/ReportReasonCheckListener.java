/*
 * Stores the checked radio button's id as the report reason and enables the submit button once a
 * reason is picked.
 */
package com.dratano.themestore.ui.detail;

import android.widget.RadioGroup;

class ReportReasonCheckListener implements RadioGroup.OnCheckedChangeListener {

  ReportReasonCheckListener(ReportThemeDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    dialog.selectedReason = checkedId;
    dialog.submitButton.setEnabled(true);
  }

  final ReportThemeDialog dialog;

}
