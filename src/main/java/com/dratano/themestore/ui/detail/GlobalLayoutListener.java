/*
 * Forwards each global layout pass of the view tree to the header controller so its sizes and
 * positions are recomputed after any layout change.
 */
package com.dratano.themestore.ui.detail;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DetailHeaderController controller;
    GlobalLayoutListener(DetailHeaderController controller) {
        this.controller = controller;
    }
    @Override
    public void onGlobalLayout() {
        controller.updateLayout();
    }
}
