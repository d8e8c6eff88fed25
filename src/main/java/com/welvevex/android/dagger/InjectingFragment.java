/*
 * The first time it attaches, extends its host activity's graph with a fragment module and injects
 * itself into the result, and later attaches reuse that graph. The cast in onAttach needs an
 * activity that implements Injector and has already built its graph, as InjectingFragmentActivity
 * does.
 */
package com.welvevex.android.dagger;

import android.app.Activity;
import android.support.v4.app.Fragment;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose graph extends the host activity's graph with getModules().
 */
public class InjectingFragment extends Fragment implements Injector {
    private ObjectGraph mObjectGraph;

    @Override
    public void onAttach(Activity activity) {
        // Built once; a re-attached fragment keeps its graph.
        if (mObjectGraph == null) {
            mObjectGraph = ((Injector) activity).getObjectGraph().plus(getModules().toArray());
            inject(this);
        }
        super.onAttach(activity);
    }

    @Override
    public void inject(Object target) {
        mObjectGraph.inject(target);
    }

    @Override
    public ObjectGraph getObjectGraph() {
        return mObjectGraph;
    }

    protected List<Object> getModules() {
        List<Object> modules = new ArrayList<Object>();
        modules.add(new InjectingFragmentModule(this, this));
        return modules;
    }
}
