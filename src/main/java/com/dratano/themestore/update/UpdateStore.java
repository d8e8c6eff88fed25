/*
 * Wraps ContentResolver calls for two provider tables: a checking-state row holding a state and a
 * timestamp, and a per-package table of update states. Enum values are stored as their ordinals
 * and turned back into enums by indexing values(), so stored rows depend on the order of the enum
 * constants. Writers use update, delete and bulkInsert, and readers close each cursor in a finally
 * block. Each listener is wrapped in a ContentObserver on the main looper and registered on both
 * content URIs, so its callbacks run on the main thread.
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

public class UpdateStore {

    private static final String TAG = UpdateStore.class.getSimpleName();

    private Context mContext;

    /**
     * addListener fills mContentObserver and removeListener unregisters it, so removeListener
     * relies on an earlier addListener for the same listener.
     */
    public abstract static class UpdateListener {

        protected MyObserver mContentObserver;

        public abstract void onStateChanged();

        public abstract void onPackageCountChanged();
    }

    /**
     * If getCheckingState finds no row, state stays null and lastUpdatedInMillis stays 0.
     */
    public static class CheckingStateAndTime {
        public CheckingStateColumns.UpdateCheckState state;
        public long lastUpdatedInMillis;
    }

    public static class PackageUpdateInfo {
        public String pkgName;
        public UpdateState updateState;

        /**
         * state must be a valid UpdateState ordinal: 0 maps to the first constant, and a value
         * past the last constant throws ArrayIndexOutOfBoundsException.
         */
        public PackageUpdateInfo(String pkgName, int state) {
            this.pkgName = pkgName;
            this.updateState = UpdateState.values()[state];
        }
    }

    public UpdateStore(Context context) {
        mContext = context;
    }

    public void addListener(UpdateListener l) {
        // The main-looper Handler makes onChange, and so the listener callbacks, run on the main
        // thread. Both URIs are registered with notifyForDescendants false.
        MyObserver contentObserver = new MyObserver(new Handler(mContext.getMainLooper()), l);

        // save a handle to our content observer in the UpdateListener
        // so it can be unregistered later
        l.mContentObserver = contentObserver;

        // observe changes in the state table
        mContext.getContentResolver().registerContentObserver(CheckingStateColumns.CONTENT_URI,
                false, contentObserver);

        // observe changes to updatable packages
        mContext.getContentResolver().registerContentObserver
                (PackageStateColumns.CONTENT_URI, false, contentObserver);
    }

    public void removeListener(UpdateListener l) {
        mContext.getContentResolver().unregisterContentObserver(l.mContentObserver);
    }

    /**
     * Stores the new state's ordinal and stamps lastUpdatedTime with wall-clock milliseconds,
     * passing no selection.
     */
    public void changeCheckingState(UpdateCheckState updateCheckState) {
        ContentValues values = new ContentValues();
        values.put("state", updateCheckState.ordinal());
        values.put("lastUpdatedTime",
                System.currentTimeMillis());

        mContext.getContentResolver().update(CheckingStateColumns.CONTENT_URI, values, null, null);
    }

    /**
     * Matches only the row with this pkgName, which is bound as an argument rather than spliced
     * into the where clause.
     */
    public void changePackageState(String pkgName, UpdateState updateState) {
        String where = "pkgName=?";
        String[] whereArgs = new String[] {
                pkgName
        };
        ContentValues values = new ContentValues();
        values.put("pkgName", pkgName);
        values.put("updateState", updateState.ordinal());
        mContext.getContentResolver().update(PackageStateColumns.CONTENT_URI, values, where,
                whereArgs);
    }

    public void changePackageStateForAll(UpdateState updateState) {
        ContentValues values = new ContentValues();
        values.put("updateState", updateState.ordinal());
        mContext.getContentResolver().update(PackageStateColumns.CONTENT_URI, values,
                null, null);
    }

    public void deletePackageState(String pkgName) {
        String where = "pkgName=?";
        String[] whereArgs = new String[] {
                pkgName
        };

        mContext.getContentResolver().delete(PackageStateColumns.CONTENT_URI, where, whereArgs);
    }

    public CheckingStateAndTime getCheckingState() {
        CheckingStateAndTime info = new CheckingStateAndTime();

        String[] projection = {
                "state",
                "lastUpdatedTime"
        };

        Cursor c = mContext.getContentResolver().
                query(CheckingStateColumns.CONTENT_URI, projection, null, null, null);
        try {
            if (c != null && c.moveToFirst()) {
                // Columns are read by index, so 0 and 1 must follow the projection order: state,
                // then lastUpdatedTime.
                info.state = CheckingStateColumns.UpdateCheckState.values()[c.getInt(0)];
                info.lastUpdatedInMillis = c.getLong(1);
            } else {
                Log.e(TAG, "Error querying update state");
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return info;

    }

    /**
     * Reads a single count(*) column with no selection, and returns 0 when the cursor is null or
     * has no row.
     */
    public int getNumPackagesReadyForUpdate() {

        int numToUpdate = 0;
        String[] projection = {
                "count(*) AS count"
        };

        Cursor c = mContext.getContentResolver().
                query(PackageStateColumns.CONTENT_URI, projection, null, null, null);
        try {
            if (c != null && c.moveToFirst()) {
                numToUpdate = c.getInt(0);
            } else {
                Log.e(TAG, "Error querying update count");
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return numToUpdate;
    }

    public Map<String, PackageUpdateInfo> getPackagesReadyForUpdate() {

        // Starts as the immutable empty map, so a failed query returns an empty map rather than
        // null, and that map cannot be added to.
        Map<String, PackageUpdateInfo> updateInfo = Collections.emptyMap();

        // Only rows whose updateState equals the UPDATING ordinal are returned, with the ordinal
        // passed as a string argument.
        String selection = "updateState=?";
        String[] selectionArgs = {
                Integer.toString(UpdateState.UPDATING.ordinal())
        };

        String[] projection = {
                "pkgName",
                "updateState"
        };

        Cursor c = mContext.getContentResolver().
                query(PackageStateColumns.CONTENT_URI, projection, selection, selectionArgs, null);
        try {
            if (c != null) {
                // Sized from getCount. A repeated pkgName would keep only the last row read.
                updateInfo = new HashMap<String, PackageUpdateInfo>(c.getCount());

                while (c.moveToNext()) {
                    String pkgName = c.getString(0);
                    int updateState = c.getInt(1);
                    updateInfo.put(pkgName, new PackageUpdateInfo(pkgName, updateState));
                }
            } else {
                Log.e(TAG, "Error querying updatable packages");
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return updateInfo;
    }

    public void insertUpdatablePackages(List<String> packageNames) {
        insertUpdatablePackages(packageNames, false);
    }

    /**
     * With deleteExisting, a delete with no selection is issued before inserting. Every inserted
     * row starts as NOT_UPDATING. An empty list still issues a bulkInsert with an empty array.
     */
    public void insertUpdatablePackages(List<String> packageNames, boolean deleteExisting) {
        if (deleteExisting) {
            mContext.getContentResolver().delete(UpdateContract.PackageStateColumns.CONTENT_URI,
                    null, null);
        }
        List<ContentValues> valueList = new ArrayList<ContentValues>(packageNames.size());
        for (String pkgName : packageNames) {
            ContentValues values = new ContentValues();
            values.put("pkgName", pkgName);
            values.put("updateState", UpdateState.NOT_UPDATING.ordinal());
            valueList.add(values);
        }

        mContext.getContentResolver().bulkInsert(UpdateContract.PackageStateColumns.CONTENT_URI,
                valueList.toArray(new ContentValues[valueList.size()]));

    }

    private static class MyObserver extends ContentObserver {

        UpdateListener mListener;

        public MyObserver(Handler handler, UpdateListener listener) {
            super(handler);
            mListener = listener;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Forwards to the two-argument form with a null uri. That form calls the listener only
            // when the uri equals one of the two content URIs.
            onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {

            // Dispatch uses exact URI equality, so a notification on a URI with an appended path
            // calls neither callback.
            if (CheckingStateColumns.CONTENT_URI.equals(uri)) {
                mListener.onStateChanged();
            } else if (PackageStateColumns.CONTENT_URI.equals(uri)) {
                mListener.onPackageCountChanged();
            }
        }
    }
}
