/*
 * Holds a result's status, which can be set only once: setStatus returns false and keeps the first
 * status on any later call.
 */
package com.zenralia.ambient.common.api.internal;

import com.zenralia.ambient.common.api.Result;
import com.zenralia.ambient.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;

public class BaseResult implements Result {
    private final AtomicReference<Status> mStatus = new AtomicReference<Status>();

    final boolean setStatus(Status s) {
        return mStatus.compareAndSet(null, s);
    }


    public final Status getStatus() {
        return mStatus.get();
    }
}
