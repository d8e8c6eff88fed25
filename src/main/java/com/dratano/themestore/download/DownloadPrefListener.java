/*
 * Passes SharedPreferences changes on to DownloadStore listeners, but only for download-state
 * keys, with the text after the prefix as the package name; progress and ID writes notify no one.
 */
package com.dratano.themestore.download;

import android.content.SharedPreferences;

class DownloadPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final DownloadStore store;

    DownloadPrefListener(DownloadStore store) {
        this.store = store;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key != null) {
            if (key.startsWith("downloadStoreState_")) {
                String packageName =
                        key.substring("downloadStoreState_".length());
                store.notifyListeners(packageName);
            }
        }
    }
}
