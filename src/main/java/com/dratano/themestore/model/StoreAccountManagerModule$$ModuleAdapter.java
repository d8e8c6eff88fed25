package com.dratano.themestore.model;

import android.accounts.AccountManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Registers the bindings of {@link StoreAccountManagerModule}.
 */
public final class StoreAccountManagerModule$$ModuleAdapter extends ModuleAdapter<StoreAccountManagerModule> {

  public StoreAccountManagerModule$$ModuleAdapter() {
    // No injects, no static injections, no overrides, no includes, complete false, library true.
    super(StoreAccountManagerModule.class, new String[0], new Class<?>[0], false, new Class<?>[0], false, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, StoreAccountManagerModule module) {
    bindings.contributeProvidesBinding("com.dratano.themestore.model.StoreAccountManager", new StoreAccountManagerProvider(module));
  }

  public static final class StoreAccountManagerProvider extends ProvidesBinding<StoreAccountManager>
      implements javax.inject.Provider<StoreAccountManager> {
    private final StoreAccountManagerModule module;
    private Binding<AccountManager> accountManagerBinding;

    public StoreAccountManagerProvider(StoreAccountManagerModule module) {
      super("com.dratano.themestore.model.StoreAccountManager", true, "com.dratano.themestore.model.StoreAccountManagerModule", "provideStoreAccountManager");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      accountManagerBinding = (Binding<AccountManager>) linker.requestBinding("android.accounts.AccountManager", StoreAccountManagerModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(accountManagerBinding);
    }

    @Override public StoreAccountManager get() {
      return module.provideStoreAccountManager(accountManagerBinding.get());
    }
  }
}
