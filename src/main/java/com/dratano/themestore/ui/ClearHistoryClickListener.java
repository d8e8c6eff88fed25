/*
 * Handles a click on the clear-history preference: deletes search history through the search
 * content URI, then disables the preference so it matches the now-empty history.
 */
package com.dratano.themestore.ui;

import android.content.ContentResolver;
import android.preference.Preference;

import com.dratano.themestore.search.SearchContract;

class ClearHistoryClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ClearHistoryClickListener(SettingsFragment settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ContentResolver cr = fragment.getActivity().getContentResolver();
        // No selection or arguments are passed, so the provider is asked to delete without any
        // filter.
        cr.delete(SearchContract.CONTENT_URI, null, null);
        fragment.clearHistoryPreference.setEnabled(false);
        return true;
    }
}
