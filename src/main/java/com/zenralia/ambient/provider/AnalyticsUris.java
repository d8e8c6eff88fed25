package com.zenralia.ambient.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contains constant values for dealing with Analytics uri-based content providers.
 */
public final class AnalyticsUris {


    private static final String CONTENT_PATH = "analytics";
    private static final String CONTENT_SCHEME = "content";
    /**
     * Builds the base analytics uri for a given authority
     *
     * @param authority The authority of the content provider
     * @return The URI for the base content
     */
    public static Uri buildBaseUri(String authority) {
        return Uri.parse(CONTENT_SCHEME + "://" + authority + "/" + CONTENT_PATH);
    }

    /**
     * Represents the table holding the app's install id
     */
    public static final class ClientTable implements BaseColumns {

        private static final String CLIENT_PATH = "id";

        public final static String COLUMN_CLIENT_ID = "client_id";

        /**
         * Only the client id column is projected, without _ID.
         */
        public static final String[] PROJECTION = {
                COLUMN_CLIENT_ID
        };

        public static Uri buildClientIdUri(String authority) {
            return Uri.withAppendedPath(AnalyticsUris.buildBaseUri(authority), CLIENT_PATH);
        }
    }

    /**
     * Represents the table holding events by category and action.
     */
    public static final class EventsTable implements BaseColumns {

        private static final String EVENTS_PATH = "events";

        /**
         * The qualified names make these forward references legal. Being compile-time constants,
         * they are inlined, so the array never holds null.
         */
        public static final String[] PROJECTION = {
                EventsTable._ID,
                EventsTable.COLUMN_EVENT_CATEGORY,
                EventsTable.COLUMN_EVENT_ACTION,
                EventsTable.COLUMN_EVENT_TIME
        };

        public static Uri buildEventsUri(String authority) {
            return Uri.withAppendedPath(AnalyticsUris.buildBaseUri(authority), EVENTS_PATH);
        }

        public static final String COLUMN_EVENT_CATEGORY = "event_category";
        public static final String COLUMN_EVENT_ACTION = "event_action";
        public static final String COLUMN_EVENT_TIME = "event_time";
    }

    /**
     * Represents the table holding custom events.
     */
    public static final class CustomEventsTable implements BaseColumns {

        private static final String CUSTOM_EVENTS_PATH = "events_custom";

        public static final String[] PROJECTION = {
                CustomEventsTable._ID,
                CustomEventsTable.COLUMN_EVENT_ID,
                CustomEventsTable.COLUMN_EVENT_LABEL,
                CustomEventsTable.COLUMN_EVENT_VALUE_TEXT,
                CustomEventsTable.COLUMN_EVENT_VALUE_FLOAT
        };

        public static Uri buildCustomEventsUri(String authority) {
            return Uri.withAppendedPath(AnalyticsUris.buildBaseUri(authority), CUSTOM_EVENTS_PATH);
        }

        public static final String COLUMN_EVENT_ID = "event_identifier";
        public static final String COLUMN_EVENT_LABEL = "event_label";
        public static final String COLUMN_EVENT_VALUE_TEXT = "event_value_text";
        public static final String COLUMN_EVENT_VALUE_FLOAT = "event_value_float";
    }


}
