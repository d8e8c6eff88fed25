package com.zenralia.ambient.analytics;

import android.content.Context;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.Api;
import com.zenralia.ambient.common.api.CommonStatusCodes;
import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Result;

public interface AnalyticsApi {
    /**
     * Descriptor name for this API.
     */
    public static final String DESCRIPTOR = "AnalyticsApi";

    /**
     * Indicates success, or the reason for an error.
     */
    public static final class StatusCodes extends CommonStatusCodes {
        /**
         * Holder of constants only. It is never instantiated.
         */
        private StatusCodes() {
        }

        /**
         * Analytics collection disabled by system setting.
         */
        public static final int STATS_NOT_ENABLED = 10000;
        /**
         * Invalid or missing API token specified in the manifest.
         */
        public static final int INVALID_API_TOKEN = 10001;
        /**
         * Quota for stored analytics exceeded.
         */
        public static final int EXCEEDED_QUOTA = 10002;
        /**
         * There was something incorrect about the arguments passed to the injection
         */
        public static final int INVALID_ARGUMENTS = 10003;


        /**
         * Codes here are matched before falling back to CommonStatusCodes. A common code with the
         * same value would therefore get this text instead.
         */
        public static String getStatusCodeString(final int statusCode) {
            switch (statusCode) {
                case STATS_NOT_ENABLED:
                    return "Analytics collection disabled by system settings.";
                case INVALID_API_TOKEN:
                    return "API token specified in manifest invalid or missing.";
                case EXCEEDED_QUOTA:
                    return "Quota for stored analytics exceeded.";
                case INVALID_ARGUMENTS:
                    // INVALID_ARGUMENTS maps to a generic internal-error message.
                    return "An internal error occurred.";
                default:
                    return CommonStatusCodes.getStatusCodeString(statusCode);
            }
        }
    }

    /**
     * All of the customization options are in this object.
     */
    public static final class Options implements Api.ApiOptions.NotRequiredOptions {
        /**
         * This boolean flag indicates whether debug mode is on.
         */
        private final boolean debug;

        /**
         * The only option is the debug flag, fixed at construction.
         */
        public Options(final boolean debug) {
            this.debug = debug;
        }

        public final boolean isDebug() {
            return this.debug;
        }
    }

    /**
     * sends an analytics event to storage.
     *
     * @param event The {@link com.zenralia.ambient.analytics.Event} to be sent
     *
     * @return The pending result of sending the event.
     */
    public PendingResult<Result> sendEvent(AmbientApiClient apiClient, final Event event);

    /**
     * @return The install id for this app
     */
    public String getInstallId(Context context);
}
