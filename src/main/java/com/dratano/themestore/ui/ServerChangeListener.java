/*
 * Reacts to a new server choice by writing it to the default shared preferences under the server
 * key, then relaunching the app through the fragment's restart method.
 */
package com.dratano.themestore.ui;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

class ServerChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    ServerChangeListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(
                fragment.getActivity()).edit();
        sp.putString("pref_key_server", (String) newValue);
        // commit writes synchronously, so the value is stored before restart ends the process; an
        // asynchronous apply might not finish in time.
        sp.commit();
        fragment.restart();
        return true;
    }
}
