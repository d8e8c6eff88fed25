/*
 * Tests SettingsFragment, opened through the drawer's settings row: the list of preference keys,
 * the server choice that saves and schedules a restart, the update and notification settings,
 * clearing search history and the licences dialog. The RestartAlarm shadow records an alarm and
 * then throws RestartScheduled, so a test can catch the restart and then inspect the scheduled
 * alarms. openSettings starts a new StoreActivity on every call, and click finds a preference row
 * by key and idles the main looper so its dialog or change takes effect.
 */
package com.dratano.themestore.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dratano.themestore.R;
import com.dratano.themestore.search.SearchContract;
import com.dratano.themestore.ui.adapter.DrawerAdapter;
import com.dratano.themestore.util.TestStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The shadow applies to every test here, so any AlarmManager.set call during these tests throws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.RestartAlarm.class)
public class SettingsTest {
    /** The platform's alarm manager that, once the restart is scheduled, stops the caller short of its System.exit. */
    @Implements(AlarmManager.class)
    public static class RestartAlarm extends ShadowAlarmManager {
        @Implementation
        @Override
        protected void set(int type, long triggerAtTime, PendingIntent operation) {
            // Recorded before throwing, so getScheduledAlarms still lists the restart afterwards.
            super.set(type, triggerAtTime, operation);
            throw new RestartScheduled();
        }
    }

    /**
     * Unchecked, so it can leave set() without being declared.
     */
    static class RestartScheduled extends RuntimeException {
    }

    private Application app;
    private StoreActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TestStore.server();
    }

    /** Opens settings through the drawer's settings row. */
    private SettingsFragment openSettings() {
        activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        ListAdapter items = drawer.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (((DrawerAdapter.DrawerItem) items.getItem(i)).id == R.id.settings) {
                // A row view is built and clicked, so the tap reaches that view's own click
                // handling rather than the list's item click.
                items.getView(i, null, drawer).performClick();
            }
        }
        // Idling lets the fragment transaction run before the settings fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static ListView list(SettingsFragment settings) {
        return (ListView) settings.getView().findViewById(android.R.id.list);
    }

    private static void click(SettingsFragment settings, String key) {
        ListView list = list(settings);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                // The click takes a null view and uses position i for both position and id.
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only if no row has the key.
        fail("no preference " + key);
    }

    @Test
    public void listsPreferences() {
        SettingsFragment settings = openSettings();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list(settings).getAdapter().getCount(); i++) {
            keys.add(((Preference) list(settings).getAdapter().getItem(i)).getKey());
        }
        // Exact keys in order, so any added, removed or reordered preference fails here.
        assertEquals("[pref_key_general, pref_key_server, pref_key_updateConnectionType, "
                + "pref_key_download_notifications, pref_key_clear_search_history, pref_key_about, "
                + "pref_key_opensource_licenses]", keys.toString());
        // No recent searches: nothing to clear.
        assertFalse(settings.findPreference("pref_key_clear_search_history").isEnabled());
    }

    @Test
    public void serverChoiceIsSavedAndRestartScheduled() {
        SettingsFragment settings = openSettings();
        click(settings, "pref_key_server");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        try {
            // The exception may come from the click or the idle; reaching fail means no alarm was
            // set.
            shadowOf(dialog).clickOnItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            fail("restart not scheduled");
        } catch (RestartScheduled expected) {
        }
        // Item 1 of the dialog must be stored as value 1 of the server values array.
        String server = app.getResources().getStringArray(R.array.pref_server_values)[1];
        assertEquals(server, PreferenceManager.getDefaultSharedPreferences(app)
                .getString("pref_key_server", null));
        List<String> started = new ArrayList<>();
        // Collects the target class of every scheduled alarm, and the list doubles as the failure
        // message.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(
                Context.ALARM_SERVICE)).getScheduledAlarms()) {
            started.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(StoreActivity.class.getName()));
    }

    @Test
    public void updateTypeAndNotificationsPersist() {
        SettingsFragment settings = openSettings();
        click(settings, "pref_key_updateConnectionType");
        // Dialog item 2 must store the wifi value.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(settings, "pref_key_download_notifications");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(app.getString(R.string.pref_update_connection_wifi),
                prefs.getString("pref_key_updateConnectionType", null));
        // One tap must leave the setting on, so it starts off.
        assertTrue(prefs.getBoolean("pref_key_download_notifications", false));
    }

    @Test
    public void clearHistoryEmptiesRecentSearches() {
        ContentValues row = new ContentValues();
        row.put("search_text", "aurora");
        // A stored search before opening makes the clear preference start enabled.
        app.getContentResolver().insert(SearchContract.CONTENT_URI, row);
        SettingsFragment settings = openSettings();
        Preference clear = settings.findPreference("pref_key_clear_search_history");
        assertTrue(clear.isEnabled());
        click(settings, "pref_key_clear_search_history");
        Cursor cursor = app.getContentResolver().query(SearchContract.CONTENT_URI, null, null, null, null);
        assertEquals(0, cursor.getCount());
        // The same Preference object is disabled once the history is empty.
        assertFalse(clear.isEnabled());
    }

    @Test
    public void licencesOpenThePage() {
        SettingsFragment settings = openSettings();
        click(settings, "pref_key_opensource_licenses");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.pref_title_opensource_licenses), shadowOf(dialog).getTitle());
        // The dialog's view is a WebView that loaded the licences page from the app's assets.
        assertEquals("file:///android_asset/osl.html",
                shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl());
    }
}
