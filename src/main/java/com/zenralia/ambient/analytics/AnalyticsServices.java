package com.zenralia.ambient.analytics;

import com.zenralia.ambient.analytics.internal.AnalyticsApiImpl;
import com.zenralia.ambient.common.api.Api;

/**
 * The open interface to create API client and API client options.
 */
public final class AnalyticsServices {

    private AnalyticsServices() {
    }

    /**
     * The same client object is exposed both as the API surface and as the Api descriptor.
     */
    public static final AnalyticsApi AnalyticsApi = new AnalyticsApiImpl();

    /**
     * The cast relies on AnalyticsApiImpl also being an Api of Options.
     */
    public static final Api<AnalyticsApi.Options> API = (AnalyticsApiImpl) AnalyticsApi;

}
