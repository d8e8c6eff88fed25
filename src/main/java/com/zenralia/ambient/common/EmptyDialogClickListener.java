package com.zenralia.ambient.common;

import android.view.View;

/**
 * Empty simple click listener for the positive button of the update dialog
 *
 */
final class EmptyDialogClickListener implements View.OnClickListener {
    /**
     * Replaces the default handler so clicking leaves the dialog open.
     */
    @Override
    public void onClick(final View v) {
        //NO-OP
    }
}
