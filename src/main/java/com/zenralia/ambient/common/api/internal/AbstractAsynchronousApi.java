package com.zenralia.ambient.common.api.internal;

import android.util.Log;

import com.zenralia.ambient.common.api.Api;
import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Result;

/**
 * Abstract implementation of an asynchronous Api. Implements the core logic to ensure client is connected before execution
 */
public abstract class AbstractAsynchronousApi<O extends Api.ApiOptions> extends Api<O> {

    /**
     * A client that is still connecting counts as usable, and the call is queued. Otherwise the
     * call is failed at once, but the caller still gets its pending result.
     */
    protected final <I, R extends Result> PendingResult<R> execute(BaseServiceCall<I, ? extends BaseResult> serviceCall) {
        if (serviceCall.getClient().isConnected() || serviceCall.getClient().isConnecting()) {
            ApiExecutor.INSTANCE.execute(serviceCall);
        } else {
            // Client is not connected: warn and fail the call right away
            Log.w("Ambient", "AmbientApiClient is not connected. Please ensure connection before calling any APIs.", new Exception().fillInStackTrace());
            serviceCall.deadClient();
        }
        return (PendingResult<R>) serviceCall.getPendingResult();
    }
}
