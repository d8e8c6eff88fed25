/*
 * One instance serves as both the text listener and the Runnable it posts, so no new object is
 * made per edit. Only afterTextChanged does any work; the other two callbacks are empty.
 */
package com.dratano.themestore.ui.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ScrollView;

/**
 * Keeps the end of the review message in view while it grows: after each change the rate
 * dialog's scroll view scrolls to its bottom once the new height is laid out.
 */
class ReviewTextWatcher implements TextWatcher, Runnable {
    final RateDialog dialog;
    final ScrollView layout;

    ReviewTextWatcher(RateDialog dialog, ScrollView layout) {
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Posting defers the scroll until the pending layout pass has run, when the child's height
        // already reflects the new text.
        layout.post(this);
    }

    @Override
    public void run() {
        // The target is the child's full height, which is past the last scroll position;
        // ScrollView clamps it, so the view ends at its bottom.
        layout.scrollTo(0, layout.getChildAt(0).getHeight());
    }
}
