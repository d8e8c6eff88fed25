/*
 * Creates the SQLite schema for update tracking: a one-row table holding the check state and its
 * last change time, and a table of updatable theme packages keyed by package name. onCreate builds
 * both tables and then seeds the state row, so the state table starts with one row on a fresh
 * database.
 */
package com.dratano.themestore.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratano.themestore.update.UpdateContract.CheckingStateColumns.UpdateCheckState;

public class UpdateDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = UpdateDatabaseHelper.class.getName();

    public UpdateDatabaseHelper(Context context) {
        // Version 1; onUpgrade is empty, so raising this number would keep the old schema
        // unchanged.
        super(context, "updates.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE updateState (state INTEGER DEFAULT 0, lastUpdatedTime INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE UpdatableThemes (pkgName TEXT PRIMARY KEY, updateState INTEGER DEFAULT 0 )");
        DefaultStateInserter.insertDefaultState(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // There is only one version of the db
    }

    public static class DefaultStateInserter {

        public static void insertDefaultState(SQLiteDatabase db) {
            ContentValues values = new ContentValues();
            // Stored as the enum ordinal, so reordering UpdateCheckState constants changes what
            // existing rows mean.
            values.put("state", UpdateCheckState.IDLE.ordinal());
            values.put("lastUpdatedTime", 0);

            db.insert("updateState", null, values);
        }
    }
}
