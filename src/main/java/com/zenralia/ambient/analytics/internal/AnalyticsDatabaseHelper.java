/*
 * Creates and versions the SQLite file "analytics.db", which holds events, extra label and value
 * rows tied to an event, and a client id table. The constructor declares schema version 1,
 * onCreate builds all three tables the first time the file is opened, and onUpgrade steps through
 * each version above the old one and throws on any version it does not know.
 */
package com.zenralia.ambient.analytics.internal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Manages the analytics database.
 */
public class AnalyticsDatabaseHelper extends SQLiteOpenHelper {

    public AnalyticsDatabaseHelper(Context context) {
        // Raising this version number is what makes onUpgrade run; the null factory means default
        // cursors are used.
        super(context, "analytics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + "event_table" + "(" +
                "_id INTEGER PRIMARY KEY NOT NULL," +
                "event_category TEXT DEFAULT NULL," +
                "event_action TEXT DEFAULT NULL," +
                "event_time LONG" +
                ");");

        // Each row points at an event_table _id through event_identifier, so one event can carry
        // several label and value rows.
        db.execSQL("CREATE TABLE " + "event_custom_table" + "(" +
                "_id INTEGER PRIMARY KEY NOT NULL," +
                "event_identifier INTEGER, "+
                "event_label TEXT," +
                "event_value_float REAL, " +
                "event_value_text TEXT," +
                "FOREIGN KEY (event_identifier) REFERENCES event_table (_id)"+
                ");");

        db.execSQL("CREATE TABLE id_table" + "(" +
                "_id INTEGER PRIMARY KEY NOT NULL," +
                "client_id TEXT DEFAULT NULL" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Going from 1 to 2, for example, reaches version 2, which falls into the default branch
        // and throws.
        for (int version = oldVersion + 1; version <= newVersion; ++version) {
            switch(version) {
                case 1:
                    break;
                default:
                    throw new IllegalStateException("Attempting upgrade to unsupported version: " + version);
            }
        }
    }
}
