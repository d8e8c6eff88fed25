/*
 * Settings screen built from the prefs XML resource. The server choice is removed when one or
 * fewer server values exist, and changing it writes the value and restarts the whole process. The
 * clear-search-history option is enabled only when the search history provider returns rows, and
 * clicking it deletes them all. A click on the licenses entry opens a dialog with a WebView of a
 * bundled asset.
 */
package com.dratano.themestore.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.preference.PreferenceFragment;
import android.webkit.WebView;

import com.dratano.themestore.R;
import com.dratano.themestore.search.SearchHistoryContract;

public class StorePreferencesFragment extends PreferenceFragment {
    private ListPreference mServerPref;
    private Preference mClearSearchHistoryPref;

    public static StorePreferencesFragment newInstance() {
        return new StorePreferencesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);

        // Kept even after removal from the screen below, so setting the listener on it still
        // works.
        mServerPref = (ListPreference) findPreference("pref_key_server");
        // if we only have one supported server then remove it from the options
        if (countServerEntries() <= 1) {
            PreferenceCategory category = (PreferenceCategory)
                    findPreference("pref_key_general");
            category.removePreference(mServerPref);
        }

        mServerPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // set the selected value and restart
                SharedPreferences.Editor editor =
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                // The value is written explicitly with the synchronous commit() because restart()
                // exits the process before this listener returns true, which is when the framework
                // would otherwise save it.
                editor.putString("pref_key_server", (String) newValue);
                editor.commit();

                restart();
                return true;
            }
        });

        mClearSearchHistoryPref = findPreference("pref_key_clear_search_history");
        initClearSearchHistoryPreference();
    }

    private int countServerEntries() {
        Activity activity = getActivity();
        // A detached fragment reports 0 entries, which counts as one or fewer and removes the
        // server option.
        if (activity == null) return 0; // safety check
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
        // Only the licenses entry gets the dialog; every click still goes on to the superclass
        // below.
        if ("pref_key_opensource_licenses".equals(preference.getKey())) {
            WebView webView = new WebView(getActivity());
            webView.loadUrl("file:///android_asset/osl.html");
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.pref_title_opensource_licenses)
                    .setView(webView)
                    .show();
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    // schedules the store activity to start shortly and exits the process
    private void restart() {
        Intent mStartActivity = new Intent(getActivity(), StoreActivity.class);
        // A fixed request code together with FLAG_CANCEL_CURRENT replaces any earlier pending
        // restart intent instead of adding a second one.
        int mPendingIntentId = 123;
        PendingIntent mPendingIntent = PendingIntent.getActivity(getActivity(), mPendingIntentId,
                mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time 200 ms from now and does not wake a sleeping device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, mPendingIntent);
        // Ends the process straight away; only the alarm set above brings StoreActivity back.
        System.exit(0);
    }

    private void initClearSearchHistoryPreference() {
        // A query with no projection or selection, used only to see whether any history rows
        // exist.
        Cursor c = getActivity().getContentResolver()
                .query(SearchHistoryContract.CONTENT_URI, null, null, null, null);
        if (c != null) {
            // The option starts disabled when there are no rows or the provider returns no cursor
            // at all.
            if (c.getCount() <= 0) {
                mClearSearchHistoryPref.setEnabled(false);
            }
            // Closed right after counting, since no row data is read.
            c.close();
        } else {
            mClearSearchHistoryPref.setEnabled(false);
        }

        mClearSearchHistoryPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Null selection deletes every history row, after which the option is disabled as
                // there is nothing left.
                getActivity().getContentResolver()
                        .delete(SearchHistoryContract.CONTENT_URI, null, null);
                mClearSearchHistoryPref.setEnabled(false);
                return true;
            }
        });
    }
}
