/*
 * Dagger binding that can both construct a PagedListFragment and fill in its injected fields.
 * attach must run first: it asks the linker for bindings of StoreAccountManager and
 * ThemeStoreStats, plus the members binding of BaseFragment, and get and injectMembers later read
 * those three fields. getDependencies reports the same three bindings so the linker can resolve
 * them. get builds a fresh fragment through the no-argument constructor and hands it to
 * injectMembers.
 */
package com.dratano.themestore.ui;

import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.util.ThemeStoreStats;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PagedListFragment>} implementation which satisfies
 * dependencies of instances and handles injection of
 * {@link PagedListFragment#mStoreAccountManager} and
 * {@link PagedListFragment#mStats}
 */
public final class PagedListFragment$$InjectAdapter extends Binding<PagedListFragment>
        implements MembersInjector<PagedListFragment>, Provider<PagedListFragment> {
    private Binding<StoreAccountManager> accountManagerBinding;
    private Binding<ThemeStoreStats> statsBinding;
    private Binding<BaseFragment> baseFragmentBinding;

    public PagedListFragment$$InjectAdapter() {
        // The first key is used when the fragment itself is provided and the second when only its
        // members are injected; false means no single shared instance is kept.
        super("com.dratano.themestore.ui.PagedListFragment",
                "members/com.dratano.themestore.ui.PagedListFragment", false,
                PagedListFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        accountManagerBinding = (Binding<StoreAccountManager>)
                linker.requestBinding("com.dratano.themestore.model.StoreAccountManager",
                        PagedListFragment.class, getClass().getClassLoader());
        statsBinding = (Binding<ThemeStoreStats>)
                linker.requestBinding("com.dratano.themestore.util.ThemeStoreStats",
                        PagedListFragment.class, getClass().getClassLoader());

        // Link to superclass, need to inject its fields
        baseFragmentBinding = (Binding<BaseFragment>)
                linker.requestBinding("members/com.dratano.themestore.ui.BaseFragment",
                        PagedListFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> attachedBindings) {
        attachedBindings.add(accountManagerBinding);
        attachedBindings.add(statsBinding);

        attachedBindings.add(baseFragmentBinding);
    }

    @Override
    public PagedListFragment get() {
        PagedListFragment newInstance = new PagedListFragment();
        injectMembers(newInstance);
        return newInstance;
    }

    @Override
    public void injectMembers(PagedListFragment pagedListFragment) {
        // The bindings are null until attach has run. This class's own fields are set first, then
        // the BaseFragment members binding injects the inherited fields into the same object.
        pagedListFragment.mStoreAccountManager = accountManagerBinding.get();
        pagedListFragment.mStats = statsBinding.get();

        // Inject the superclass members
        baseFragmentBinding.injectMembers(pagedListFragment);
    }
}
