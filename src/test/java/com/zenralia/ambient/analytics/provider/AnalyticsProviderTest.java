/*
 * Checks the app's analytics content provider only through ContentResolver calls on three URIs.
 * The one test inserts two events with insertEvent, attaches a float custom field to each and
 * stores a client id. It then deletes one event and queries every table: the other event, its
 * field and the client id must keep their values, and the deleted event's field must be gone.
 */
package com.zenralia.ambient.analytics.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK's analytics provider (job J7), reached through the app's content resolver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsProviderTest {
    /**
     * Three paths share one authority: events, the custom fields that belong to an event through
     * event_identifier, and client ids.
     */
    private static final Uri EVENTS = Uri.parse("content://com.dratano.themestore/analytics/events");
    private static final Uri CUSTOM = Uri.parse("content://com.dratano.themestore/analytics/events_custom");
    private static final Uri IDS = Uri.parse("content://com.dratano.themestore/analytics/id");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void storesReturnsAndDeletesEventsWithTheirFields() {
        long kept = insertEvent("store", "open");
        long removed = insertEvent("store", "close");
        // Each event gets one custom field, so the test can check that deleting an event takes its
        // field with it.
        for (long event : new long[]{kept, removed}) {
            ContentValues field = new ContentValues();
            field.put("event_identifier", event);
            field.put("event_label", "count");
            field.put("event_value_float", 2.5);
            resolver.insert(CUSTOM, field);
        }
        ContentValues id = new ContentValues();
        id.put("client_id", "client-1");
        Uri idRow = resolver.insert(IDS, id);
        // The insert must return a row URI under IDS, the same form insertEvent relies on when it
        // parses an event row's id.
        assertTrue(idRow.toString().startsWith(IDS + "/"));

        // No selection is given, only the id as a selection argument, and exactly one row must be
        // deleted: the removed event's.
        assertEquals(1, resolver.delete(EVENTS, null, new String[]{String.valueOf(removed)}));

        Cursor events = resolver.query(EVENTS, new String[]{"_id", "event_action", "event_time"},
                null, null, "_id");
        assertEquals(1, events.getCount());
        events.moveToFirst();
        assertEquals(kept, events.getLong(0));
        assertEquals("open", events.getString(1));
        assertEquals(1234L, events.getLong(2));
        events.close();
        // The removed event's custom field must be gone too, though only the event itself was
        // deleted.
        Cursor fields = resolver.query(CUSTOM, null, "event_identifier=?",
                new String[]{String.valueOf(removed)}, null);
        assertEquals(0, fields.getCount());
        fields.close();
        fields = resolver.query(CUSTOM, new String[]{"event_label", "event_value_float"}, null, null, null);
        assertEquals(1, fields.getCount());
        fields.moveToFirst();
        assertEquals(2.5, fields.getDouble(1), 0);
        fields.close();
        Cursor ids = resolver.query(IDS, new String[]{"client_id"}, null, null, null);
        ids.moveToFirst();
        assertEquals("client-1", ids.getString(0));
        ids.close();
    }

    private long insertEvent(String category, String action) {
        ContentValues values = new ContentValues();
        values.put("event_category", category);
        values.put("event_action", action);
        values.put("event_time", 1234L);
        Uri row = resolver.insert(EVENTS, values);
        // parseId reads the id from the last path segment of the returned URI; a null URI fails
        // the test here.
        return ContentUris.parseId(row);
    }
}
