/*
 * Creates and injects ComponentCategoriesFragment for the Dagger object graph. The linker first
 * calls attach to resolve the ThemeStoreStats binding and the BaseFragment members binding, and
 * getDependencies reports both as members-injection dependencies. After that, get builds a new
 * fragment on every call, because the binding is NOT_SINGLETON. injectMembers then sets mStats
 * before running the supertype's injection.
 */
package com.dratano.themestore.ui;

import com.dratano.themestore.util.ThemeStoreStats;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ComponentCategoriesFragment$$InjectAdapter extends Binding<com.dratano.themestore.ui.ComponentCategoriesFragment> implements Provider<com.dratano.themestore.ui.ComponentCategoriesFragment>, MembersInjector<com.dratano.themestore.ui.ComponentCategoriesFragment> {
  private Binding<ThemeStoreStats> mStats;
  private Binding<com.dratano.themestore.ui.BaseFragment> supertype;
  
  public ComponentCategoriesFragment$$InjectAdapter() {
    super("com.dratano.themestore.ui.ComponentCategoriesFragment", "members/com.dratano.themestore.ui.ComponentCategoriesFragment", NOT_SINGLETON, com.dratano.themestore.ui.ComponentCategoriesFragment.class);
  }
  
  /**
   * This must run before get or injectMembers, which read the two bindings stored here; until it
   * runs, both fields are null.
   */
  @Override public void attach(Linker linker) {
    mStats = (Binding<ThemeStoreStats>) linker.requestBinding("com.dratano.themestore.util.ThemeStoreStats", com.dratano.themestore.ui.ComponentCategoriesFragment.class, getClass().getClassLoader());
    supertype = (Binding<com.dratano.themestore.ui.BaseFragment>) linker.requestBinding("members/com.dratano.themestore.ui.BaseFragment", com.dratano.themestore.ui.ComponentCategoriesFragment.class, getClass().getClassLoader(), false, true);
  }
  
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mStats);
    injectMembersBindings.add(supertype);
  }
  
  @Override public com.dratano.themestore.ui.ComponentCategoriesFragment get() {
    com.dratano.themestore.ui.ComponentCategoriesFragment result = new com.dratano.themestore.ui.ComponentCategoriesFragment();
    injectMembers(result);
    return result;
  }
  
  @Override public void injectMembers(com.dratano.themestore.ui.ComponentCategoriesFragment object) {
    object.mStats = mStats.get();
    // Delegating to the BaseFragment members binding covers the injected fields declared higher in
    // the class hierarchy.
    supertype.injectMembers(object);
  }
  
}
