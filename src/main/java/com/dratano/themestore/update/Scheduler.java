package com.dratano.themestore.update;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Random;

public class Scheduler {

    private static final String TAG = Scheduler.class.getSimpleName();

    public static void scheduleUpdate(Context context) {
        // With forceReschedule false, an existing schedule is kept and this default trigger time
        // is ignored.
        scheduleUpdate(context, false, getDefaultTriggerTime());
    }

    public static synchronized void scheduleUpdate(Context context, boolean forceReschedule,
            long when) {

        // just check if a service intent exists, if true a service is scheduled
        Intent updateServiceIntent = new Intent(context, UpdateService.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists. This only checks for
        // one and never creates it.
        boolean serviceUp = PendingIntent.getService(context, 0, updateServiceIntent,
                PendingIntent.FLAG_NO_CREATE) != null;
        if (serviceUp && !forceReschedule) {
            Log.d(TAG, "Not scheduling an update because one already exists");
            return;
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                updateServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // cancel any existing schedule and schedule a new update
        am.cancel(pendingIntent);

        // setup alarm to run at the given time but also add a random jitter
        long period = 24 * 60 * 60 * 1000; // hit it once a day, adding the
        // random value below randomizes it

        long periodJitter = new Random().nextInt((int) AlarmManager.INTERVAL_HOUR);
        // The period is between 24 hours and just under 25 hours, because the jitter is 0 to
        // 3,599,999 ms.
        period += periodJitter;

        Log.d(TAG, "Scheduling an update at " + when);
        // ELAPSED_REALTIME counts from boot, so "when" must come from
        // SystemClock.elapsedRealtime(), as both callers use.
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, when, period, pendingIntent);
    }

    public static void rescheduleSoonDueToFailure(Context context) {

        // this method reschedules an update based on numFailures
        // if it has failed more than 5 times in a row, the failure count
        // is cleared and no extra update is scheduled

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int failures = prefs.getInt("numUpdateFailures", 0);

        SharedPreferences.Editor edit = prefs.edit();
        // The count is incremented and saved before the check, so the sixth failure in a row is
        // the one that clears it.
        edit.putInt("numUpdateFailures", ++failures);
        edit.commit();

        // After the sixth failure, no early retry is scheduled. The repeating alarm set by the
        // last reschedule stays in place.
        if (failures > 5) {
            Log.d(TAG, "Failed to update after 5tries. Trying again in roughly 1440 minutes");
            clearFailures(context);
            return;
        }

        // reschedule
        // calculates the number of seconds backoff
        // 1 << x is a shortcut for 2^x
        long rescheduleTimeInMillis = SystemClock.elapsedRealtime() + (1 << failures) * 1000;
        // The backoff is 2^failures seconds: failures 1 to 5 give 2, 4, 8, 16 and 32 seconds after
        // now.
        scheduleUpdate(context, true, rescheduleTimeInMillis);
    }

    public static void clearFailures(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove("numUpdateFailures");
        edit.commit();
    }

    private static long getDefaultTriggerTime() {
        // by default schedule an alarm 20-30 seconds in the future
        Random r = new Random();
        // This gives 20,000 to 29,999 ms after now, on the elapsed-realtime clock.
        return SystemClock.elapsedRealtime() + 20000 + r.nextInt(10000);
    }
}
