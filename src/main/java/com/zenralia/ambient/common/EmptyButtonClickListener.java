package com.zenralia.ambient.common;

import android.view.View;

/**
 * Empty simple click listener for the button in the update_view.xml layout
 *
 */
final class EmptyButtonClickListener implements View.OnClickListener {
    /**
     * Clicking the update_view button does nothing, and nothing else is triggered.
     */
    @Override
    public void onClick(View v) {
        //NO-OP
    }
}
