/*
 * Lets PendingResult and ResultCallback handle any API outcome through its Status.
 */
package com.zenralia.ambient.common.api;

/**
 * The result of an API call.
 */
public interface Result {
    Status getStatus();
}
