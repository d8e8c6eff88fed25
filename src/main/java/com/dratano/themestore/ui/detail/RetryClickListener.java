/*
 * Reloads the theme details when retry is tapped and logs the retry against the theme's package
 * name.
 */
package com.dratano.themestore.ui.detail;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final ComponentDetailFragment fragment;

    RetryClickListener(ComponentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadThemeDetails();
        fragment.mStats.trackThemeAction(fragment.packageName, "retry_btn_clicked");
    }
}
