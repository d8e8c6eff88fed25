/*
 * Listener passed to PendingResult.setResultCallback; onResult receives the finished result.
 */
package com.zenralia.ambient.common.api;

/**
 * Receives the result of a {@link PendingResult}, on the main thread.
 */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
