package com.dratano.themestore.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dratano.themestore.update.UpdateService;

class ForceUpdateListener implements View.OnClickListener {
    final PagedListFragment fragment;

    ForceUpdateListener(PagedListFragment pagedListFragment) {
        fragment = pagedListFragment;
    }

    @Override
    public void onClick(View v) {
        // forceUpdate downloads the updates whatever the connection preference says.
        Context context = fragment.getActivity();
        context.startService(new Intent(context, UpdateService.class).putExtra("forceUpdate", true));
        fragment.mStats.markActionOccurred();
    }
}
