/*
 * Wires the "report theme" link on a theme page to a report dialog. bindView sets the click
 * listener. refreshUi stores the details whose version code the dialog needs, so it must have run
 * with non-null details before the link is tapped. The dialog targets the current fragment with
 * request code 1, so its result goes to that fragment.
 */
package com.dratano.themestore.ui.detail;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.dratano.themes.store.api.v1.listings.ThemeDetails;
import com.dratano.themestore.R;

public class ReportTheme {
    private TextView mReportTheme;

    private Context mContext;
    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;
    private ThemeDetails mDetails;
    private View mRootView;
    private String mPkgName;

    public ReportTheme(FragmentManager fm, Fragment currentFragment, Context context,
            String pkgName) {
        mContext = context;
        mFragmentManager = fm;
        mCurrentFragment = currentFragment;
        mPkgName = pkgName;
    }

    public void bindView(View v) {
        mRootView = v;
        mReportTheme = (TextView) mRootView.findViewById(R.id.report_theme);

        mReportTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportThemeDialog d =
                        ReportThemeDialog.newInstance(mPkgName, mDetails.getVersionCode());
                d.setTargetFragment(mCurrentFragment, 1);
                d.show(mFragmentManager, "report-theme-dialog");
            }
        });
    }

    public void refreshUi(ThemeDetails details) {
        // Only stores the details; nothing on screen changes until the link is tapped.
        mDetails = details;
    }
}
