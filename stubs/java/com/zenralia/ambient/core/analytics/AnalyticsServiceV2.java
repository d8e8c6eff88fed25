/*
 * Stand-in for the SDK host's analytics service (component
 * com.zenralia.ambient.core/com.zenralia.ambient.core.analytics.AnalyticsServiceV2), the binder a
 * test hands out for it. The host is an OS-side program and is not rebuilt: this one keeps the events
 * it receives, with the install id sent along, and refuses calls made without a client token.
 */
package com.zenralia.ambient.core.analytics;

import android.os.IBinder;

import com.zenralia.ambient.analytics.AnalyticsApi;
import com.zenralia.ambient.analytics.Event;
import com.zenralia.ambient.analytics.IAnalyticsService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each event and its install id at matching indexes and returns 0; a null token gets
 * INVALID_API_TOKEN instead.
 */
public class AnalyticsServiceV2 extends IAnalyticsService.Stub {

    /** The events received, in order. */
    public final List<Event> events = new CopyOnWriteArrayList<Event>();
    /** The install id sent with each event, at the same index. */
    public final List<String> installIds = new CopyOnWriteArrayList<String>();

    @Override
    public int sendEvent(IBinder token, Event event, String installId) {
        if (token == null) {
            return AnalyticsApi.StatusCodes.INVALID_API_TOKEN;
        }
        events.add(event);
        installIds.add(installId);
        return 0;
    }

    @Override
    public void requestFlush(IBinder token) {
        // The SDK never sends this call.
    }
}
