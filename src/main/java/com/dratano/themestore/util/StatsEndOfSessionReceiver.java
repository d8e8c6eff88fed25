/*
 * Broadcast receiver that reports an end of session to ThemeStoreStats for every intent it
 * receives, without inspecting the action or extras, after the superclass has handled the
 * broadcast.
 */
package com.dratano.themestore.util;

import android.content.Context;
import android.content.Intent;

import com.welvevex.android.dagger.InjectingBroadcastReceiver;

import javax.inject.Inject;

public class StatsEndOfSessionReceiver extends InjectingBroadcastReceiver {
    private static final String TAG = StatsEndOfSessionReceiver.class.getSimpleName();

    @Inject
    public ThemeStoreStats mStats;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        mStats.trackEndOfSession();
    }
}
