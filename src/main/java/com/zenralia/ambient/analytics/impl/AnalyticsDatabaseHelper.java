/*
 * Creates and versions the SQLite file "analytics.db" at schema version 1, holding three tables:
 * events, custom label/value rows tied to an event, and client ids.
 */
package com.zenralia.ambient.analytics.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This class will be responsible for creating the DB.
 */
public final class AnalyticsDatabaseHelper
        extends SQLiteOpenHelper
{
    public AnalyticsDatabaseHelper(Context context)
    {
        // The null argument selects the default cursor factory, and 1 is the schema version that
        // onUpgrade steps toward.
        super(
                context,
                "analytics.db",
                null,
                1);
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        sqLiteDatabase.execSQL("CREATE TABLE event_table("
                + "_id INTEGER PRIMARY KEY NOT NULL,"
                + "event_category TEXT DEFAULT NULL,"
                + "event_action TEXT DEFAULT NULL,"
                + "event_time LONG);");

        // Each custom row points at its parent event through event_identifier, and the provider
        // deletes custom rows by that column.
        sqLiteDatabase.execSQL("CREATE TABLE event_custom_table("
                + "_id INTEGER PRIMARY KEY NOT NULL,"
                + "event_identifier INTEGER, "
                + "event_label TEXT,"
                + "event_value_float REAL, "
                + "event_value_text TEXT,"
                + "FOREIGN KEY (event_identifier) "
                + "REFERENCES event_table (_id)"
                + ");");

        sqLiteDatabase.execSQL("CREATE TABLE id_table("
                + "_id INTEGER PRIMARY KEY NOT NULL,"
                + "client_id TEXT DEFAULT NULL"
                + ");");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Step through each version between the old and the new one
        int version = oldVersion + 1;
        // Walks each version after oldVersion up to newVersion. Version 1 needs no work, and any
        // higher target throws, so raising the helper's version requires a matching case here or
        // opening the database fails.
        while (version <= newVersion)
        {
            switch(version)
            {
                case 1:
                    version++;
                    continue;
                default:
                    throw new IllegalStateException("Attempting upgrade to unsupported version: "
                            + version);
            }
        }
    }
}
