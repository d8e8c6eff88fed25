/*
 * Lets the Dagger object graph build DailyMetricService and fill its members. attach must run
 * first: it requests the ThemeStoreStats binding and the members binding of
 * InjectingIntentService, and getDependencies reports both so the graph can link them. get
 * constructs a service and passes it to injectMembers, which assigns mStats from the stats binding
 * before handing the same object to the parent binding for the superclass's members.
 */
package com.dratano.themestore.util;

import com.welvevex.android.dagger.InjectingIntentService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binder for {@link com.dratano.themestore.util.DailyMetricService}.
 */
public final class DailyMetricService$$InjectAdapter extends Binding<DailyMetricService>
    implements MembersInjector<DailyMetricService>, Provider<DailyMetricService> {

    private Binding<ThemeStoreStats> statsBinding;
    private Binding<InjectingIntentService> parentBinding;

    public DailyMetricService$$InjectAdapter() {
        super("com.dratano.themestore.util.DailyMetricService",
                "members/com.dratano.themestore.util.DailyMetricService", NOT_SINGLETON,
                DailyMetricService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        statsBinding = (Binding<ThemeStoreStats>)
                linker.requestBinding("com.dratano.themestore.util.ThemeStoreStats", DailyMetricService.class,
                        getClass().getClassLoader());
        // The members/ key asks only for the superclass's field injection, not for a way to
        // construct an InjectingIntentService.
        parentBinding = (Binding<InjectingIntentService>)
                linker.requestBinding("members/com.welvevex.android.dagger.InjectingIntentService",
                        DailyMetricService.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(statsBinding);
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public DailyMetricService get() {
        DailyMetricService result =  new DailyMetricService();
        // Next, provide all dependencies
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(DailyMetricService object) {
        // Each call asks the stats binding for a value, so whether services share one
        // ThemeStoreStats depends on how that binding is scoped.
        object.mStats = statsBinding.get();
        // Finally, inject up the hierarchy
        parentBinding.injectMembers(object);
    }
}
