/*
 * Turns each intent from ThemeAnalytics into one Google Analytics event hit, working on the
 * IntentService worker thread. onCreate builds the tracker once per service instance from the
 * ga_trackingId resource. onHandleIntent copies the category, the action and the optional label
 * and value extras into an EventBuilder and sends the result.
 */
package com.dratano.themestore.stats;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dratano.themestore.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ThemeReportingIntentService extends IntentService {

    private GoogleAnalytics analytics;
    private Tracker tracker;

    public ThemeReportingIntentService() {
        super(ThemeReportingIntentService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalytics.getInstance(this);
        // The tracker lives only as long as this service instance, so it is built again whenever
        // the service is recreated.
        tracker = analytics.newTracker(getResources().getString(R.string.ga_trackingId));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // An intent whose extras bundle is empty sends no hit.
        if (!extras.isEmpty()) {
            if (tracker == null) {
                // If the tracker is missing, this intent's event is dropped after a warning.
                Log.w("ThemeStats", "Tracker missing");
                return;
            }

            String category = extras.getString("category");
            String action = extras.getString("action");
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(category, action);

            if (extras.containsKey("label")) {
                String label = extras.getString("label");
                builder.setLabel(label);
            }

            // The value is set only when the key is present, so a missing value is not sent as
            // getLong's default of 0.
            if (extras.containsKey("value")) {
                Long value = extras.getLong("value");
                builder.setValue(value);
            }

            // Category and action are passed on as found, which may be null if a sender left them
            // out.
            tracker.send(builder.build());
        }
    }

}
