package com.zenralia.ambient.internal;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Common values related to the Analytics provider
 */
public final class AnalyticsContract {

    private AnalyticsContract() {}

    public static final class AnalyticsEventContract implements BaseColumns {

        /**
         * Column names for event rows, starting with "_id" as BaseColumns uses.
         */
        public static final String[] ALL_FIELDS = {
                "_id",
                "event_category",
                "event_action",
                "event_time"
        };

        private AnalyticsEventContract() {}

        public static Uri eventsUri(String providerAuthority) {
            return Uri.withAppendedPath(analyticsUri(providerAuthority), "events");
        }
    }

    public static final class AnalyticsCustomFieldContract implements BaseColumns {

        /**
         * Custom-field rows carry both a text value and a float value column.
         */
        public static final String[] ALL_FIELDS = {
                "_id",
                "event_identifier",
                "event_label",
                "event_value_text",
                "event_value_float"
        };

        private AnalyticsCustomFieldContract() {}

        /**
         * Uri for creating custom field entries for the given event
         */
        public static Uri customFieldsUri(String providerAuthority) {
            return Uri.withAppendedPath(analyticsUri(providerAuthority), "events_custom");
        }
    }

    public static final class AnalyticsIdContract implements BaseColumns {

        public static final String[] ALL_FIELDS = {
                "client_id"
        };

        private AnalyticsIdContract() {}

        /**
         * Uri for analytics id
         */
        public static Uri idUri(String providerAuthority) {
            return Uri.withAppendedPath(analyticsUri(providerAuthority), "id");
        }
    }

    public static Uri analyticsUri(String providerAuthority) {
        // The authority is concatenated into the string as given, so it must already be a valid
        // URI authority.
        return Uri.parse("content://" + providerAuthority + "/analytics");
    }
}
