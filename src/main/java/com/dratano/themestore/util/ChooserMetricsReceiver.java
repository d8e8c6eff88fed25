/*
 * Broadcast receiver that turns two chooser broadcasts into stats calls: an opened action is
 * tracked directly, and a removal action is tracked with the theme package taken from the package
 * extra.
 */
package com.dratano.themestore.util;

import android.content.Context;
import android.content.Intent;

import com.welvevex.android.dagger.InjectingBroadcastReceiver;

import javax.inject.Inject;

public class ChooserMetricsReceiver extends InjectingBroadcastReceiver {
    private static final String TAG = ChooserMetricsReceiver.class.getSimpleName();

    @Inject ThemeStoreStats mStats;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("com.dratano.themes.action.CHOOSER_OPENED".equals(intent.getAction())) {
            mStats.trackChooserOpened();
        } else if ("com.dratano.themes.action.THEME_REMOVED_FROM_CHOOSER".equals(intent.getAction())) {
            String pkgName = intent.getStringExtra("package");
            // A removal broadcast without the package extra is ignored rather than tracked.
            if (pkgName != null) {
                mStats.trackChooserThemeRemoved(pkgName);
            }
        }
    }
}
