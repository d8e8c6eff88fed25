package com.dratano.themestore.update;

import com.dratano.themestore.util.ThemeStoreStats;
import com.welvevex.android.dagger.InjectingBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates OnBootReceiver instances and injects both its own field and its
 * superclass's members.
 */
public final class OnBootReceiver$$InjectAdapter extends Binding<OnBootReceiver>
		implements MembersInjector<OnBootReceiver>, Provider<OnBootReceiver> {
	private Binding<ThemeStoreStats> themeStoreStatsBinding;
	private Binding<InjectingBroadcastReceiver> receiverMembersBinding;

	public OnBootReceiver$$InjectAdapter() {
		// The first key is the provide key and the second is the members-injection key. The false
		// flag marks the binding as not a singleton.
		super("com.dratano.themestore.update.OnBootReceiver",
				"members/com.dratano.themestore.update.OnBootReceiver", false,
				OnBootReceiver.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time
	 * according to their dependency graph.
	 */
	@Override
	public void attach(Linker linker) {
		// attach must run before get or injectMembers, since both bindings stay null until it
		// does.
		themeStoreStatsBinding = (Binding<ThemeStoreStats>) linker.requestBinding(
				"com.dratano.themestore.util.ThemeStoreStats",
				OnBootReceiver.class, getClass().getClassLoader());
		// Requests the superclass's members binding so fields declared in
		// InjectingBroadcastReceiver are injected too.
		receiverMembersBinding = (Binding<InjectingBroadcastReceiver>) linker
				.requestBinding("members/com.welvevex.android.dagger.InjectingBroadcastReceiver",
						OnBootReceiver.class, getClass().getClassLoader(),
						false, true);
	}

	/**
	 * Used internally gather a complete list of the transitive dependencies
	 * of this binding. Each required binding is added if it wasn't already
	 * in the set.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// Both dependencies are members-only because the constructor takes no arguments, so
		// getBindings receives nothing.
		injectMembersBindings.add(themeStoreStatsBinding);
		injectMembersBindings.add(receiverMembersBinding);
	}

	@Override
	public OnBootReceiver get() {
		OnBootReceiver result = new OnBootReceiver();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(OnBootReceiver object) {
		// Sets this class's field first, then delegates to the superclass binding for inherited
		// members.
		object.mStats = themeStoreStatsBinding.get();
		receiverMembersBinding.injectMembers(object);
	}
}
