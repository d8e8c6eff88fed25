/*
 * Serves two SQLite tables under one content authority: an update-check state table and a table of
 * packages that have updates. Each operation matches the uri with URI_MATCHER, works on the
 * matching table through dbHelper, and calls notifyChange after writing, so cursors registered by
 * query are told to reload. The state table allows only query and update; insert, bulkInsert and
 * delete on it throw UnsupportedOperationException. dbHelper is created in onCreate, which must
 * run before any other method.
 */
package com.dratano.themestore.update;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

/**
 * Provider for the update check state table and the table of packages that require an update.
 */
public class UpdateProvider extends ContentProvider {
    private static final String TAG = UpdateProvider.class.getSimpleName();

    /**
     * Created in onCreate; each operation asks it for a readable or writable database.
     */
    private UpdateDatabaseHelper dbHelper;

    private final Handler mHandler = new Handler();

    /**
     * These are the codes URI_MATCHER returns; an unknown uri yields NO_MATCH, which no case below
     * handles.
     */
    private static final int MATCH_STATE = 1;
    private static final int MATCH_THEMES_UPDATABLE = 2;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URI_MATCHER.addURI("com.dratano.theme.store.update", "state/", MATCH_STATE);
        URI_MATCHER.addURI("com.dratano.theme.store.update", "updatableThemes/", MATCH_THEMES_UPDATABLE);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new UpdateDatabaseHelper(getContext());

        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = URI_MATCHER.match(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (match) {
            case MATCH_STATE:
                throw new UnsupportedOperationException("Cannot insert rows into state table");

            case MATCH_THEMES_UPDATABLE:
                // The row id from db.insert is not used; the returned uri is built from the
                // pkgName value instead.
                db.insert("UpdatableThemes", null, values);
                break;
        }

        getContext().getContentResolver().notifyChange(uri, null);

        // create uri for inserted row
        return Uri.parse(UpdateContract.PackageStateColumns.CONTENT_URI + "/" + values.get("pkgName"));
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int match = URI_MATCHER.match(uri);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // OR IGNORE makes SQLite skip a row that breaks a table constraint instead of failing the
        // batch. The statement is compiled once and reused for every row.
        SQLiteStatement sqLiteStatement = db.compileStatement("INSERT OR IGNORE INTO UpdatableThemes (pkgName,updateState) VALUES (?, ?)");

        switch(match) {
            case MATCH_STATE:
                // The statement is closed before the throw so it is released.
                sqLiteStatement.close();
                throw new UnsupportedOperationException("Cannot insert rows into state table");
            case MATCH_THEMES_UPDATABLE:
                try {
                    // A single transaction means the batch commits as a whole. A missing pkgName
                    // or updateState throws, is logged, and endTransaction then rolls back every
                    // row; 0 is returned and nothing is notified.
                    db.beginTransaction();
                    for (int index = 0; index < values.length; index++) {
                        // Bindings are cleared before each row so no value from the previous row
                        // carries over.
                        sqLiteStatement.clearBindings();
                        sqLiteStatement.bindString(1, values[index].getAsString("pkgName"));
                        sqLiteStatement.bindLong(2, values[index].getAsLong("updateState"));
                        sqLiteStatement.executeInsert();
                    }
                    // Reached only when every row ran without throwing; this mark is what lets
                    // endTransaction commit.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e(TAG, "Could not bulk insert into udpatable table", e);
                    return 0;
                } finally {
                    db.endTransaction();
                    sqLiteStatement.close();
                }
                break;
        }

        // For the package table, this notification is reached only after the batch committed.
        getContext().getContentResolver().notifyChange(uri, null);

        // Returns the input count even when rows were ignored.
        return values.length;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Construct a query, this will return a cursor over the full result set

        Cursor ret = null;
        // The uri picks the table; the caller's projection, selection, arguments and sort order
        // pass straight through to the query.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        switch (URI_MATCHER.match(uri)) {
            case MATCH_STATE:
                queryBuilder.setTables("updateState");
                break;
            case MATCH_THEMES_UPDATABLE:
                queryBuilder.setTables("UpdatableThemes");
                break;
            default:
                // An unknown uri returns null instead of a cursor.
                return ret;
        }

        ret = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        if (ret != null) {
            // Binds the cursor to the uri so the notifyChange calls in insert, bulkInsert, delete
            // and update reach its observers.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return ret;
    }

    @Override
    public String getType(Uri uri) {
        String type = null;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_STATE:
                // The state uri gets a single-item type and the package uri a directory type; any
                // other uri returns null.
                type = "vnd.android.cursor.item/state";
                break;
            case MATCH_THEMES_UPDATABLE:
                type = "vnd.android.cursor.dir/updatableThemes";
                break;
        }

        return type;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = 0;
        SQLiteDatabase db;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_STATE:
                throw new UnsupportedOperationException("Cannot delete state row");
            case MATCH_THEMES_UPDATABLE:
                db = dbHelper.getWritableDatabase();
                Cursor c = db.query("UpdatableThemes",
                        new String[]{"pkgName"},
                        selection, selectionArgs, null, null, null);

                if (c == null) {
                    // A null cursor leaves rows at 0 and sends no notification.
                    break;
                }

                if (c.moveToFirst()) {
                    int index = c.getInt(0);
                    String query = "pkgName=" + index;
                    db.delete("UpdatableThemes", query, null);
                }
                c.close();

                // finally delete the matching rows from the updatable table
                rows = db.delete("UpdatableThemes", selection, selectionArgs);
                // Observers are notified whenever this point is reached, even when no row was
                // removed.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
        }
        // The count from the selection-based delete, or 0 for an unknown uri or a null cursor.
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int rows = 0;

        switch (URI_MATCHER.match(uri)) {
            case MATCH_STATE:
                String selectStr = null;
                String[] args = null;
                // only update when the state actually changes
                if (contentValues.get("state") != null) {
                    // Comparing against the new value skips rows already in that state. If the
                    // stored state is 1 and 1 is written, 0 rows change and no one is notified;
                    // writing 0 changes the row and notifies. The caller's selection and arguments
                    // are not used for this table.
                    selectStr = "state!=?";
                    args = new String[]{contentValues.getAsString("state")};
                }

                // Without a "state" key the selection is null, so every row of updateState is
                // updated.
                rows = db.update("updateState", contentValues, selectStr, args);

                if (rows > 0) { // if we did actually do an update notify the watchers
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;

            case MATCH_THEMES_UPDATABLE:
                // Package rows use the caller's selection, and observers are notified only when at
                // least one row changed.
                rows = db.update("UpdatableThemes", contentValues, selection, selectionArgs);
                if (rows > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
        }

        // Returns 0 for an unknown uri.
        return rows;
    }
}
