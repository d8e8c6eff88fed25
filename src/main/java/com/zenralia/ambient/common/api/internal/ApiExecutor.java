/*
 * Runs service calls one at a time on a single background worker thread, holding each call back
 * until both its API and its client have been reported connected. execute puts calls on a blocking
 * queue; the worker takes them in order, drops canceled ones, runs ready ones and parks the rest
 * on a wait list. Each connected call that enables something new moves now-ready waiting calls
 * back to the queue, while disconnected only disables an API.
 */
package com.zenralia.ambient.common.api.internal;

import android.util.Log;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.zenralia.ambient.common.api.Api;
import com.zenralia.ambient.internal.Checks;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

public final class ApiExecutor implements Executor {

    /**
     * The single shared executor; building it in the class initializer starts the worker thread.
     */
    public static final ApiExecutor INSTANCE = new ApiExecutor();

    private ApiExecutor() {
        // Field initializers run before the constructor body, so mWorker already exists here
        // although it is declared below.
        mWorker.start();
    }

    private final LinkedBlockingQueue<BaseServiceCall> mQueue =
            new LinkedBlockingQueue<BaseServiceCall>();

    /**
     * Calls whose API or client was not enabled when the worker took them; they stay here until a
     * connection makes them ready.
     */
    private final ConcurrentLinkedQueue<BaseServiceCall> mWaiting =
            new ConcurrentLinkedQueue<BaseServiceCall>();

    /**
     * Concurrent sets, because the worker thread reads them without holding this object's lock.
     */
    private final Set<Api<?>> mEnabledApis =
            Collections.newSetFromMap(new ConcurrentHashMap<Api<?>, Boolean>());

    private final Set<AmbientApiClient> mEnabledClients =
            Collections.newSetFromMap(new ConcurrentHashMap<AmbientApiClient, Boolean>());

    private final Thread mWorker = new Thread("Ambient API Worker") {
        public void run() {
            while (true) {
                try {
                    final BaseServiceCall request = mQueue.take();
                    // Canceled calls are dropped here without being run or parked.
                    if (!request.getPendingResult().isCanceled()) {
                        // Both must be enabled: a call whose API is connected but whose client is
                        // not is parked.
                        if (!(mEnabledApis.contains(request.getApi()) &&
                              mEnabledClients.contains(request.getClient()))) {
                            mWaiting.add(request);
                        } else {
                            request.run();
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop goes on to the next take.
                    Log.w("SDK.ApiExecutor", "Worker thread interrupted while waiting for work",
                            e);
                }
            }
        }
    };

    @Override
    public synchronized void execute(Runnable command) {
        Checks.checkNotNull(command, "request");
        if (command instanceof BaseServiceCall) {
            final BaseServiceCall bsr = (BaseServiceCall)command;
            // Queued and waiting calls count together: 150 queued plus 50 waiting gives 200 and
            // the call fails at once, while 100 to 199 only logs a warning and still enqueues.
            final int size = mQueue.size() + mWaiting.size();
            if (size >= 200) {
                Log.e("SDK.ApiExecutor", "Failed to enqueue API request; queue is full.");
                bsr.failToEnqueue();
                return;
            } else if (size >= 100) {
                Log.w("SDK.ApiExecutor", "Request queue size is " + size + ", max is 200");
            }
            mQueue.add(bsr);
        }
    }

    /**
     * Completed calls call this so they leave both the queue and the wait list.
     */
    public synchronized void remove(Runnable request) {
        mQueue.remove(request);
        mWaiting.remove(request);
    }

    public synchronized void connected(Api<?> api) {
        // Set.add returns false for an API already enabled, so the wait list is rechecked only on
        // a new one.
        if (mEnabledApis.add(api)) recheckWaitList();
    }

    public synchronized void connected(AmbientApiClient client) {
        if (mEnabledClients.add(client)) recheckWaitList();
    }


    /**
     * Drains the wait list into temp and re-adds the still-blocked calls only at the end, so
     * polling stops once the list is empty; canceled calls are dropped.
     */
    private synchronized void recheckWaitList() {
        final LinkedList<BaseServiceCall> temp = new LinkedList<BaseServiceCall>();
        while (true) {
            final BaseServiceCall request = mWaiting.poll();
            if (request == null) break;
            if (request.getPendingResult().isCanceled()) continue;
            if (!(mEnabledApis.contains(request.getApi()) &&
                  mEnabledClients.contains(request.getClient()))) {
                temp.add(request);
            } else {
                mQueue.add(request);
            }
        }
        mWaiting.addAll(temp);
    }

    /**
     * Calls for this API that the worker takes from the queue afterwards are parked on the wait
     * list.
     */
    public synchronized void disconnected(Api<?> api) {
        mEnabledApis.remove(api);
    }

}
