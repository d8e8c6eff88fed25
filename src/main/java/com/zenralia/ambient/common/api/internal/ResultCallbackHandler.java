package com.zenralia.ambient.common.api.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenralia.ambient.common.api.CommonStatusCodes;
import com.zenralia.ambient.common.api.Result;

/**
 * Private handler used internally to deliver the result callback of a @see
 * com.zenralia.ambient.common.api.PendingResult on the thread of the given looper. Message 1
 * delivers the result, message 2 marks a timeout.
 */
class ResultCallbackHandler<R extends Result> extends Handler {

    /**
     * Messages are handled on this looper's thread. BaseServiceCall passes the main looper.
     */
    public ResultCallbackHandler(Looper looper) {
        super(looper);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        // Every handled message must carry an OnCompleteObject in obj, or this cast fails.
        PendingResultImpl.OnCompleteObject<R> o = (PendingResultImpl.OnCompleteObject<R>)msg.obj;
        switch (msg.what) {
            case 1:
                // In the event that I was getting run, we want to remove the timeout
                // message from being executed since it is no longer needed.
                removeMessages(2);
                // A null status keeps whatever status scheduleResultWithStatus already set.
                o.makeCallback(null);
                break;
            // A timeout passes status 15, but setStatus keeps an earlier status, so 15 only shows
            // if none was set before.
            case 2:
                // In the event that I was getting ran and it is the timeout, I need to remove
                // message number 1 since the request has timed out and it will never possibly
                // get ran.
                removeMessages(1);
                // We should now call the callback
                o.makeCallback(new CommonStatus(CommonStatusCodes.TIMEOUT));
                break;
            default:
        }
    }

    /**
     * Send a message to the handler on the thread that was used to store this Handler, so the
     * result callback runs there.
     *
     * @param onComplete The OnCompleteObject which we want to exec sync/async
     */
    public void sendResultCallback(PendingResultImpl.OnCompleteObject onComplete) {
        // what = 1 selects the result-delivery case in handleMessage.
        Message message = new Message();
        message.what = 1;
        message.obj = onComplete;
        sendMessage(message);
    }
}
