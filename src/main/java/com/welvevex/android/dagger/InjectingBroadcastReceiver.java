/*
 * Fetches the application's graph at the start of every onReceive and injects the receiver into
 * it. The application must implement Injector, or the cast throws ClassCastException, and a
 * subclass's fields are ready only after super.onReceive returns.
 */
package com.welvevex.android.dagger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.ObjectGraph;

/**
 * BroadcastReceiver injected from the application's graph; subclasses call super.onReceive first.
 */
public class InjectingBroadcastReceiver extends BroadcastReceiver implements Injector {
    private ObjectGraph mObjectGraph;

    @Override
    public void onReceive(Context context, Intent intent) {
        mObjectGraph = ((Injector) context.getApplicationContext()).getObjectGraph();
        inject(this);
    }

    @Override
    public void inject(Object target) {
        mObjectGraph.inject(target);
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }
}
