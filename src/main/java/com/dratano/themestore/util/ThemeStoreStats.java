/*
 * Builds the store's analytics events, and all of them pass through sendEvent, which adds the
 * session id and device name before sending. Durations use a shared start/stop pattern:
 * markStartTime stores an elapsedRealtime stamp under a key in SharedPreferences, and elapsedSince
 * consumes that stamp, so each start produces at most one duration. "temp_events" holds app and
 * tab start stamps and the action flag, "persist_events" holds download timers, and
 * "session_events" holds the search count and session id. Going to the background schedules an
 * end-of-session broadcast 15 minutes later, and becoming visible cancels it. trackEndOfSession
 * then clears the session data, so the next visible period creates a new session id.
 */
package com.dratano.themestore.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.zenralia.ambient.analytics.AnalyticsServices;
import com.zenralia.ambient.analytics.Event;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.dratano.themes.store.api.v1.ComponentType;
import com.dratano.themestore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All stats for theme store are defined here
 */
public class ThemeStoreStats {
    public static final String TAG = ThemeStoreStats.class.getSimpleName();
    public Context mContext;
    public AmbientApiClient mAmbientApiClient;
    public ConnectivityManager connectivityManager;
    public TelephonyManager telephonyManager;
    /**
     * Read once at construction and attached to every event by sendEvent; it is null when the
     * property has no value.
     */
    private String deviceName;

    public ThemeStoreStats(Context context, AmbientApiClient ambientApiClient,
            ConnectivityManager connectivityManager, TelephonyManager telephonyManager) {
        this.mContext = context;
        this.mAmbientApiClient = ambientApiClient;
        this.connectivityManager = connectivityManager;
        this.telephonyManager = telephonyManager;
        deviceName = SystemProperties.get(StoreUtils.deviceProperty, null);
    }

    /**
     * Dropping every start stamp means a later elapsedSince on those keys returns -1, so durations
     * already in progress are never reported; the action flag is reset as well.
     */
    public void clearTempEvents() {
        mContext.getSharedPreferences("temp_events", Context.MODE_PRIVATE).edit()
                .clear().commit();
    }

    /**
     * Generic event whose category and action are supplied by the caller; sendEvent still appends
     * the session id and device name.
     */
    public void trackEvent(String category, String action, String eventName) {
        Event.Builder builder = new Event.Builder(category, action)
                .addField("event_name", eventName);
        sendEvent(mAmbientApiClient, builder);
    }

    public void trackChooserOpened() {
        Event.Builder builder = new Event.Builder("chooser", "counts")
                .addField("event_name", "chooser_opened");
        sendEvent(mAmbientApiClient, builder);
    }

    public void trackChooserThemeRemoved(String pkgName) {
        Event.Builder builder = new Event.Builder("chooser", "counts")
                .addField("pkg_name", pkgName)
                .addField("event_name", "chooser_removed_theme");
        sendEvent(mAmbientApiClient, builder);
    }

    public void trackThemeInstalled(String pkgName, boolean isThirdPartyStore) {
        Event.Builder builder = new Event.Builder("install", "counts")
                .addField("event_name", "theme_installed")
                .addField("pkg_name", pkgName)
                .addField("install_is_third_party_store", isThirdPartyStore); // boolean, not string
        sendEvent(mAmbientApiClient, builder);
    }

    /**
     * The timer is keyed per package, and markStartTime keeps an existing stamp, so calling this
     * twice measures from the first call.
     */
    public void startDownloadTimer(String pkgName) {
        markStartTime(
                mContext.getSharedPreferences("persist_events", Context.MODE_PRIVATE),
                "download_timer_" + pkgName);
    }

    /**
     * Consumes the package's timer, so a second completion for the same download sends nothing.
     * The failure reason is added only when success is false, and network fields describe the
     * connection at completion time.
     */
    public void trackDownloadComplete(String pkgName, boolean success, String failureReason) {
        long downloadTime = elapsedSince(
                mContext.getSharedPreferences("persist_events", Context.MODE_PRIVATE),
                "download_timer_" + pkgName);
        // -1 is elapsedSince's sentinel for "no stamp stored", either because no download was
        // started or because the stamp was already consumed.
        if (downloadTime == -1) {
            // no start time was recorded, so skip it
        } else {
            Event.Builder builder = new Event.Builder("downloads", "behaviorTiming")
                    .addField("event_name", "download_complete")
                    .addField("pkg_name", pkgName)
                    .addField("duration", downloadTime)
                    .addField("is_success", success); // boolean, not string
            addNetworkInfo(builder);
            if (!success) {
                builder.addField("reason", failureReason);
            }
            sendEvent(mAmbientApiClient, builder);
        }
    }

