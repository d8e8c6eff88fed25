package com.dratano.themestore.update;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratano.themestore.update.UpdateContract.CheckingStateColumns.UpdateCheckState;

public class UpdateOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = UpdateOpenHelper.class.getName();

    public UpdateOpenHelper(Context context) {
        // updates.db at schema version 1.
        super(context, "updates.db", null, 1);
    }

    /*
     * Database structure:
     *
     * Table A : Update Check State
     * State : Int, default 0
     * Last Updated time : Int, default 0
     *
     *
     * Table B - Updatable Themes
     * PackageName : String, primary key
     * Update state : Int, default 0
     */

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Has no key; onCreate seeds the only row it creates here.
        db.execSQL("CREATE TABLE updateState"
                + " (state INTEGER DEFAULT 0, "
                + "lastUpdatedTime INTEGER DEFAULT 0)");

        // pkgName is the primary key, so there is at most one row per package.
        db.execSQL("CREATE TABLE UpdatableThemes"
                + " (pkgName TEXT PRIMARY KEY, "
                + "updateState INTEGER DEFAULT 0 )");

        // seed initial state
        UpdateStateTable.insertSystemDefaults(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
            int oldVersion, int newVersion) {

    }

    public static class UpdateStateTable {

        /**
         * Seeds the state row as IDLE with time 0. The state is stored as an enum ordinal, so
         * reordering UpdateCheckState changes what stored rows mean.
         */
        public static void insertSystemDefaults(SQLiteDatabase db) {
            // insert system defaults in this method
            ContentValues values = new ContentValues();
            values.put("state",
                    UpdateCheckState.IDLE.ordinal());

            values.put("lastUpdatedTime", 0);

            db.insert("updateState", null, values);
        }
    }
}
