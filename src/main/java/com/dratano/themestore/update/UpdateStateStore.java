/*
 * Wraps the content resolver for two update URIs: one holding the check state with its last change
 * time, and one holding a row per updatable package with its UpdateState. Enums are written as
 * ordinals and read back through values(), so both sides depend on the constant order. Listeners
 * hear of changes through a StateObserver that registerListener creates, stores on the listener
 * and unregisterListener later removes; callbacks fire only when the provider notifies the exact
 * URI.
 */
package com.dratano.themestore.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dratano.themestore.update.UpdateContract.CheckingStateColumns;
import com.dratano.themestore.update.UpdateContract.CheckingStateColumns.UpdateCheckState;
import com.dratano.themestore.update.UpdateContract.PackageStateColumns;
import com.dratano.themestore.update.UpdateContract.PackageStateColumns.UpdateState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the update check state and the updatable packages through the content resolver.
 */
public class UpdateStateStore {
    private static final String TAG = UpdateStateStore.class.getSimpleName();
    /**
     * Any Context works; it supplies the content resolver and the main looper.
     */
    private Context mContext;

    public UpdateStateStore(Context context) {
        this.mContext = context;
    }

    public void registerListener(UpdateStateListener stateListener) {
        // The Handler on the main looper makes the listener's callbacks run on the main thread.
        final StateObserver observer = new StateObserver(new Handler(mContext.getMainLooper()), stateListener);
        stateListener.observer = observer;

        mContext.getContentResolver().registerContentObserver(
                CheckingStateColumns.CONTENT_URI, false, observer);
        mContext.getContentResolver().registerContentObserver(
                PackageStateColumns.CONTENT_URI, false, observer);
    }

    public void unregisterListener(UpdateStateListener stateListener) {
        // Removes the observer registerListener stored, which covers both URIs at once.
        mContext.getContentResolver().unregisterContentObserver(stateListener.observer);
    }

    public void setCheckState(UpdateCheckState state) {
        ContentValues values = new ContentValues();
        values.put("state", state.ordinal());
        values.put("lastUpdatedTime", System.currentTimeMillis());
        // No selection, so every row under the check-state URI takes the new state and the current
        // wall-clock time.
        mContext.getContentResolver().update(CheckingStateColumns.CONTENT_URI, values, null, null);
    }

    public void setPackageState(String pkgName, UpdateState updateState) {
        final String[] selectionArgs = new String[] { pkgName };
        final ContentValues values = new ContentValues();
        values.put("pkgName", pkgName);
        values.put("updateState", updateState.ordinal());
        // Updates only rows whose pkgName matches the bound argument; writing pkgName again leaves
        // the key unchanged.
        mContext.getContentResolver().update(
                PackageStateColumns.CONTENT_URI, values,
                "pkgName=?", selectionArgs);
    }

    public void setAllPackageStates(UpdateState state) {
        final ContentValues values = new ContentValues();
        values.put("updateState", state.ordinal());
        // Applies the state to every package row.
        mContext.getContentResolver().update(
                PackageStateColumns.CONTENT_URI, values, null, null);
    }

    public void removePackageState(String pkgName) {
        final String[] selectionArgs = new String[] { pkgName };
        // Deletes by exact package name through a bound argument.
        mContext.getContentResolver().delete(PackageStateColumns.CONTENT_URI,
                "pkgName=?", selectionArgs);
    }