    public void trackComponentClicked(String component) {
        Event.Builder builder = new Event.Builder("components", "counts")
                .addField("event_name", "component_clicked")
                .addField("component", component);
        sendEvent(mAmbientApiClient, builder);
    }

    public void trackThemeAction(String pkgName, String eventName) {
        Event.Builder builder = new Event.Builder("theme_details", "counts")
                .addField("event_name", eventName)
                .addField("pkg_name", pkgName);
        sendEvent(mAmbientApiClient, builder);
    }

    /**
     * The query is counted in the session total before the event is sent; trackEndOfSession later
     * reports and resets that total.
     */
    public void trackSearchResults(String query, long numResults) {
        Event.Builder builder = new Event.Builder("search", "counts")
                .addField("event_name", "search_results")
                .addField("search_query", query)
                .addField("num_results", numResults); // long, not int
        incrementSearchCount();
        sendEvent(mAmbientApiClient, builder);
    }

    /**
     * Clearing session_events also removes session_id. Events sent after this call and before
     * ensureSessionId runs again therefore carry -1 as their session id.
     */
    public void trackEndOfSession() {
        SharedPreferences prefs = mContext.getSharedPreferences("session_events",
                Context.MODE_PRIVATE);
        int numSearches = prefs.getInt("num_searches", 0);
        Event.Builder builder = new Event.Builder("search", "counts")
                .addField("event_name", "app_end_of_session")
                .addField("search_num_searches", numSearches); // int, not long
        sendEvent(mAmbientApiClient, builder);

        // reset the data clear session data for next time
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Stores the count with commit, so the new value is written before the search event is sent.
     */
    private void incrementSearchCount() {
        SharedPreferences prefs = mContext.getSharedPreferences("session_events",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("num_searches", prefs.getInt("num_searches", 0) + 1);
        edit.commit();
    }

    public void trackPreviewScrolled(String pkgName, int index) {
        Event.Builder builder = new Event.Builder("theme_details", "counts")
                .addField("event_name", "detail_preview_image_scrolled")
                .addField("pkg_name", pkgName)
                .addField("scroll_depth", index);
        sendEvent(mAmbientApiClient, builder);
    }

    public void trackRating(String pkgName, boolean submitted, boolean hasTitle, boolean hasMessage) {
        String eventName = submitted ? "rating_submitted" : "rating_cancelled";
        Event.Builder builder = new Event.Builder("theme_details", "counts")
                .addField("event_name", eventName)
                .addField("pkg_name", pkgName)
                .addField("rating_has_title", hasTitle)
                .addField("rating_has_msg", hasMessage);
        sendEvent(mAmbientApiClient, builder);
    }

    /**
     * @param category    the event category
     * @param pkgName     the package name of the theme that was opened
     * @param sourceUrl   where was this page opened from. If this is a path without a scheme
     *                    (like home/social) the last segment is added as a tab_category
     */
    public void trackThemeOpened(String category, String pkgName, String sourceUrl) {
        // For example, "home/social" has no scheme and two segments, so tab_category becomes
        // "social" and source becomes "home". A URL with a scheme, or a single segment such as
        // "home", is sent unchanged with no tab category.
        String tabCategory = null;
        Uri sourceUri = Uri.parse(sourceUrl);
        List<String> sourceSegments = sourceUri.getPathSegments();
        if (sourceSegments.size() > 1 && sourceUri.getScheme() == null) {
            // This looks like an internal path-style URL
            tabCategory = sourceUri.getLastPathSegment();
            // If this was Store internal, our source is the path without last segment
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < sourceSegments.size() - 1; i++) {
                sb.append(sourceSegments.get(i));
                sb.append('/');
            }
            // The loop appends at least one segment plus '/' because size is above 1, so the
            // builder is never empty here; this removes the trailing slash.
            sb.deleteCharAt(sb.length() - 1);
            sourceUrl = sb.toString();
        }


        Event.Builder builder = new Event.Builder(category, "counts")
                .addField("event_name", "theme_opened")
                .addField("pkg_name", pkgName)
                .addField("source", sourceUrl);
        if (tabCategory != null) {
            builder.addField("tab_category", tabCategory);
        }
        sendEvent(mAmbientApiClient, builder);
    }

    /**
     * Passing a null reason makes a background transition report LeaveAppReason.UNKNOWN.
     */
    public void onAppVisibilityChanged(boolean isVisible) {
        trackAppVisibility(isVisible, null);
    }

    /**
     * Visible: records the start only if none is pending, cancels the pending end-of-session alarm
     * and makes sure a session id exists. Background: always reschedules the alarm, but sends
     * app_duration only if a start stamp was pending. Duration and action_occurred are sent as
     * strings here.
     */
    public void trackAppVisibility(boolean isVisible, LeaveAppReason leaveReason) {
        SharedPreferences prefs = mContext.getSharedPreferences("temp_events",
                Context.MODE_PRIVATE);
        if (isVisible) { // we are coming from the background
            markStartTime(prefs, "app_visible");
            cancelEndOfSessionAlarm(mContext);
            ensureSessionId();
        } else { // we are going to the background
            // schedule an end of session event to be triggered
            scheduleEndOfSessionAlarm(mContext);

            // The stamp is consumed, so two background calls in a row produce only one duration
            // event.
            long visibleTime = elapsedSince(prefs, "app_visible");
            if (visibleTime != -1L) {
                if (leaveReason == null) { // default to UNKNOWN when no reason was given
                    leaveReason = LeaveAppReason.UNKNOWN;
                }
                // app was in the foreground...we need to check for actions made
                boolean actionOccurred = hasActionOccurred();
                // The next foreground period starts without an action.
                setActionOccurred(false);
                Event.Builder builder = new Event.Builder("app", "behaviorTiming")
                        .addField("event_name", "app_duration")
                        .addField("duration", Long.toString(visibleTime))
                        .addField("leave_reason", leaveReason.name())
                        .addField("action_occurred", Boolean.toString(actionOccurred));
                sendEvent(mAmbientApiClient, builder);
            }
        }
    }

    /**
     * The random id persists across visible periods until trackEndOfSession clears session_events.
     */
    private void ensureSessionId() {
        SharedPreferences prefs = mContext.getSharedPreferences("session_events",
                Context.MODE_PRIVATE);
        if (!prefs.contains("session_id")) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong("session_id", new Random().nextLong());
            edit.commit();
        }
    }

