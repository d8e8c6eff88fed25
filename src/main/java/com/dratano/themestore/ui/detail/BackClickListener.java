/*
 * Finishes the ThemeDescriptionActivity it was given on any click, closing that screen and
 * returning to the previous one.
 */
package com.dratano.themestore.ui.detail;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ThemeDescriptionActivity activity;
    BackClickListener(ThemeDescriptionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
