/*
 * Binds a support-library fragment and an @Fragment-qualified injector into a Dagger 1 object
 * graph, returning the exact instances passed to the constructor; neither binding here is
 * singleton-scoped.
 */
package com.welvevex.android.dagger;

import dagger.Provides;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@dagger.Module
public class InjectingFragmentModule {
    private android.support.v4.app.Fragment mFragment;
    private Injector mInjector;

    public InjectingFragmentModule(android.support.v4.app.Fragment fragment, Injector injector) {
        this.mFragment = fragment;
        this.mInjector = injector;
    }

    @Provides
    public android.support.v4.app.Fragment provideFragment() {
        return mFragment;
    }

    @Provides
    @Fragment
    public Injector provideFragmentInjector() {
        return mInjector;
    }

    @Qualifier
    @Documented
    @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Fragment {
    }
}
