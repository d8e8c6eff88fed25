/*
 * Keeps each package's download state, DownloadManager ID and percent progress as prefixed keys in
 * the default SharedPreferences, so the values outlive the process and any component can read
 * them. Listeners are told of changes indirectly: a write lands in the preferences,
 * DownloadPrefListener sees a state key change and calls notifyListeners, and that posts one
 * DownloadStateNotifier per listener to the main thread. Progress is pulled from DownloadManager
 * only when updateProgress is called, which relies on setDownloadId having stored the ID first.
 */
package com.dratano.themestore.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The DownloadStore persists the download state of packages in a SharedPreferences.
 */
public class DownloadStore {

    private SharedPreferences prefs;
    private DownloadManager downloadManager;
    private Handler handler;
    /**
     * The preference listener is registered only while this list is non-empty.
     */
    private List<DownloadListener> listeners = new LinkedList<DownloadListener>();
    /**
     * Held in a field because SharedPreferences keeps change listeners only by weak reference.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener =
            new DownloadPrefListener(this);

    /**
     * Saved by ordinal, so changing the constant order changes how stored values read back;
     * NotDownloading is never stored, it is the absence of the key.
     */
    public enum DownloadState {
        NotDownloading,
        Downloading_FirstTime,
        Downloading_Updating,
        Error
    }

    public interface DownloadListener {
        public void onDownloadStateChanged(String packageName);
    }

    public DownloadStore(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.handler = new Handler(context.getMainLooper());
        this.downloadManager = (DownloadManager)
                context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Get the state of the specified packageName.
     */
    public DownloadState getState(String packageName) {
        // A missing key gives -1 and means NotDownloading; otherwise the ordinal indexes
        // DownloadState, e.g. 3 gives Error.
        int ordinal = prefs.getInt("downloadStoreState_" + packageName, -1);
        return ordinal != -1 ? DownloadState.values()[ordinal] : DownloadState.NotDownloading;
    }

    /**
     * Set the state of the specified packageName. This also clears the progress
     * when the download is no longer in progress.
     */
    public void setState(String packageName, DownloadState state) {
        // NotDownloading removes state, progress and ID together, so the package also drops out of
        // getDownloadingPackages.
        if (state == DownloadState.NotDownloading) {
            clear(packageName);
        } else {
            final SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putInt("downloadStoreState_" + packageName, state.ordinal());
            prefsEditor.commit();
        }
    }

    /**
     * Set the download ID of the specified packageName.
     */
    public void setDownloadId(String packageName, long id) {
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong("downloadStoreID_" + packageName, id);
        prefsEditor.commit();
    }

    /**
     * Get whether the specified package is currently downloading.
     */
    public boolean isDownloading(String packageName) {
        final DownloadState state = getState(packageName);
        return state == DownloadState.Downloading_FirstTime
                || state == DownloadState.Downloading_Updating;
    }

    /**
     * Get whether the specified package is currently being updated.
     */
    public boolean isUpdating(String packageName) {
        final DownloadState state = getState(packageName);
        return state == DownloadState.Downloading_Updating;
    }

    /**
     * Get the list of packages that have a stored download state.
     */
    public List<String> getDownloadingPackages() {
        // Every package with a state key is listed, including ones in Error, not only those
        // actually downloading.
        List<String> pkgs = new ArrayList<String>();
        Map<String, ?> entries = prefs.getAll();
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            if (entry.getKey().startsWith("downloadStoreState_")) {
                pkgs.add(entry.getKey().substring("downloadStoreState_".length()));
            }
        }
        return pkgs;
    }

    /**
     * Get whether the specified package has encountered an error downloading.
     */
    public boolean isError(String packageName) {
        final DownloadState state = getState(packageName);
        return state == DownloadState.Error;
    }

    /**
     * Get the progress of the specified package. Returns -1 if there is no
     * progress to report.
     */
    public int getProgress(String packageName) {
        // Returns -1 both when nothing is stored and when queryProgress found the download neither
        // running nor paused.
        return prefs.getInt("downloadProgress_" + packageName, -1);
    }

    /**
     * Set the progress of the specified package.
     */
    public void updateProgress(String packageName) {
        final long downloadId = getDownloadId(packageName);
        // The queried value is written back under a progress key, which is not a state key, so
        // this notifies no listener.
        setProgress(packageName, queryProgress(downloadId));
    }

    /**
     * Register a download listener to be notified of state changes to packages.
     */
    public void addListener(DownloadListener listener) {
        // The first listener registers the preference listener and removing the last one
        // unregisters it.
        if (listeners.isEmpty()) {
            prefs.registerOnSharedPreferenceChangeListener(prefListener);
        }
        listeners.add(listener);
    }

    /**
     * Deregister a download listener. See {@link #addListener}.
     */
    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
        }
    }

    /**
     * Find the package whose stored download ID matches the given one.
     */
    protected String findPackageById(long downloadId) {
        // Keeps the last entry, in map iteration order, whose value equals the boxed long ID; an
        // Integer or String value never equals a Long. Returns null when none match.
        final Map<String, ?> prefsMap = prefs.getAll();
        String pkg = null;
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            pkg = entry.getValue().equals(downloadId) ? entry.getKey().substring(
                    "downloadStoreID_".length()) : pkg;
        }
        return pkg;
    }

    /**
     * Clear the specified package of its progress and pending status
     */
    private void clear(String packageName) {
        // All three keys go in one commit; only the state key's removal reaches listeners.
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.remove("downloadStoreState_" + packageName);
        prefsEditor.remove("downloadProgress_" + packageName);
        prefsEditor.remove("downloadStoreID_" + packageName);
        prefsEditor.commit();
    }

    private void setProgress(String packageName, int progress) {
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("downloadProgress_" + packageName, progress);
        prefsEditor.commit();
    }

    private int queryProgress(long downloadId) {
        // Stays -1 unless the download is running or paused and its total size is known.
        int progress = -1;

        final DownloadManager.Query downloadQuery = new DownloadManager.Query();
        downloadQuery.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(downloadQuery);
        // A null cursor or an empty result counts as STATUS_FAILED, which misses the switch and
        // leaves -1.
        final int status = (cursor != null && cursor.moveToFirst())
                ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                : DownloadManager.STATUS_FAILED;

        switch (status) {
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PAUSED:
                final int bytes_downloaded = cursor
                        .getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                final int bytes_total = cursor
                        .getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                if (bytes_total >= 0) {
                    // Percent, truncated: 512 of 2048 bytes gives 0.25 * 100 = 25.
                    progress = (int) ((double) bytes_downloaded / bytes_total * 100.0);
                }
                break;
        }
        if (cursor != null) {
            cursor.close();
        }

        return progress;
    }

    public long getDownloadId(String packageName) {
        // Returns -1 when no ID was stored for the package.
        return prefs.getLong("downloadStoreID_" + packageName, -1);
    }

    final void notifyListeners(String packageName) {
        for (DownloadListener listener : listeners) {
            // Each listener gets its own Runnable, queued on the main thread rather than called
            // inline.
            handler.post(new DownloadStateNotifier(this, listener, packageName));
        }
    }
}
