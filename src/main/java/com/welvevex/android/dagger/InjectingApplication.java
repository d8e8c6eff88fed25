/*
 * Builds the root Dagger ObjectGraph in onCreate from the modules a subclass returns, then injects
 * the application itself. Other components reach this graph by casting the application to Injector
 * and calling getObjectGraph, so the graph is null until onCreate has run.
 */
package com.welvevex.android.dagger;

import android.app.Application;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Application that builds the app-wide object graph from getModules() and injects itself.
 */
public abstract class InjectingApplication extends Application implements Injector {
    private ObjectGraph mObjectGraph;

    @Override
    public void onCreate() {
        super.onCreate();
        mObjectGraph = ObjectGraph.create(getModules().toArray());
        mObjectGraph.inject(this);
    }

    @Override
    public void inject(Object target) {
        mObjectGraph.inject(target);
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    /**
     * Subclasses add their modules to the returned (mutable) list.
     */
    protected List<Object> getModules() {
        return new ArrayList<Object>();
    }
}
