/*
 * Passes SharedPreferences changes under the install-state prefix on to InstallStore listeners,
 * with the text after the prefix as the package name; all other keys are ignored.
 */
package com.dratano.themestore.download;

import android.content.SharedPreferences;

class InstallPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final InstallStore store;

    InstallPrefListener(InstallStore store) {
        this.store = store;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key != null) {
            if (key.startsWith("installstore_")) {
                String packageName =
                        key.substring("installstore_".length());
                store.notifyListeners(packageName);
            }
        }
    }
}
