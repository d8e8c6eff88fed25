/*
 * Persists pending registrations as Gson JSON strings in the default shared preferences, one key
 * per package name. save overwrites the entry for its package, while load and remove address an
 * entry by package name. loadAll scans every key in the file for the prefix. An entry that fails
 * to parse is deleted by load but is only logged and skipped by loadAll.
 */
package com.dratano.themestore.paid3rdparty;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PendingRegistrationStore {
    private static final String TAG = PendingRegistrationStore.class.getSimpleName();

    private static final String PENDING_REG_PREFIX = "pendingRegPkg_";

    private SharedPreferences prefs;
    private Gson gson;

    public PendingRegistrationStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        gson = new Gson();
    }

    public void save(PendingRegistration pendingRegistration) {
        SharedPreferences.Editor editor = prefs.edit();
        String json = gson.toJson(pendingRegistration);
        // The key is the prefix plus the package name, so saving a second registration for the
        // same package replaces the first.
        editor.putString(PENDING_REG_PREFIX + pendingRegistration.packageName, json);
        editor.commit();
    }

    public PendingRegistration load(String packageName) {
        PendingRegistration registration = null;
        try {
            // A missing key yields null json, and Gson's fromJson returns null for null input, so
            // an unknown package loads as null.
            String json = prefs.getString(PENDING_REG_PREFIX + packageName, null);
            registration = gson.fromJson(json, PendingRegistration.class);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "Unable to read json data from " + packageName +
                    " removing invalid entry");
            // The corrupt entry is deleted so that later loads don't hit the same error; the
            // method then returns null.
            remove(packageName);
        }
        return registration;
    }

    public void remove(String packageName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PENDING_REG_PREFIX + packageName);
        editor.commit();
    }

    public List<PendingRegistration> loadAll() {
        List<PendingRegistration> registrations = new ArrayList<>();
        Map<String, ?> allRegistrations = prefs.getAll();
        Set<? extends Map.Entry<String,?>> entries = allRegistrations.entrySet();
        for (Map.Entry entry : entries) {
            // Only prefixed keys hold registration JSON; other keys in the shared file, such as
            // discoveredPkg_ entries, are skipped.
            if (((String) entry.getKey()).startsWith(PENDING_REG_PREFIX)) {
                try {
                    PendingRegistration item = gson.fromJson((String) entry.getValue(),
                            PendingRegistration.class);
                    registrations.add(item);
                } catch (JsonSyntaxException e) {
                    // Unlike load, this leaves the unreadable entry stored, so it is reported
                    // again on every scan.
                    Log.e(TAG, "unable to parse pendingReg for " + entry.getKey());
                }
            }
        }
        return registrations;
    }
}
