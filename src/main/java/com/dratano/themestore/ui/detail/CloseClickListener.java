/*
 * Finishes the ThemeReviewsActivity it was given on any click, closing the reviews screen and
 * returning to the previous one.
 */
package com.dratano.themestore.ui.detail;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ThemeReviewsActivity activity;
    CloseClickListener(ThemeReviewsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
