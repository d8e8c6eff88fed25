/*
 * Exposes the analytics database through a content provider, with one URI per table, each built
 * from the host package name. onCreate registers each URI under a numeric code and fills one
 * column projection map per table. query, insert and delete switch on that code to choose the
 * table. An insert returns the new row's URI and notifies observers of it, and deleting an event
 * first removes its custom rows. getType returns null and update throws for every URI.
 */
package com.zenralia.ambient.analytics.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.zenralia.ambient.analytics.impl.AnalyticsDatabaseHelper;
import com.zenralia.ambient.provider.AnalyticsUris;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a simple content Provider implementation to store all the
 * event information.
 *
 * @see {@link AnalyticsUris}
 */
public class AnalyticsProvider
        extends ContentProvider
{
    /**
     * The uri matcher used to map the matching table to the given uri.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * The projection map for the event table
     */
    private static final Map<String, String> eventProjectionMap = new HashMap<String, String>();

    /**
     * The projection map for the id table
     */
    private static final Map<String, String> idProjectionMap = new HashMap<String, String>();

    /**
     * The projection map for the custom event table.
     */
    private static final Map<String, String> customEventProjectionMap =
            new HashMap<String, String>();

    /**
     * Created in onCreate; query, insert and delete all open the database through it, so none of
     * them can work before onCreate has run.
     */
    private AnalyticsDatabaseHelper databaseHelper;

    @Override
    public boolean onCreate()
    {
        // Only the authority and path of these URIs are used, to register them with the matcher.
        Uri eventsUri = AnalyticsUris.EventsTable.buildEventsUri(getContext().getPackageName());
        Uri clientIdUri = AnalyticsUris.ClientTable.buildClientIdUri(
                getContext().getPackageName());
        Uri customEventUri = AnalyticsUris.CustomEventsTable.buildCustomEventsUri(
                getContext().getPackageName());

        // Codes 1000, 1001 and 1002 select the event, client id and custom event tables; query,
        // insert and delete switch on these same numbers.
        uriMatcher.addURI(
                eventsUri.getAuthority(),
                eventsUri.getPath(),
                1000);
        uriMatcher.addURI(
                clientIdUri.getAuthority(),
                clientIdUri.getPath(),
                1001);
        uriMatcher.addURI(
                customEventUri.getAuthority(),
                customEventUri.getPath(),
                1002);

        // Event projection map
        eventProjectionMap.put("_id", "_id");
        // The keys are the only column names callers may request, and each maps to the column
        // actually read.
        eventProjectionMap.put("event_category", "event_category");
        eventProjectionMap.put("event_action", "event_action");
        eventProjectionMap.put("event_time", "event_time");

        // Id projection map
        idProjectionMap.put("_id", "_id");
        idProjectionMap.put("client_id", "client_id");

        // Custom map
        customEventProjectionMap.put("_id", "_id");
        customEventProjectionMap.put("event_identifier", "event_identifier");
        customEventProjectionMap.put("event_label", "event_label");
        customEventProjectionMap.put("event_value_text", "event_value_text");
        customEventProjectionMap.put("event_value_float", "event_value_float");

        // INITIALIZE DATABASES
        databaseHelper = new AnalyticsDatabaseHelper(getContext());

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // An unregistered URI matches as NO_MATCH (-1), falls to the default branch and throws.
        int code = uriMatcher.match(uri);
        // The first open runs the helper's onCreate or onUpgrade if the file is new or its version
        // is outdated.
        SQLiteDatabase database = databaseHelper.getReadableDatabase();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        switch(code)
        {
            case 1000:
                // Asking for a column missing from the map makes the query throw
                // IllegalArgumentException; a null projection returns every mapped column.
                queryBuilder.setProjectionMap(eventProjectionMap);
                queryBuilder.setTables("event_table");
                break;
            case 1001:
                queryBuilder.setProjectionMap(idProjectionMap);
                queryBuilder.setTables("id_table");
                break;
            case 1002:
                queryBuilder.setProjectionMap(customEventProjectionMap);
                queryBuilder.setTables("event_custom_table");
                break;
            default:
                throw new UnsupportedOperationException("Unable to query " + uri.toString());
        }

        // No grouping, having or limit is applied; selection, its arguments and sortOrder are
        // passed straight through.
        return queryBuilder.query(
                database,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder,
                null);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any of these URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues)
    {
        Uri result = null;
        int code = uriMatcher.match(uri);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        switch(code)
        {
            case 1000:
                // insert returns the new row id, or -1 if the row was not added, and that number
                // becomes the last path segment; for example, row 7 gives the events URI followed
                // by /7.
                long pk = sqLiteDatabase.insert("event_table", null, contentValues);
                result = AnalyticsUris
                        .EventsTable.buildEventsUri(getContext().getPackageName())
                        .buildUpon().appendPath(String.valueOf(pk)).build();
                // Observers registered on this row URI, or on an ancestor with descendants
                // included, are told of the insert.
                getContext().getContentResolver().notifyChange(result, null);
                break;
            case 1001:
                long rowId = sqLiteDatabase.insert("id_table", null, contentValues);
                result = AnalyticsUris
                        .ClientTable.buildClientIdUri(getContext().getPackageName())
                        .buildUpon().appendPath(String.valueOf(rowId)).build();
                getContext().getContentResolver().notifyChange(result, null);
                break;
            case 1002:
                long customPk = sqLiteDatabase
                        .insert("event_custom_table", null, contentValues);
                result = AnalyticsUris
                        .CustomEventsTable.buildCustomEventsUri(getContext().getPackageName())
                        .buildUpon().appendPath(String.valueOf(customPk)).build();
                getContext().getContentResolver().notifyChange(result, null);
                break;
            default:
                throw new UnsupportedOperationException("Unable to insert " + uri.toString());
        }

        return result;
    }

    /**
     * The selection argument is ignored. The selectionArgs array must hold exactly one value,
     * matched against _id for codes 1000 and 1001, or against event_identifier for code 1002.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deletedRows = 0;
        int code = uriMatcher.match(uri);
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        switch(code)
        {
            case 1000:
                // The custom rows go first, through the resolver to the custom events URI this
                // provider registered as code 1002, using the same single id. Removing them before
                // the event row means no custom row is left pointing at a deleted event.
                getContext()
                        .getContentResolver()
                        .delete(
                                AnalyticsUris.CustomEventsTable.buildCustomEventsUri(getContext().getPackageName()),
                                "event_identifier=?",
                                selectionArgs);
                // The returned count covers only event rows; custom rows removed just above are
                // not included.
                deletedRows = sqLiteDatabase.delete(
                        "event_table",
                        "_id=?",
                        selectionArgs);
                break;
            case 1001:

                deletedRows = sqLiteDatabase.delete(
                        "id_table",
                        "_id=?",
                        selectionArgs);
                break;
            case 1002:
                // Removes every custom row belonging to one event, not a single custom row chosen
                // by its own _id.
                deletedRows = sqLiteDatabase.delete(
                        "event_custom_table",
                        "event_identifier=?",
                        selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update uri for " + uri.toString());
        }

        return deletedRows;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // Rows can only be inserted or deleted here, so every update request throws.
        throw new UnsupportedOperationException("Cannot update uri for " + uri.toString());
    }
}