    public CheckingState getCheckState() {
        final CheckingState checkState = new CheckingState();
        final String[] projection = new String[] { "state", "lastUpdatedTime" };
        Cursor cursor = mContext.getContentResolver().query(
                CheckingStateColumns.CONTENT_URI, projection, null, null, null);

        try {
            // Only the first row is read; if the query fails or is empty, the result keeps a null
            // checkState and a time of 0.
            if (cursor != null && cursor.moveToFirst()) {
                // Index 0 is state and 1 is lastUpdatedTime, following the projection order.
                checkState.checkState = UpdateCheckState.values()[cursor.getInt(0)];
                checkState.lastUpdatedTime = cursor.getLong(1);
            } else {
                Log.e(TAG, "Error querying update state");
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return checkState;
    }

    public int getUpdateCount() {
        final String countCol = "count";
        // Asks the provider for a single aggregate row; a failed query leaves the count at 0.
        Cursor c = mContext.getContentResolver().query(PackageStateColumns.CONTENT_URI,
                new String[]{"count(*) AS " + countCol}, null, null, null);

        int count = 0;

        try {
            if (c != null && c.moveToFirst()) {
                count = c.getInt(0);
            } else {
                Log.e(TAG, "Error querying update count");
            }

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return count;
    }

    public Map<String, PackageUpdate> getUpdatingPackages() {
        // Starts as the immutable empty map, which is what a failed query returns.
        Map<String, PackageUpdate> packages = Collections.emptyMap();
        // Selects rows by the ordinal of UPDATING, passed as text to the bound argument.
        String[] selectionArgs = { Integer.toString(UpdateState.UPDATING.ordinal()) };
        Cursor cursor = mContext.getContentResolver().query(
                PackageStateColumns.CONTENT_URI,
                new String[] { "pkgName", "updateState" },
                "updateState=?", selectionArgs, null);

        try {
            if (cursor != null) {
                packages = new HashMap<String, PackageUpdate>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String pkgName = cursor.getString(0);
                    int updateState = cursor.getInt(1);
                    // A repeated package name keeps the last row read.
                    packages.put(pkgName, new PackageUpdate(pkgName, updateState));
                }
            } else {
                Log.e(TAG, "Error querying updatable packages");
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return packages;
    }

    public void resetPackages(List<String> packageNames) {
        // Adds rows without deleting existing ones.
        setPackages(packageNames, false);
    }

    public void setPackages(List<String> packageNames, boolean clearExisting) {
        if(clearExisting) {
            // Clearing removes every package row before the new ones go in.
            mContext.getContentResolver().delete(PackageStateColumns.CONTENT_URI, null, null);
        }

        List<ContentValues> packageList = new ArrayList<ContentValues>();
        for(String pkgName : packageNames) {
            ContentValues values = new ContentValues();
            values.put("pkgName", pkgName);
            values.put("updateState", PackageStateColumns.UpdateState.NOT_UPDATING.ordinal());
            packageList.add(values);
        }

        // One bulk insert; every new row starts as NOT_UPDATING, and an empty list inserts
        // nothing.
        mContext.getContentResolver().bulkInsert(PackageStateColumns.CONTENT_URI,
            packageList.toArray(new ContentValues[packageList.size()]));
    }

    private static class StateObserver extends ContentObserver {

        UpdateStateListener listener;

        public StateObserver(Handler handler, UpdateStateListener stateListener) {
            super(handler);
            listener = stateListener;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Without a URI neither branch matches, so no callback fires.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Exact match only: a URI with an appended segment reaches neither callback.
            if (CheckingStateColumns.CONTENT_URI.equals(uri)) {
                listener.onStateChanged();
            } else if (PackageStateColumns.CONTENT_URI.equals(uri)) {
                listener.onPackageChanged();
            }
        }
    }

    /** Callback interface for handling update table modifications
     *
     */
    public static abstract class UpdateStateListener {

        /**
         * Set by registerListener and read by unregisterListener.
         */
        protected StateObserver observer;

        /**
         * Called when a package is added/changed/deleted in the list of packages
         */
        public abstract void onPackageChanged();

        /**
         * Called when the UpdateCheck state has changed
         */
        public abstract void onStateChanged();
    }

    public static class PackageUpdate {
        public String packageName;
        public UpdateState updateState;

        public PackageUpdate(String packageName, int updateState) {
            this.packageName = packageName;
            // Maps the stored ordinal back to the enum constant.
            this.updateState = UpdateState.values()[updateState];
        }
    }

    public static class CheckingState {
        /**
         * Null when getCheckState found no row.
         */
        public UpdateCheckState checkState;
        /**
         * Wall-clock milliseconds from setCheckState; 0 when no row was found.
         */
        public long lastUpdatedTime;
    }
}
