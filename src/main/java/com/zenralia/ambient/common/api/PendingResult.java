/*
 * Handle for an API call's outcome. A caller reads it either by blocking on an await variant from
 * a background thread or by registering a ResultCallback; cancel and isCanceled let the caller
 * abandon the call.
 */
package com.zenralia.ambient.common.api;

import java.util.concurrent.TimeUnit;

/**
 * The result of an API call that may not have arrived yet.
 */
public interface PendingResult<R extends Result> {

    /**
     * Blocks until the result is there. Not to be called on the main thread.
     */
    R await();

    /**
     * Blocks until the result is there or the time is up (status 15).
     */
    R await(long time, TimeUnit units);

    void cancel();

    boolean isCanceled();

    void setResultCallback(ResultCallback<R> callback);

    /**
     * The callback gets status 15 if no result arrives within the given time.
     */
    void setResultCallback(ResultCallback<R> callback, long time, TimeUnit units);
}
