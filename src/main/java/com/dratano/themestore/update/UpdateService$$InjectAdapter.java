/*
 * Lets Dagger build and inject UpdateService: attach looks up the StoreAccountManager binding and
 * the members binding of InjectingIntentService, and injectMembers fills the service's field
 * before handing the object to the superclass binding. attach has to run first, as both bindings
 * are null until then.
 */
package com.dratano.themestore.update;

import com.dratano.themestore.model.StoreAccountManager;
import com.welvevex.android.dagger.InjectingIntentService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger's apt plugin.
 */
public final class UpdateService$$InjectAdapter extends Binding<UpdateService> implements MembersInjector<UpdateService>, Provider<UpdateService> {
  private Binding<StoreAccountManager> storeAccountManagerBinding;
  private Binding<InjectingIntentService> superBinding;

  public UpdateService$$InjectAdapter() {
    // Keyed by class name for provision and with a members/ prefix for injection; false marks it
    // as not a singleton, so each get() builds a new service.
    super("com.dratano.themestore.update.UpdateService", "members/com.dratano.themestore.update.UpdateService", false, UpdateService.class);
  }
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    storeAccountManagerBinding = (Binding<StoreAccountManager>)linker.requestBinding("com.dratano.themestore.model.StoreAccountManager", UpdateService.class, getClass().getClassLoader());
    superBinding = (Binding<InjectingIntentService>)linker.requestBinding("members/com.welvevex.android.dagger.InjectingIntentService", UpdateService.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(storeAccountManagerBinding);
    injectMembersBindings.add(superBinding);
  }
  @Override
  public UpdateService get() {
    UpdateService result = new UpdateService();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(UpdateService object) {
    // Own field first, then the superclass's injected members.
    object.mStoreAccountManager = storeAccountManagerBinding.get();
    superBinding.injectMembers(object);
  }
}
