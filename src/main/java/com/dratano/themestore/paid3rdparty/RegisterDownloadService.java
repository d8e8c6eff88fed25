package com.dratano.themestore.paid3rdparty;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.util.StoreUtils;
import com.welvevex.android.dagger.InjectingIntentService;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

/**
 * Registers downloaded packages with the store. A new package and source can be passed in with
 * the intent; it is saved as pending and every pending registration that is due is sent once a
 * network connection is available.
 */
public class RegisterDownloadService extends InjectingIntentService {

    public static final String TAG = RegisterDownloadService.class.getSimpleName();

    public RegisterDownloadService() {
        super(RegisterDownloadService.class.getSimpleName());
    }

    /**
     * Registration attempts from failures are retried at X intervals until they are removed from
     * the queue.  Here we specify helpful ms times for reference.
     */
    public static final long[] RETRY_DELAYS_MS = {
            // retry in one minute
            60 * 1000,
            // retry in thirty minutes
            30 * 60 * 1000,
            // retry in an hour
            60 * 60 * 1000,
            // retry in one day
            60 * 60 * 24 * 1000,
            // retry in five days
            60 * 60 * 24 * 5 * 1000,
    };

    @Inject StoreAccountManager mStoreAccountManager;
    PendingRegistrationStore pendingStore;
    RequestQueue requestQueue;

    List<PendingRegistration> pendingRegistrations = new LinkedList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        pendingStore = new PendingRegistrationStore(this);
        requestQueue = ThemeApplication.getRequestQueue();
    }

    /**
     * Runs on the intent service's worker thread, one intent at a time.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // check if we had a new registration passed in
        String pkgName = intent.getStringExtra("pkgName");
        // -1 marks a missing extra. Any other value is used as an index into
        // StoreUtils.Stores.values(), so it must be a valid ordinal.
        int sourceStore = intent.getIntExtra("sourceStore", -1);
        if (pkgName != null && sourceStore != -1) {
            // add this to pending, but we could be in a no network state so save the store
            // and return early until we have a network connection
            PendingRegistration registration = new PendingRegistration(pkgName,
                    StoreUtils.Stores.values()[sourceStore]);
            // Saved before the network check so the registration survives until a run that has
            // connectivity. Saving the same package again replaces its entry and resets its
            // attempt count and due time.
            pendingStore.save(registration);
        }

        if (!isNetworkConnected()) {
            scheduleNextAttempt();
            return;
        }

        // get the pending packages that are due for another attempt
        pendingRegistrations = getDuePendingRegistrations();
        for (PendingRegistration pendingRegistration : pendingRegistrations) {
            // build the request and send
            RegisterDownloadRequest
                    request = new RegisterDownloadRequest(pendingRegistration.packageName,
                    pendingRegistration.sourceStore, mStoreAccountManager,
                    new RegistrationSuccessListener(pendingRegistration.packageName),
                    new RegistrationErrorListener(pendingRegistration.packageName));
            // Not due again until its reply has come, so a run before then doesn't send it twice.
            pendingRegistration.dueTimeMillis = System.currentTimeMillis() + RETRY_DELAYS_MS[0];
            pendingStore.save(pendingRegistration);
            // Requests finish asynchronously. The listeners update the pending store after this
            // method has returned.
            requestQueue.add(request);
        }
        pendingRegistrations.clear();
        scheduleNextAttempt();
    }

    /**
     * Starts this service again when the earliest pending entry falls due, but not sooner than the
     * first retry delay, so that entries just sent have had their reply by then. Nothing is
     * scheduled when no entry is pending.
     */
    private void scheduleNextAttempt() {
        long nextDue = Long.MAX_VALUE;
        for (PendingRegistration pendingRegistration : pendingStore.loadAll()) {
            nextDue = Math.min(nextDue, pendingRegistration.dueTimeMillis);
        }
        if (nextDue == Long.MAX_VALUE) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = PendingIntent.getService(this, 0,
                new Intent(this, RegisterDownloadService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC,
                Math.max(nextDue, System.currentTimeMillis() + RETRY_DELAYS_MS[0]), pi);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private List<PendingRegistration> getDuePendingRegistrations() {
        List<PendingRegistration> registrations = new LinkedList<>();
        List<PendingRegistration> allRegistrations = pendingStore.loadAll();
        long currentTimeMillis = System.currentTimeMillis();
        for(PendingRegistration pendingRegistration : allRegistrations) {
            // Strict comparison, so an entry due exactly now waits for a later run.
            if (pendingRegistration.dueTimeMillis < currentTimeMillis) {
                registrations.add(pendingRegistration);
            }
        }
        return registrations;
    }

    /**
     * A successful registration drops the package's pending entry.
     */
    private class RegistrationSuccessListener implements Response.Listener<Void> {
        private String packageName;

        public RegistrationSuccessListener(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void onResponse(Void response) {
            markRegistered(response);
        }

        public void markRegistered(Void response) {
            pendingStore.remove(packageName);
        }

    }

    private class RegistrationErrorListener implements Response.ErrorListener {
        private String packageName;

        public RegistrationErrorListener(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Reloads from the store instead of using the sent copy. Null means the entry is
            // already gone, so nothing is rescheduled.
            PendingRegistration pendingRegistration = pendingStore.load(packageName);
            if (pendingRegistration != null) {
                pendingRegistration.attemptCount++;
                // With five delays, failures one to five wait 1 min, 30 min, 1 h, 1 day and 5
                // days, using index attemptCount - 1. The sixth failure drops the entry.
                if (pendingRegistration.attemptCount > RETRY_DELAYS_MS.length) {
                    Log.e(TAG, "Failed to register " + pendingRegistration.packageName + " after " +
                            pendingRegistration.attemptCount);
                    pendingStore.remove(packageName);
                } else {
                    pendingRegistration.dueTimeMillis =
                            System.currentTimeMillis() + RETRY_DELAYS_MS[pendingRegistration.attemptCount - 1];
                    pendingStore.save(pendingRegistration);
                }
            }
        }
    }
}
