package com.dratano.themestore.update;

import android.net.Uri;

/**
 * Contract class for interacting with {@link com.dratano.themestore.update.UpdateProvider}.
 * Unless you are implementing your own provider, this class should be used when working
 * with {@link android.content.ContentResolver#query(android.net.Uri, String[], String, String[], String)}.
 */
public class UpdateContract {
    /**
     * This authority must match the one UpdateProvider registers in its URI matcher.
     */
    public static final Uri AUTHORITY_URI = Uri.parse("content://com.dratano.theme.store.update");

    /**
     * Constants for the state table, which tracks if the store is checking for updates
     */
    public static class CheckingStateColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "state");

        /**
         * Each constant carries its numeric code explicitly, so reordering the constants doesn't
         * change the code.
         */
        public static enum UpdateCheckState {
            IDLE(0),
            CHECKING_FOR_UPDATES(1);

            public int value;
            private UpdateCheckState(int val) {
                value = val;
            }
        }
    }

    /**
     * Constants for updatable packages table
     */
    public static class PackageStateColumns {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, "updatableThemes");

        /**
         * NOT_UPDATING is 0 and UPDATING is 1. Keep these codes distinct when adding states.
         */
        public static enum UpdateState {
            NOT_UPDATING(0),
            UPDATING(1);

            public int value;
            private UpdateState(int val) {
                value = val;
            }
        }
    }
}
