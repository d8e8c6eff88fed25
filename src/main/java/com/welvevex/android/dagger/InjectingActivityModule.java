/*
 * Supplies an activity and an injector to a Dagger 1 object graph from values fixed at
 * construction: the activity is bound both as a plain Activity and as an @Activity-qualified
 * Context, and the injector as an @Activity-qualified Injector.
 */
package com.welvevex.android.dagger;

import android.content.Context;

import dagger.Provides;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;
import javax.inject.Singleton;

/**
 * This module is for an Activity object graph.
 */
@dagger.Module
public class InjectingActivityModule {
    private android.app.Activity mActivity;
    private Injector mInjector;

    public InjectingActivityModule(android.app.Activity activity, Injector injector) {
        this.mActivity = activity;
        this.mInjector = injector;
    }

    @Provides
    @Activity
    @Singleton
    public Context provideActivityContext() {
        return mActivity;
    }

    @Provides
    public android.app.Activity provideActivity() {
        return mActivity;
    }

    @Provides
    @Activity
    public Injector provideActivityInjector() {
        return mInjector;
    }

    @Qualifier
    @Documented
    @Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Activity {
    }
}
