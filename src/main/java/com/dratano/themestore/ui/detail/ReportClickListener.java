package com.dratano.themestore.ui.detail;

import android.view.View;

class ReportClickListener implements View.OnClickListener {
  
  ReportClickListener(ReportSection reportSection) {
    this.reportSection = reportSection;
  }
  
  @Override
  public void onClick(View v) {
    ReportThemeDialog dialog = ReportThemeDialog.newInstance(
        reportSection.packageName, reportSection.details.getVersionCode());
    // The dialog result is sent to the detail fragment under REQUEST_RATE_THEME, which makes that
    // fragment reload details on RESULT_OK.
    dialog.setTargetFragment(reportSection.targetFragment, ComponentDetailFragment.REQUEST_RATE_THEME);
    dialog.show(reportSection.fragmentManager, "report-theme-dialog");
  }
  
  final ReportSection reportSection;
  
}
