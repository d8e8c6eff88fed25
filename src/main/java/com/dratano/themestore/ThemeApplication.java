/*
 * Sets up process-wide state when the application starts. It connects the injected
 * AmbientApiClient, builds a user agent string and a shared Volley request queue kept in static
 * fields, and loads the server URL from preferences. It then schedules the next update and resets
 * any install and update state left over from a previous run. The static getters expose the user
 * agent and queue to other code and return null until onCreate has run; getModules adds this app's
 * two modules to the superclass list used for dependency injection.
 */
package com.dratano.themestore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.zenralia.ambient.common.api.AmbientApiClient;
import com.dratano.themestore.download.InstallStore;
import com.dratano.themestore.model.StoreAccountManagerModule;
import com.dratano.themestore.update.UpdateContract;
import com.dratano.themestore.update.UpdateScheduler;
import com.dratano.themestore.update.UpdateStateStore;
import com.dratano.themestore.util.HeaderInjectingHurlStack;
import com.welvevex.android.dagger.InjectingApplication;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class ThemeApplication extends InjectingApplication {

    @Inject
    public AmbientApiClient mAmbientApiClient;

    /**
     * Default server we hit to retrieve data, can be overridden by the server preference.
     */

    public static String serverUrl = "http://api.example:8080/api/v1/";

    private static final String TAG = ThemeApplication.class.getSimpleName();

    private static String userAgent;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Relies on super.onCreate having filled mAmbientApiClient; the same client is then passed
        // into the request queue's HTTP stack.
        mAmbientApiClient.connect();
        initUserAgent(this);
        requestQueue = createRequestQueue(getApplicationContext(), mAmbientApiClient);
        PreferenceManager.setDefaultValues(this, R.xml.prefs, false);
        // initialize our server url.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs after setDefaultValues, so if the preferences XML gives pref_key_server a default,
        // that value replaces the static one; the static value survives only while the key is
        // absent.
        serverUrl = prefs.getString("pref_key_server", serverUrl);

        // Schedule next update
        UpdateScheduler.scheduleNextUpdate(this);

        // Kill any lingering installs that have not finished.
        InstallStore installStore = new InstallStore(this);
        installStore.clearInstallingStates();

        // If setCheckState throws, setAllPackageStates is skipped too; the error is only logged,
        // so startup continues.
        try {
            // Set all updates to be in the idle state.
            UpdateStateStore updateStateStore = new UpdateStateStore(this);
            updateStateStore.setCheckState(UpdateContract.CheckingStateColumns.UpdateCheckState.IDLE);
            updateStateStore.setAllPackageStates(UpdateContract.PackageStateColumns.UpdateState.NOT_UPDATING);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Provider not ready", e);
        }
    }

    private void initUserAgent(Context context) {
        String packageName = context.getPackageName();
        try {
            // For example, a versionCode of 42 yields "<package name>/42".
            userAgent = packageName + "/" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.wtf(TAG, "Could not find initialize user agent, using default", e);
            userAgent = "volley/0";
        }
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    private static RequestQueue createRequestQueue(Context context, AmbientApiClient client) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        TelephonyManager tm = TelephonyManager.from(context);
        ConnectivityManager cm = ConnectivityManager.from(context);

        HeaderInjectingHurlStack stack = new HeaderInjectingHurlStack(null, null, tm, cm, client, context);

        BasicNetwork network = new BasicNetwork(stack);

        // The disk cache under cacheDir/volley is capped at 100 * 1024 * 1024 = 104,857,600 bytes;
        // start launches the queue's dispatchers so requests added later are processed.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, 100 * 1024 * 1024), network);
        queue.start();

        return queue;
    }

    @Override
    protected List<Object> getModules() {
        List<Object> supermodules = super.getModules();
        supermodules.add(new ThemeApplicationModule(this));
        supermodules.add(new StoreAccountManagerModule());
        return supermodules;
    }
}
