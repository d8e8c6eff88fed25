package com.dratano.themestore.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final PagedListFragment fragment;

    RetryClickListener(PagedListFragment pagedListFragment) {
        fragment = pagedListFragment;
    }

    @Override
    public void onClick(View v) {
        // Asks again from the offset where the failed request started.
        fragment.showLoadingIndicator();
        fragment.loadPage(fragment.loadedCount);
    }
}
