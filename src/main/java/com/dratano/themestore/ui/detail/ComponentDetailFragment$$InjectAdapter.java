/*
 * Creates ComponentDetailFragment instances and fills their @Inject fields for Dagger 1. attach
 * asks the Linker for bindings by key. getDependencies reports all three as members-injection
 * dependencies and adds nothing to getBindings. get() and injectMembers then read from those
 * bindings. attach has to run before get or injectMembers, because the three binding fields stay
 * null until then.
 */
package com.dratano.themestore.ui.detail;

import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.ui.BaseFragment;
import com.dratano.themestore.util.ThemeStoreStats;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binds all @Inject members of ComponentDetailFragment
 */
public final class ComponentDetailFragment$$InjectAdapter extends Binding<ComponentDetailFragment> implements MembersInjector<ComponentDetailFragment>, Provider<ComponentDetailFragment> {
  /**
   * Resolved in attach; its get() supplies the value assigned to mStoreAccountManager.
   */
  private Binding<StoreAccountManager> accountManagerBinding;
  private Binding<ThemeStoreStats> statsBinding;
  /**
   * Requested under the "members/" key, so it injects BaseFragment's own fields into the same
   * instance rather than supplying a new object.
   */
  private Binding<BaseFragment> baseFragmentBinding;

  public ComponentDetailFragment$$InjectAdapter() {
    // Passes the provide key, the members key, a non-singleton flag and the class; get() therefore
    // builds a new fragment on every call.
    super("com.dratano.themestore.ui.detail.ComponentDetailFragment", "members/com.dratano.themestore.ui.detail.ComponentDetailFragment", false, ComponentDetailFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    accountManagerBinding = (Binding<StoreAccountManager>) linker.requestBinding("com.dratano.themestore.model.StoreAccountManager", ComponentDetailFragment.class, getClass().getClassLoader());
    statsBinding = (Binding<ThemeStoreStats>) linker.requestBinding("com.dratano.themestore.util.ThemeStoreStats", ComponentDetailFragment.class, getClass().getClassLoader());
    baseFragmentBinding = (Binding<BaseFragment>) linker.requestBinding("members/com.dratano.themestore.ui.BaseFragment", ComponentDetailFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(accountManagerBinding);
    injectMembersBindings.add(statsBinding);
    injectMembersBindings.add(baseFragmentBinding);
  }

  @Override
  public ComponentDetailFragment get() {
    // Uses the no-arg constructor, so no arguments Bundle is set; callers that need arguments use
    // newInstance instead.
    ComponentDetailFragment fragment = new ComponentDetailFragment();
    injectMembers(fragment);
    return fragment;
  }

  @Override
  public void injectMembers(ComponentDetailFragment fragment) {
    // The subclass fields are assigned before the superclass members are injected.
    fragment.mStoreAccountManager = accountManagerBinding.get();
    fragment.mStats = statsBinding.get();

    // inject superclass dependencies
    baseFragmentBinding.injectMembers(fragment);
  }

}
