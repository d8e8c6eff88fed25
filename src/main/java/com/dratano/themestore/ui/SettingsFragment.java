/*
 * Builds the settings screen from the prefs XML resource and wires up its interactive entries.
 * onCreate hides the server choice when fewer than two server values exist and attaches
 * ServerChangeListener to it. It also enables the clear-history entry only when the search
 * provider returns rows, and ClearHistoryClickListener later disables it through the
 * package-visible field. A server change ends in restart, which schedules StoreActivity and exits
 * the process. The licenses entry opens a dialog showing a bundled HTML page.
 */
package com.dratano.themestore.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v4.preference.PreferenceFragment;
import android.webkit.WebView;

import com.dratano.themestore.R;
import com.dratano.themestore.search.SearchContract;

public class SettingsFragment extends PreferenceFragment {
    /**
     * Package-visible so ClearHistoryClickListener can disable it after the history is deleted.
     */
    Preference clearHistoryPreference;
    private ListPreference serverPreference;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);
        serverPreference = (ListPreference) findPreference("pref_key_server");

        // With zero or one server value there is nothing to choose, so the entry is removed from
        // the general category; the change listener below is still attached to it.
        if (getServerCount() <= 1) {
            PreferenceCategory generalPreference = (PreferenceCategory) findPreference(
                    "pref_key_general");
            generalPreference.removePreference(serverPreference);
        }
        serverPreference.setOnPreferenceChangeListener(new ServerChangeListener(this));

        clearHistoryPreference = findPreference("pref_key_clear_search_history");
        setupClearHistoryPreference();
    }

    private int getServerCount() {
        Activity activity = getActivity();
        // No activity means the fragment is not attached; this counts as zero servers, which hides
        // the server choice.
        if (activity == null) {
            return 0;
        }
        return activity.getResources().getStringArray(R.array.pref_server_values).length;
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().getActionBar().setTitle(R.string.settings);
        getActivity().getActionBar().setIcon(R.drawable.ic_ab_settings);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
                                         Preference preference) {
        // Only the licenses entry gets the dialog; every preference, this one included, still goes
        // through the default handling below.
        if ("pref_key_opensource_licenses".equals(preference.getKey())) {
            WebView wv = new WebView(getActivity());
            wv.loadUrl("file:///android_asset/osl.html");
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.pref_title_opensource_licenses)
                    .setView(wv)
                    .show();
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Schedules StoreActivity 200 ms ahead through AlarmManager, then ends the process with
     * System.exit so the app starts again from scratch. FLAG_CANCEL_CURRENT cancels any earlier
     * pending intent with the same request code before this one is created.
     */
    final void restart() {
        Intent mStartActivity = new Intent(getActivity(), StoreActivity.class);
        int mPendingIntentId = 123;
        PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(), mPendingIntentId,
                mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, mPendingIntent);
        System.exit(0);
    }

    private void setupClearHistoryPreference() {
        Cursor cursor = getActivity().getContentResolver().query(SearchContract.CONTENT_URI, null,
                null, null, null);
        // A null cursor and an empty one both leave the entry disabled; the click listener is
        // attached in every case.
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                clearHistoryPreference.setEnabled(false);
            }
            cursor.close();
        } else {
            clearHistoryPreference.setEnabled(false);
        }
        clearHistoryPreference.setOnPreferenceClickListener(new ClearHistoryClickListener(this));
    }
}
