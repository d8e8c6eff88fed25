/*
 * Base for one service call run by the executor: subclasses supply the service interface and fill
 * in the result, and run turns the outcome or the exception thrown into a status scheduled on the
 * pending result. The call listens for its client's disconnection, which schedules a NOT_CONNECTED
 * status. complete lets only the first of run and the disconnection listener unregister the
 * listener and take the call out of the executor, and run does nothing once the call has
 * completed.
 */
package com.zenralia.ambient.common.api.internal;

import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.AmbientException;
import com.zenralia.ambient.common.api.Api;
import com.zenralia.ambient.common.api.CommonStatusCodes;
import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Status;
import com.zenralia.ambient.common.api.UserRecoverableException;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseServiceCall<I, R extends BaseResult> implements Runnable {
    private final AtomicBoolean mCompleted = new AtomicBoolean(false);
    private final PendingResultImpl mPendingResult;
    private final Api<?> mApi;
    private final AmbientApiClient mClient;

    /**
     * On client disconnection, schedules NOT_CONNECTED and then marks the call completed.
     */
    private final AmbientApiClient.OnDisconnectionListener mDisconnectionListener =
            new AmbientApiClient.OnDisconnectionListener() {
                @Override
                public void onDisconnect() {
                    deadClient();
                    complete();
                }
            };

    protected BaseServiceCall(Api<?> api, AmbientApiClient client, R result) {
        // The result must be non-null and carry no status yet, because a status can be set only
        // once.
        if (result == null || result.getStatus() != null) {
            throw new IllegalArgumentException("must be given a valid, blank result");
        }
        mPendingResult = new PendingResultImpl<R>(Looper.getMainLooper(), result);
        mApi = api;
        mClient = client;
        // Unregistered again in complete.
        mClient.registerDisconnectionListener(mDisconnectionListener);
    }

    AmbientApiClient getClient() {
        return mClient;
    }

    Api<?> getApi() {
        return mApi;
    }

    /**
     * Used by the executor when its queue is full.
     */
    void failToEnqueue() {
        mPendingResult.scheduleResultWithStatus(new CommonStatus(CommonStatusCodes.INTERNAL_ERROR));
    }

    void deadClient() {
        mPendingResult.scheduleResultWithStatus(new CommonStatus(CommonStatusCodes.NOT_CONNECTED));
    }

    PendingResult<R> getPendingResult() {
        return mPendingResult;
    }

    /**
     * compareAndSet lets the first caller win; every later call returns false and does nothing.
     */
    private boolean complete() {
        if (!mCompleted.compareAndSet(false, true)) return false;
        mClient.unregisterDisconnectionListener(mDisconnectionListener);
        ApiExecutor.INSTANCE.remove(this);
        return true;
    }

    @SuppressWarnings("unchecked")
    public final void run() {
        if (!complete()) return;
        I iface = null;
        // Stays REMOTE_ERROR when the interface is null or an unchecked exception other than
        // SecurityException escapes.
        Status resultStatus = new CommonStatus(CommonStatusCodes.REMOTE_ERROR);
        try {
            iface = getInterface();
            if (iface == null) {
                Log.e("SDK.BaseServiceCall", "Interface is null! \n" +
                        "Offending class name: " + getClass().getName() + " toString(): " + toString());
            } else {
                run(iface, (R) mPendingResult.getResult());
                // Reached only if the subclass's run returns without throwing.
                resultStatus = new CommonStatus(CommonStatusCodes.SUCCESS);
            }
        } catch (SecurityException e) {
            resultStatus = new CommonStatus(CommonStatusCodes.SECURITY_ERROR);
        } catch (RemoteException e) {
            Log.e("SDK.BaseServiceCall", "Failure during service call to " + iface, e);
            resultStatus = new CommonStatus(CommonStatusCodes.REMOTE_ERROR);
        } catch (UserRecoverableException e) {
            resultStatus = new CommonStatus(e.getStatusCode(), e.getMessage(), e.getRecoveryIntent());
        } catch (AmbientException e) {
            resultStatus = new CommonStatus(e.getStatusCode(), e.getMessage());
        } finally {
            // Scheduled in every case, even when an uncaught exception then propagates out of run.
            mPendingResult.scheduleResultWithStatus(resultStatus);
        }
    }

    /**
     * Fills in the given result; checked exceptions thrown here are mapped to statuses by run.
     */
    protected abstract void run(I iface, R result) throws RemoteException, AmbientException;

    /**
     * A null return is logged and reported as REMOTE_ERROR.
     */
    protected abstract I getInterface();
}
