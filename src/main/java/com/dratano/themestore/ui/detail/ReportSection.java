/*
 * Report link of the detail screen. bindViews attaches a ReportClickListener to the report view.
 * setDetails stores the details that the listener reads for the version code, so it must be called
 * with non-null details before the link is tapped.
 */
package com.dratano.themestore.ui.detail;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themestore.R;

public class ReportSection {
  private View mRootView;
  private TextView reportButton;
  private Context mContext;
  ThemeDetails details;
  FragmentManager fragmentManager;
  String packageName;
  Fragment targetFragment;

  public ReportSection(FragmentManager fm, Fragment target, Context context, String packageName) {
    this.mContext = context;
    this.fragmentManager = fm;
    this.targetFragment = target;
    this.packageName = packageName;
  }

  public void bindViews(View mRootView) {
    this.mRootView = mRootView;
    reportButton = (TextView)mRootView.findViewById(R.id.report_theme);
    reportButton.setOnClickListener(new ReportClickListener(this));
  }

  public void setDetails(ThemeDetails details) {
    this.details = details;
  }
}
