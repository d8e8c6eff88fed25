package com.welvevex.android.dagger;

import dagger.ObjectGraph;

/**
 * Defines the base interface for unifying object injection methods
 */
public interface Injector {
    /**
     * Implementations supply the members of object from their object graph.
     */
    void inject(Object object);
    ObjectGraph getObjectGraph();
}
