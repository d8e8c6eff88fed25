/*
 * In onCreate, injects itself straight from the application's graph without adding modules. The
 * name goes to IntentService for its worker thread, and the fields are set before any intent is
 * handled.
 */
package com.welvevex.android.dagger;

import android.app.IntentService;

import dagger.ObjectGraph;

/**
 * IntentService injected from the application's graph when created.
 */
public abstract class InjectingIntentService extends IntentService implements Injector {
    private ObjectGraph mObjectGraph;

    public InjectingIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mObjectGraph = ((Injector) getApplication()).getObjectGraph();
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