    /**
     * Returns -1 when no session id is stored.
     */
    private long getSessionId() {
        SharedPreferences prefs = mContext.getSharedPreferences("session_events",
                Context.MODE_PRIVATE);
        return prefs.getLong("session_id", -1);
    }

    /**
     * Marks that an action occurred in the app.
     */
    public void markActionOccurred() {
        setActionOccurred(true);
    }

    /**
     * True is written only when the flag is absent, and false removes the key, so
     * hasActionOccurred reads false after a reset. Nothing happens when mContext is null.
     */
    private void setActionOccurred(boolean occurred) {
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences("temp_events",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            // Only writes the value if it isn't already set
            if (occurred && !prefs.contains("app_action_occurred")) {
                edit.putBoolean("app_action_occurred", true);
                edit.commit();
            } else if (!occurred) {
                edit.remove("app_action_occurred");
                edit.commit();
            }
        }
    }

    /**
     * An absent key reads as false.
     */
    private boolean hasActionOccurred() {
        SharedPreferences prefs = mContext.getSharedPreferences("temp_events",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("app_action_occurred", false);
    }

    /**
     * @param category       the tab type
     * @param tabId          the unique ID of this specific tab
     * @param tabCategory    the subtab type
     * @param url            the url of the tab
     * @param visible        is the tab visible right now
     */
    public void trackTabVisibility(String category, String tabId, String tabCategory,
            String url, boolean visible) {
        // Each tabId has its own key, so several tabs can be timed at once. A hide without an
        // earlier show sends nothing.
        SharedPreferences prefs = mContext.getSharedPreferences("temp_events",
                Context.MODE_PRIVATE);
        if (visible) {
            markStartTime(prefs, "tab_visible_" + tabId);
        } else {
            long visibleTime = elapsedSince(prefs, "tab_visible_" + tabId);
            if (visibleTime != -1) {
                Event.Builder builder = new Event.Builder(category, "behaviorTiming")
                        .addField("event_name", "tab_duration")
                        .addField("tab_id", tabId)
                        .addField("tab_category", tabCategory)
                        .addField("duration", Long.toString(visibleTime))
                        .addField("url", url);
                sendEvent(mAmbientApiClient, builder);
            }
        }
    }

    /**
     * Keeps the first start when called again before elapsedSince, so the duration covers the
     * whole period from the first call.
     */
    private void markStartTime(SharedPreferences prefs, String key) {
        if (!prefs.contains(key)) { // prevents writing over it
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(key, SystemClock.elapsedRealtime());
            edit.commit();
        }
    }

    /**
     * Removes the key whether or not it held a stamp, so each start is used once. For example, a
     * stamp of 10,000 read at 25,000 returns 15,000 ms; a missing key returns -1.
     */
    private long elapsedSince(SharedPreferences prefs, String key) {
        SharedPreferences.Editor edit = prefs.edit();
        long timeStarted = prefs.getLong(key, -1);
        edit.remove(key);
        edit.commit();

        return timeStarted != -1 ? SystemClock.elapsedRealtime() - timeStarted : -1;
    }

    /**
     * Every event from this class gets these two fields here, so callers build only their own
     * fields.
     */
    private void sendEvent(AmbientApiClient ambientApiClient, Event.Builder builder) {
        builder.addField("session_id", getSessionId()); // long, not int
        builder.addField("device_name", deviceName);
        Event event = builder.build();
        AnalyticsServices.AnalyticsApi.sendEvent(ambientApiClient, event);
    }

    /**
     * The broadcast fires 15 minutes after going to the background. Because endOfSessionIntent
     * always builds an equal PendingIntent, scheduling again replaces the earlier alarm and
     * cancelEndOfSessionAlarm matches it.
     */
    private void scheduleEndOfSessionAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device, so a sleeping device
        // delivers the alarm once it wakes.
        am.setExact(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                endOfSessionIntent(context));
    }

