package com.zenralia.ambient.common.api.internal;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zenralia.ambient.common.api.CommonStatusCodes;
import com.zenralia.ambient.common.api.PendingResult;
import com.zenralia.ambient.common.api.Result;
import com.zenralia.ambient.common.api.ResultCallback;
import com.zenralia.ambient.common.api.Status;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link com.zenralia.ambient.common.api.PendingResult} implementation.
 *
 * @hide
 */
public final class PendingResultImpl<R extends Result> implements PendingResult<R> {

    /**
     * Posts notifiers on the looper passed in; BaseServiceCall always passes the main looper.
     */
    private final ResultCallbackHandler<R> handler;
    private boolean canceled;
    private final Object lock = new Object();
    private R result;
    /**
     * Counts down once and never resets, so after the first status isReady() stays true.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    ResultCallback<R> resultCallback;
    /**
     * Set when a notifier runs, so later scheduleResultWithStatus calls do not post the callback
     * again and a timeout and the real result never both reach the callback.
     */
    final AtomicBoolean resultDelivered = new AtomicBoolean(false);

    public PendingResultImpl(Looper looper, R result) {
        this.handler = new ResultCallbackHandler<R>(looper);
        this.result = result;
    }

    final R getResult() {
        synchronized (lock) {
            return this.result;
        }
    }

    @Override
    public final R await() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt delivers status 14, which CommonStatus.isInterrupted() reports, and the
            // result is returned anyway.
            scheduleResultWithStatus(new CommonStatus(CommonStatusCodes.INTERRUPTED));
        }

        return this.getResult();
    }

    @Override
    public final R await(long timeout, TimeUnit unit) {
        try {
            // False means the wait timed out; status 15 is delivered and the result is still
            // returned.
            if (!latch.await(timeout, unit)) {
                scheduleResultWithStatus(new CommonStatus(CommonStatusCodes.TIMEOUT));
            }
        } catch (InterruptedException e) {
            scheduleResultWithStatus(new CommonStatus(CommonStatusCodes.INTERRUPTED));
        }

        return this.getResult();
    }

    @Override
    public final void cancel() {
        // Done under the lock, so a concurrent setResultCallback sees the flag and drops its
        // callback.
        synchronized (lock) {
            this.canceled = true;
            scheduleResultWithStatus(new CommonStatus(CommonStatusCodes.CANCELED));
        }
    }

    @Override
    public final boolean isCanceled() {
        synchronized (lock) {
            return this.canceled;
        }
    }

    /**
     * True once a status has been delivered.
     */
    public final boolean isReady() {
        return latch.getCount() == 0;
    }

    @Override
    public final void setResultCallback(ResultCallback<R> resultCallback, long delay, TimeUnit unit) {
        synchronized (lock) {

            // On a canceled result the callback is dropped without notice.
            if (!isCanceled()) {
                this.resultCallback = resultCallback;
                if (isReady()) {
                    // A status is already there, so the callback is posted right away.
                    handler.sendResultCallback(new OnCompleteObject<R>(this));
                } else {
                    OnCompleteObject<R> notifier = new OnCompleteObject<R>(this);
                    // For example, 2 with SECONDS gives 2000 ms.
                    long delayMillis = unit.toMillis(delay);
                    Message message = new Message();
                    // If no status arrives within the delay, this message delivers status 15; an
                    // earlier real delivery posts message 1, which removes it.
                    message.what = 2; // deliver with timeout status
                    message.obj = notifier;
                    handler.sendMessageDelayed(message, delayMillis);
                }
            }
        }
    }

    @Override
    public final void setResultCallback(ResultCallback<R> resultCallback) {
        synchronized (lock) {
            if (!isCanceled()) {
                this.resultCallback = resultCallback;
                if (isReady()) {
                    handler.sendResultCallback(new OnCompleteObject<R>(this));
                }
            }
        }
    }

    /**
     * Delivers the {@link com.zenralia.ambient.common.api.Status}
     *
     * @param status
     */
    final void scheduleResultWithStatus(Status status) {
        ((BaseResult) this.result).setStatus(status);

        // fire latch to signal that results are available
        latch.countDown();

        // Only a registered callback that has not yet run is posted again.
        if (resultCallback != null && !resultDelivered.get()) {
            handler.sendResultCallback(new OnCompleteObject<R>(this));
        }
    }

    /**
     * Helper to enqueue the result.
     *
     * @param <R> The {@link com.zenralia.ambient.common.api.Result} that should be deliver.
     */
    public static final class OnCompleteObject<R extends Result> {

        public PendingResultImpl<R> pendingResult;

        public OnCompleteObject(PendingResultImpl<R> result) {
            this.pendingResult = result;
        }

        /**
         * Delivers the result to the specified {@link ResultCallback} if it's available.
         *
         * @param status The {@link Status} for this result. This value can be null if the {@link Result}
         *               is already available.
         */
        public final void makeCallback(Status status) {
            // Only the first notifier to run goes on.
            if (!this.pendingResult.resultDelivered.compareAndSet(false, true)) {
                return;
            }

            if (pendingResult.resultCallback != null) {
                R result = pendingResult.getResult();

                // A null status keeps whatever status the result already holds.
                if (status != null) {
                    ((BaseResult) result).setStatus(status);
                }

                pendingResult.resultCallback.onResult(result);

            } else {
                Log.e("PendingResultImpl", "PengingResult callback is null");
            }
        }
    }
}
