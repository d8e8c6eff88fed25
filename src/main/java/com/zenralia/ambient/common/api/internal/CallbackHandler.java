/*
 * Runs result notifiers on the given looper's thread. Message code 1 calls deliver with no status,
 * and code 2 calls it with a TIMEOUT status. Whichever code is handled first removes the pending
 * messages of the other code from this handler.
 */
package com.zenralia.ambient.common.api.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenralia.ambient.common.api.CommonStatusCodes;
import com.zenralia.ambient.common.api.Result;

/**
 * @hide
 */
final class CallbackHandler<R extends Result> extends Handler {

    public CallbackHandler(Looper looper) {
        super(looper);
    }

    /** Currently only receives a message for a {@link PendingResultImpl.ResultNotifier} */
    @Override
    public final void handleMessage(Message msg) {
        PendingResultImpl.ResultNotifier notifier = (PendingResultImpl.ResultNotifier) msg.obj;
        switch (msg.what) {
            case 1: {
                removeMessages(2);
                notifier.deliver(null);
                break;
            }
            case 2: {
                removeMessages(1);
                notifier.deliver(new ResultStatus(CommonStatusCodes.TIMEOUT));
                break;
            }
        }
    }

    /**
     * Sends at once with code 1, so the notifier's deliver gets null rather than a timeout status.
     */
    public final void enqueue(PendingResultImpl.ResultNotifier notifier) {
        Message message = new Message();
        message.what = 1; // deliver without status
        message.obj = notifier;
        this.sendMessage(message);
    }
}