    private void cancelEndOfSessionAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(endOfSessionIntent(context));
    }

    /**
     * PendingIntents compare equal by intent target and request code, so every call returns a
     * match for the same broadcast.
     */
    private PendingIntent endOfSessionIntent(Context context) {
        Intent intent = new Intent(context, StatsEndOfSessionReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Schedules a daily metric report unless one is already scheduled.
     */
    public void scheduleDailyMetricReport() {
        Intent i = new Intent(mContext, DailyMetricService.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists; a non-null result is
        // taken to mean the daily alarm is already set.
        boolean alarmSet = PendingIntent.getService(mContext, 0, i, PendingIntent.FLAG_NO_CREATE) != null;
        if (!alarmSet) {
            AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = PendingIntent.getService(mContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            am.cancel(pi);

            Log.d(TAG, "Scheduling a report now and again at " +
                    (System.currentTimeMillis() + AlarmManager.INTERVAL_DAY));
            // A trigger time of 0 on the elapsed-realtime clock is already past, so the first
            // report fires right away and then roughly once a day; the log line shows that next
            // time in wall-clock milliseconds.
            am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0L, AlarmManager.INTERVAL_DAY, pi);
        }
    }

    /**
     * @param appliedThemeInformation DailyMetricEntry objects with info on all the applied theme
     *                                components
     */
    public void reportAppliedThemes(List<DailyMetricService.DailyMetricEntry> appliedThemeInformation) {
        if (appliedThemeInformation != null) {
            Event.Builder builder = new Event.Builder("applied_theme", "counts")
                    .addField("event_name", "applied_theme");
            HashMap<String, HashSet<String>> capabilities = new HashMap<>();
            for (DailyMetricService.DailyMetricEntry entry : appliedThemeInformation) {
                try {
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("prevPkg", entry.previousValue);
                    eventJson.put("curPkg", entry.pkg);
                    eventJson.put("updateTime", entry.updateTime);
                    builder.addField(entry.componentName, eventJson.toString());
                } catch (JSONException e) {
                    Log.w(TAG, "Unable to send event", e);
                    return;
                }
                addCapabilities(entry, capabilities);
            }
            builder.addField("capabilities", capabilities.toString());
            sendEvent(mAmbientApiClient, builder);
        }
    }

    /**
     * Given a list of packages and their packageFlags convert the flags into a map of each
     * flag to a list of packages that contain that flag.
     * @param entry         a metric entry to get the current and previous package flags of
     * @param capabilities  the map builder. This method will add to this map.
     */
    public static void addCapabilities(DailyMetricService.DailyMetricEntry entry,
            HashMap<String, HashSet<String>> capabilities) {
        // This will slowly walk the list of applied themes and figure out what their capabilities
        // are.
        addPackageCapabilities(entry.pkg, entry.packageFlags, capabilities);
        // The previous package's flags are merged into the same map, so the summary covers
        // packages that were applied before as well as now.
        addPackageCapabilities(entry.previousValue, entry.previousPackageFlags, capabilities);
    }

    /**
     * Helper method that reduces duplicate code in collecting package capabilities
     */
    public static void addPackageCapabilities(String pkg, Map<String, Boolean> packageFlags,
            HashMap<String, HashSet<String>> capabilities) {
        // Only flags set to true are recorded. For example, pkg P with {a=true, b=false} adds P to
        // the set under a and leaves b untouched. Sets deduplicate, so a package listed twice
        // appears once.
        Iterator<Map.Entry<String, Boolean>> iterator = packageFlags.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> next = iterator.next();
            String key = next.getKey();
            if (next.getValue()) {
                HashSet<String> pkgSet = capabilities.get(key);
                if (pkgSet == null) {
                    pkgSet = new HashSet<>();
                    capabilities.put(key, pkgSet);
                }
                pkgSet.add(pkg);
            }
        }
    }

    /**
     * Maps a navigation drawer item id to its event name; any id not listed throws
     * IllegalArgumentException.
     */
    public static String drawerEventName(int itemId) {
        String eventName = null;
        switch (itemId) {
            case R.id.settings:
                eventName = "drawer_settings_clicked";
                break;
            case R.id.my_stuff:
                eventName = "drawer_mystuff_clicked";
                break;
            case R.id.chooser:
                eventName = "drawer_chooser_clicked";
                break;
            case R.id.components:
                eventName = "drawer_components_clicked";
                break;
            case R.id.theme_packs:
                eventName = "drawer_theme_packs_clicked";
                break;
            default:
                throw new IllegalArgumentException(itemId + " not supported");
        }
        return eventName;
    }

    public static String componentTypeName(long componentId) {
        String componentName = null;
        // The id is narrowed to int so it can be compared with the R.id constants in the switch
        // cases.
        int type = (int) componentId;
        switch (type) {
            case R.id.boot_anims:
                componentName = ComponentType.BOOT_ANIMATION.name();
                break;
            case R.id.sound_packs:
                componentName = ComponentType.SOUNDS.name();
                break;
            case R.id.icons:
                componentName = ComponentType.ICONS.name();
                break;
            case R.id.wallpapers:
                List<ComponentType> types = new ArrayList<>(2);
                types.add(ComponentType.WALLPAPERS);
                types.add(ComponentType.LOCKSCREEN);
                // The wallpapers item covers two types, so its name is the bracketed,
                // comma-separated string form of the list rather than a single enum name.
                componentName = types.toString();
                break;
            case R.id.status_bars:
                componentName = ComponentType.STATUS_BAR.name();
                break;
            case R.id.nav_bars:
                componentName = ComponentType.NAVIGATION_BAR.name();
                break;
            case R.id.fonts:
                componentName = ComponentType.FONTS.name();
                break;
            case R.id.controls:
                componentName = ComponentType.STYLES.name();
                break;
            default:
                throw new IllegalArgumentException(componentId + " not supported");
        }
        return componentName;
    }

    /**
     * Adds the same three network fields the request-timing stack records, read at the moment of
     * the call.
     */
    private void addNetworkInfo(Event.Builder builder) {
        builder.addField("connectivityType", NetworkUtils.getConnectivityType(mContext, connectivityManager))
                .addField("networkType", telephonyManager.getNetworkTypeName())
                .addField("networkName", telephonyManager.getNetworkOperator());
    }

    /**
     * UNKNOWN is the value used when trackAppVisibility receives no reason.
     */
    public static enum LeaveAppReason {
        UNKNOWN,
        AMBIENT_SIGNIN
    }
}
