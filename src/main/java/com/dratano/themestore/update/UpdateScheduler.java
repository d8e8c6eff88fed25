/*
 * Drives the update checks with one AlarmManager alarm that starts UpdateService.
 * scheduleNextUpdate sets it 20 to 30 seconds out unless one is pending. retryAfterFailure forces
 * it earlier with exponential backoff, counting failures in default shared preferences until
 * clearFailureCount resets them.
 */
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

/**
 * Schedules the periodic update checks and retries after failed checks.
 */
public class UpdateScheduler {

    private static final String TAG = UpdateScheduler.class.getSimpleName();

    /**
     * Schedule next UpdateCheck alarm if it isn't already scheduled.
     */
    public static void scheduleNextUpdate(Context context) {
        scheduleAlarm(context, false, getInitialDelay());
    }

    public static synchronized void scheduleAlarm(Context context, boolean forceReschedule, long alarmTime) {
        Intent updateIntent = new Intent(context, UpdateService.class);

        // FLAG_NO_CREATE returns null instead of creating the PendingIntent, so a non-null result
        // means a matching service intent with request code 0 is still outstanding.
        PendingIntent pi = PendingIntent
                .getService(context, 0, updateIntent, PendingIntent.FLAG_NO_CREATE);
        boolean alarmUp = (pi != null);

        if (alarmUp && !forceReschedule) {
            Log.d(TAG, "Not scheduling an update because one already exists");
            return;
        }

        AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        pi = PendingIntent.getService(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling first drops any alarm for the same intent before the new one is set.
        mgr.cancel(pi);

        // a day plus up to an hour of jitter
        long next24Ishours = 1000 * 60 * 60 * 24 + new Random().nextInt(3600*1000);

        Log.d(TAG, "Scheduling an update at " + alarmTime);
        // ELAPSED_REALTIME counts from boot and does not wake the device; the repeat interval is
        // 86,400,000 ms plus 0 to 3,599,999 ms of jitter.
        mgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, alarmTime,
                next24Ishours, pi);
    }

    public static void retryAfterFailure(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int numFailures = prefs.getInt("numUpdateFailures", 0);

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt("numUpdateFailures", ++numFailures);
        editor.commit();

        int maxFailures = 5;
        // The count is incremented before this test, so retries run after failures 1 to 5. The
        // sixth clears the count and returns without setting a new alarm, leaving whichever
        // repeating alarm is already set.
        if(numFailures > maxFailures) {
            Log.d(TAG, "Failed to update after " + maxFailures + "tries. Trying again in roughly "
                    + AlarmManager.INTERVAL_DAY / (60 * 1000) + " minutes");
            clearFailureCount(context);
            return;
        }

        // schedule the next alarm
        long delay = SystemClock.elapsedRealtime() + (1<<numFailures)*1000;
        // Backoff doubles per failure: failure 1 waits 2 s, failure 3 waits 8 s, failure 5 waits
        // 32 s.
        scheduleAlarm(context, true, delay);
    }

    public static void clearFailureCount(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("numUpdateFailures");
        editor.commit();
    }

    private static long getInitialDelay() {
        // jitter the start up time by 0 - 10 seconds
        Random rand = new Random();
        long jitter = rand.nextInt(10000);

        // wait at least 20 seconds before updating
        return SystemClock.elapsedRealtime() + (20*1000L) + jitter;
    }
}
