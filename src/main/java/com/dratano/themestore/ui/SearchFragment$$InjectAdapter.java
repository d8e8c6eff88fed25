/*
 * Binds SearchFragment for Dagger: attach asks the linker for the StoreAccountManager binding and
 * the BaseFragment members binding, and it must run before get or injectMembers use them. get
 * builds a new fragment and injects it. injectMembers sets this class's field first and then hands
 * the object to the base-class binding for inherited fields.
 */
package com.dratano.themestore.ui;

import com.dratano.themestore.model.StoreAccountManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SearchFragment$$InjectAdapter extends Binding<SearchFragment> implements MembersInjector<SearchFragment>, Provider<SearchFragment> {
  private Binding<StoreAccountManager> storeAccountManagerBinding;
  private Binding<BaseFragment> baseFragmentBinding;

  public SearchFragment$$InjectAdapter() {
    // The first key is used to provide fragments and the second to inject members; false marks the
    // binding as not a singleton, so each get builds a new fragment.
    super("com.dratano.themestore.ui.SearchFragment", "members/com.dratano.themestore.ui.SearchFragment", false, SearchFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    storeAccountManagerBinding = (Binding<StoreAccountManager>) linker.requestBinding("com.dratano.themestore.model.StoreAccountManager", SearchFragment.class, getClass().getClassLoader());
    // The BaseFragment members binding is requested with injections not required, so it links even
    // when the base class has no injected fields.
    baseFragmentBinding = (Binding<BaseFragment>) linker.requestBinding("members/com.dratano.themestore.ui.BaseFragment", SearchFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are registered only as member-injection dependencies, because the no-argument
    // constructor needs none.
    injectMembersBindings.add(storeAccountManagerBinding);
    injectMembersBindings.add(baseFragmentBinding);
  }

  @Override
  public SearchFragment get() {
    SearchFragment result = new SearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchFragment object) {
    object.mStoreAccountManager = storeAccountManagerBinding.get();
    baseFragmentBinding.injectMembers(object);
  }

}
