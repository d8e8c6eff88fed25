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
    // The dialog reports to the detail fragment under its own request code, so a sent report is
    // not read as a rating.
    dialog.setTargetFragment(reportSection.targetFragment, ComponentDetailFragment.REQUEST_REPORT_THEME);
    dialog.show(reportSection.fragmentManager, "report-theme-dialog");
  }
  
  final ReportSection reportSection;
  
}
