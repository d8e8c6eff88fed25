package com.zenralia.ambient.common.api.internal;

import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.AmbientException;
import com.zenralia.ambient.common.api.Api;
import com.zenralia.ambient.common.api.CommonStatusCodes;
import com.zenralia.ambient.common.api.Status;
import com.zenralia.ambient.common.api.UserRecoverableException;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An operation to be dispatched through a {@link com.zenralia.ambient.common.api.internal.ServiceApi}.
 *
 * @hide
 */
public abstract class ApiCallRunnable<I, R extends ApiResult> implements Runnable {

    /**
     * The {@code Api} that owns this call.
     */
    final Api<?> api;

    /**
     * One listener per call, so a disconnect before run() cancels only this call's pending result,
     * and run() removes only this one.
     */
    private final AmbientApiClient.OnDisconnectionListener disconnectionListener = new ApiDisconnectionListener(this);

    /**
     * The {@code AmbientApiClient} through which this call was initiated.
     */
    final AmbientApiClient client;

    /**
     * True if this call has been executed, false otherwise.
     */
    private final AtomicBoolean hasRun = new AtomicBoolean(false);

    /**
     * The {@code PendingResult} associated with this operation.
     */
    final PendingResultImpl pendingResult;

    /**
     * blankResult must be non-null and carry no status yet; it gets exactly the status delivered
     * by run() or cancel().
     */
    protected ApiCallRunnable(Api<?> api, AmbientApiClient client, R blankResult) {

        // A result that already has a status would look finished before the service is ever
        // called.
        if (blankResult == null || blankResult.getStatus() != null) {
            throw new IllegalArgumentException("must be given a valid, blank result");
        }

        // Callbacks always go to the main looper, whichever thread calls run().
        this.pendingResult = new PendingResultImpl(Looper.getMainLooper(), blankResult);

        this.api = api;
        this.client = client;

        this.client.registerDisconnectionListener(disconnectionListener);

    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        // compareAndSet turns a second run() from any thread into a no-op, so the service is
        // called at most once.
        if (hasRun.compareAndSet(false, true)) {

            // unregister disconnection listener from client
            client.unregisterDisconnectionListener(disconnectionListener);

            // add this runnable to the registry
            ApiCallRegistry.instance.add(this);

            // delivered if the call fails with an unexpected exception
            Status status = new ResultStatus(CommonStatusCodes.REMOTE_ERROR);

            // Unchecked exceptions other than SecurityException skip every catch but still reach
            // finally, so status 13 is delivered before they propagate.
            try {
                callService((I) getService(), (R) pendingResult.getResult());
                // Reached only when callService returns normally; any throw leaves an error
                // status.
                status = new ResultStatus(CommonStatusCodes.SUCCESS);
            } catch (SecurityException e) {
                status = new ResultStatus(CommonStatusCodes.SECURITY_ERROR);
            } catch (RemoteException e) {
                Log.e("AmbientSDK", "Failure during service call to " + getService().toString(), e);
                status = new ResultStatus(CommonStatusCodes.REMOTE_ERROR);
            } catch (UserRecoverableException re) {
                status = new ResultStatus(re.getStatusCode(), re.getMessage(), re.getRecoveryIntent());
            } catch (AmbientException ae) {
                status = new ResultStatus(ae.getStatusCode(), ae.getMessage());
            } finally {
                // Runs on every path, so threads blocked in await() are always released.
                pendingResult.deliverStatus(status);
            }
        }
    }

    /**
     * This is where the meat of your call runs. Issue your call against the service with access to
     * the result object. The {@code Result} and {@code Status} can be set using:
     * <ul>
     *     <li>{@link com.zenralia.ambient.common.api.Result#getStatus()}</li>
     *     <li>{@link com.zenralia.ambient.common.api.internal.ApiResult#setStatus(com.zenralia.ambient.common.api.Status)}</li>
     * </ul>
     *
     * @param service The service you want to call your operation on.
     * @param result The {@link com.zenralia.ambient.common.api.Result} to be used for the
     *               {@link com.zenralia.ambient.common.api.PendingResult}.
     * @throws RemoteException
     */
    public abstract void callService(I service, R result) throws RemoteException, AmbientException;

    /**
     * The service the operation needs to perform the backend logic.
     *
     * @return The service.
     */
    protected abstract I getService();
}
