/*
 * Binds StatsEndOfSessionReceiver into the Dagger object graph. attach resolves two bindings
 * through the Linker, and getDependencies lists both among the members-injection dependencies the
 * graph links before this adapter is used. get creates a receiver through its no-argument
 * constructor and injects it. injectMembers sets the public mStats field from the ThemeStoreStats
 * binding and then delegates to InjectingBroadcastReceiver's members binding.
 */
package com.dratano.themestore.util;

import com.welvevex.android.dagger.InjectingBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binder for {@link com.dratano.themestore.util.StatsEndOfSessionReceiver}.
 */
public final class StatsEndOfSessionReceiver$$InjectAdapter extends Binding<StatsEndOfSessionReceiver>
    implements MembersInjector<StatsEndOfSessionReceiver>, Provider<StatsEndOfSessionReceiver> {

    private Binding<ThemeStoreStats> statsBinding;
    private Binding<InjectingBroadcastReceiver> parentBinding;

    public StatsEndOfSessionReceiver$$InjectAdapter() {
        // The members/ key is the one under which this adapter's injectMembers is found;
        // NOT_SINGLETON makes each get return a fresh instance.
        super("com.dratano.themestore.util.StatsEndOfSessionReceiver",
                "members/com.dratano.themestore.util.StatsEndOfSessionReceiver", NOT_SINGLETON,
                StatsEndOfSessionReceiver.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        statsBinding = (Binding<ThemeStoreStats>)
                linker.requestBinding("com.dratano.themestore.util.ThemeStoreStats", StatsEndOfSessionReceiver.class,
                        getClass().getClassLoader());
        parentBinding = (Binding<InjectingBroadcastReceiver>)
                linker.requestBinding("members/com.welvevex.android.dagger.InjectingBroadcastReceiver",
                        StatsEndOfSessionReceiver.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Nothing goes into getBindings because the receiver is constructed with no arguments;
        // both bindings are needed only for member injection.
        injectMembersBindings.add(statsBinding);
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public StatsEndOfSessionReceiver get() {
        StatsEndOfSessionReceiver result =  new StatsEndOfSessionReceiver();
        // Next, provide all dependencies
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(StatsEndOfSessionReceiver object) {
        object.mStats = statsBinding.get();
        // Finally, inject up the hierarchy
        parentBinding.injectMembers(object);
    }
}
