/*
 * Tapping a review's text lifts its line limit so the whole comment shows; in this code nothing
 * sets the limit back.
 */
package com.dratano.themestore.ui.detail;

import android.view.View;
import android.widget.TextView;

class ExpandTextClickListener implements View.OnClickListener {
    final ReviewsSection section;
    final TextView textView;
    ExpandTextClickListener(ReviewsSection section, TextView textView) {
        this.section = section;
        this.textView = textView;
    }
    @Override
    public void onClick(View view) {
        textView.setMaxLines(Integer.MAX_VALUE);
    }
}
