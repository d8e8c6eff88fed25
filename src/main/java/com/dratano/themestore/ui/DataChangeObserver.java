package com.dratano.themestore.ui;

import com.dratano.themestore.update.UpdateStateStore;

class DataChangeObserver extends UpdateStateStore.UpdateStateListener {
    final PagedListFragment fragment;

    DataChangeObserver(PagedListFragment pagedListFragment) {
        fragment = pagedListFragment;
    }

    @Override
    public void onPackageChanged() {
        // Cards rebind with the new package states, then the header recounts.
        fragment.adapter.notifyDataSetChanged();
        fragment.refreshUpdateStatus();
    }

    @Override
    public void onStateChanged() {
        fragment.refreshUpdateStatus();
    }
}
