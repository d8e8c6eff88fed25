/*
 * Tracks install states of theme packages as InstallState ordinals in the default
 * SharedPreferences, and falls back to ThemeUtils.isThemeInstalled when no state is stored.
 * Installed and Error are never persisted, so a stored value exists only while an install is in
 * progress or after NotInstalled is set. Listeners work as in DownloadStore: while any listener
 * exists, a preference listener watches installstore_ keys and posts an InstallStateNotifier per
 * listener to the main thread.
 */
package com.dratano.themestore.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.dratano.themestore.download.InstallerService.InstallState;
import com.dratano.themestore.util.ThemeUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The InstallStore persists the install state of packages in a SharedPreferences.
 */
public class InstallStore {

    private Context mContext;
    private SharedPreferences prefs;
    private PackageManager packageManager;
    private Handler handler;
    private List<InstallListener> listeners = new LinkedList<InstallListener>();
    /**
     * Kept in a field since SharedPreferences holds change listeners only weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener =
            new InstallPrefListener(this);

    public interface InstallListener {
        public void onInstallStateChanged(String packageName);
    }

    public InstallStore(Context context) {
        this.mContext = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.packageManager = context.getPackageManager();
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Set the state of the specified packageName. Installed and Error clear
     * the stored state.
     */
    public void setState(String packageName, InstallState state) {
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        String key = "installstore_" + packageName;
        if (state == InstallState.Error || state == InstallState.Installed) {
            // These are not stored; getState falls back to checking whether
            // the theme is installed.
            prefsEditor.remove(key);
        } else {
            // Stores the InstallerService.InstallState ordinal, e.g. Installing_FirstTime stores
            // 2.
            prefsEditor.putInt(key, state.ordinal());
        }
        prefsEditor.commit();
    }

    /**
     * Get the state of the specified packageName.
     */
    public InstallState getState(String packageName) {
        String key = "installstore_" + packageName;
        int ordinal = prefs.getInt(key, -1);
        // An Error passed to setState therefore reads back as Installed or NotInstalled, depending
        // on whether the theme is present.
        return ordinal != -1 ? InstallState.values()[ordinal]
                : ThemeUtils.isThemeInstalled(mContext, packageName) ? InstallState.Installed
                : InstallState.NotInstalled;
    }

    /**
     * Get whether the specified package is currently installing.
     */
    public boolean isInstalling(String packageName) {
        final InstallState state = getState(packageName);
        return state == InstallState.Installing_FirstTime
                || state == InstallState.Installing_Updating;
    }

    /**
     * Get whether the specified package is currently being updated.
     */
    public boolean isUpdating(String packageName) {
        final InstallState state = getState(packageName);
        return state == InstallState.Installing_Updating;
    }

    /**
     * Get whether the specified package is already installed.
     */
    public boolean isInstalled(String packageName) {
        // An installing package reports false even when an older version is already installed, so
        // an update in progress does not count as installed.
        return isInstalling(packageName) ? false :
                ThemeUtils.isThemeInstalled(mContext, packageName);
    }

    /**
     * Register a install listener to be notified of state changes to packages.
     */
    public void addListener(InstallListener listener) {
        // The first listener added registers the preference listener and removing the last one
        // unregisters it.
        if (listeners.isEmpty()) {
            prefs.registerOnSharedPreferenceChangeListener(prefListener);
        }
        listeners.add(listener);
    }

    /**
     * Deregister a install listener. See {@link #addListener}.
     */
    public void removeListener(InstallListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        }
    }

    /**
     * Removes every stored Installing_FirstTime or Installing_Updating entry and keeps
     * NotInstalled ones, so those packages fall back to the installed check.
     */
    public void clearInstallingStates() {
        final int firstTimeOrdinal = InstallState.Installing_FirstTime.ordinal();
        final int updatingOrdinal = InstallState.Installing_Updating.ordinal();
        // Matching keys are collected first so that all removals go through a single editor and a
        // single commit.
        List<String> removal = new ArrayList<String>();
        Map<String, ?> entries = prefs.getAll();
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            if (entry.getKey().startsWith("installstore_") && (entry.getValue()
                    .equals(firstTimeOrdinal) || entry.getValue().equals(updatingOrdinal))) {
                removal.add(entry.getKey());
            }
        }
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        for (String key : removal) {
            prefsEditor.remove(key);
        }
        prefsEditor.commit();
    }

    /**
     * Lists packages stored as Installing_Updating; the boxed int ordinal only equals Integer
     * values, so preferences of other types never match.
     */
    public List<String> getUpdatingPackages() {
        final int updatingOrdinal = InstallState.Installing_Updating.ordinal();
        List<String> pkgs = new ArrayList<String>();
        Map<String, ?> entries = prefs.getAll();
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            if (entry.getKey().startsWith("installstore_") && entry.getValue()
                    .equals(updatingOrdinal)) {
                pkgs.add(entry.getKey().substring("installstore_".length()));
            }
        }
        return pkgs;
    }

    public void notifyListeners(String packageName) {
        for (InstallListener listener : listeners) {
            // Posted to the main-looper handler so each listener runs on the main thread.
            handler.post(new InstallStateNotifier(this, listener, packageName));
        }
    }
}
