/*
 * Lets the Dagger object graph create ChooserMetricsReceiver instances and fill in their members.
 * attach must run first: it looks up two bindings by key from the Linker, and getDependencies
 * reports both as members-injection dependencies so the graph links them. get builds a receiver
 * with its no-argument constructor and hands it to injectMembers. injectMembers sets the stats
 * field and then lets the superclass binding inject its own members.
 */
package com.dratano.themestore.util;

import com.welvevex.android.dagger.InjectingBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binder for {@link com.dratano.themestore.util.ChooserMetricsReceiver}.
 */
public final class ChooserMetricsReceiver$$InjectAdapter extends Binding<ChooserMetricsReceiver>
    implements MembersInjector<ChooserMetricsReceiver>, Provider<ChooserMetricsReceiver> {

    private Binding<ThemeStoreStats> statsBinding;
    private Binding<InjectingBroadcastReceiver> parentBinding;

    public ChooserMetricsReceiver$$InjectAdapter() {
        // The first key names the provided type, and the second, with the members/ prefix, names
        // members injection. NOT_SINGLETON means each get builds a new receiver.
        super("com.dratano.themestore.util.ChooserMetricsReceiver",
                "members/com.dratano.themestore.util.ChooserMetricsReceiver", NOT_SINGLETON,
                ChooserMetricsReceiver.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        statsBinding = (Binding<ThemeStoreStats>)
                linker.requestBinding("com.dratano.themestore.util.ThemeStoreStats", ChooserMetricsReceiver.class,
                        getClass().getClassLoader());
        parentBinding = (Binding<InjectingBroadcastReceiver>)
                linker.requestBinding("members/com.welvevex.android.dagger.InjectingBroadcastReceiver",
                        ChooserMetricsReceiver.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(statsBinding);
        injectMembersBindings.add(parentBinding);
    }

    @Override
    public ChooserMetricsReceiver get() {
        ChooserMetricsReceiver result =  new ChooserMetricsReceiver();
        // Next, provide all dependencies
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ChooserMetricsReceiver object) {
        object.mStats = statsBinding.get();
        // Finally, inject up the hierarchy
        parentBinding.injectMembers(object);
    }
}
