/*
 * Middle layer of the graph chain: onCreate extends the application's graph with getModules() and
 * injects the activity, and the injecting fragments then extend this graph in their onAttach. The
 * application must implement Injector and have its graph built.
 */
package com.welvevex.android.dagger;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentActivity whose graph extends the application's graph with getModules().
 */
public class InjectingFragmentActivity extends FragmentActivity implements Injector {
    private ObjectGraph mObjectGraph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate, since restored fragments attach during it.
        mObjectGraph = ((Injector) getApplication()).getObjectGraph().plus(getModules().toArray());
        inject(this);
        super.onCreate(savedInstanceState);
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
     * Overrides should start from super's list so that InjectingActivityModule stays in the graph.
     */
    protected List<Object> getModules() {
        List<Object> modules = new ArrayList<Object>();
        modules.add(new InjectingActivityModule(this, this));
        return modules;
    }
}
