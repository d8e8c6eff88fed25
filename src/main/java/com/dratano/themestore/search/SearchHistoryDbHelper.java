/*
 * Opens and creates the SQLite database that holds search history in a single history table.
 * SQLiteOpenHelper calls onCreate for a new file, and calls onUpgrade or onDowngrade when the
 * stored version differs from DATABASE_VERSION. Any version path other than the known one drops
 * and recreates the table, which loses the stored history.
 */
package com.dratano.themestore.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SearchHistoryDbHelper extends SQLiteOpenHelper {
    private static final String TAG = SearchHistoryDbHelper.class.getName();

    private static final String SEARCH_DATABASE_NAME = "search_history.db";

    // for now we have no schema changes, so no upgrader needed
    private static final int DATABASE_VERSION = 1;

    public SearchHistoryDbHelper(Context context) {
        super(context, SEARCH_DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // NOCASE makes search_text compare case-insensitively. time_of_search defaults to the
        // SQLite insertion time, which is in UTC.
        db.execSQL("CREATE TABLE history (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "search_text TEXT COLLATE NOCASE," +
                "time_of_search DATETIME DEFAULT CURRENT_TIMESTAMP" +
                ")");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An old version of 1 keeps the table as it is; any other value drops it and recreates it
        // empty.
        switch (oldVersion) {
            case 1:
                // already the current schema, nothing to change
                break;
            default:
                Log.e(TAG, "Recreating db because unknown database version: " + oldVersion);
                dropHistoryTable(db);
                onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(TAG, "onDowngrade: Recreating db because unknown database version: " + oldVersion);
        // The drop has to come first because CREATE TABLE without IF NOT EXISTS fails when history
        // already exists.
        dropHistoryTable(db);
        onCreate(db);
    }

    private void dropHistoryTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS history");
    }
}
