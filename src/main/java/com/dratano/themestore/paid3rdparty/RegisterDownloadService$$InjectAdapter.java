/*
 * A Dagger binding that constructs and field-injects RegisterDownloadService. attach must run
 * before get or injectMembers, because it resolves both the StoreAccountManager binding and the
 * members binding of the InjectingIntentService supertype. injectMembers sets this class's field
 * and then lets the supertype binding inject its own fields.
 */
package com.dratano.themestore.paid3rdparty;

import com.dratano.themestore.model.StoreAccountManager;
import com.welvevex.android.dagger.InjectingIntentService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RegisterDownloadService$$InjectAdapter extends Binding<RegisterDownloadService> implements MembersInjector<RegisterDownloadService>, Provider<RegisterDownloadService> {
  private Binding<StoreAccountManager> storeAccountManagerBinding;
  private Binding<InjectingIntentService> injectingIntentServiceBinding;

  public RegisterDownloadService$$InjectAdapter() {
    // The first key provides instances and the second is the members-injection key. false means
    // each get builds a new service rather than a singleton.
    super("com.dratano.themestore.paid3rdparty.RegisterDownloadService", "members/com.dratano.themestore.paid3rdparty.RegisterDownloadService", false, com.dratano.themestore.paid3rdparty.RegisterDownloadService.class);
  }
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    storeAccountManagerBinding = (Binding<StoreAccountManager>) linker.requestBinding("com.dratano.themestore.model.StoreAccountManager", com.dratano.themestore.paid3rdparty.RegisterDownloadService.class, getClass().getClassLoader());
    // The members/ key asks only for injection of the supertype's fields, not for a way to
    // construct it.
    injectingIntentServiceBinding = (Binding<InjectingIntentService>) linker.requestBinding("members/com.welvevex.android.dagger.InjectingIntentService", com.dratano.themestore.paid3rdparty.RegisterDownloadService.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set because they serve field injection only. The
    // no-argument constructor needs nothing, so getBindings stays empty.
    injectMembersBindings.add(storeAccountManagerBinding);
    injectMembersBindings.add(injectingIntentServiceBinding);
  }
  @Override
  public RegisterDownloadService get() {
    // The service is built with its no-argument constructor, so every dependency arrives through
    // injectMembers.
    RegisterDownloadService result = new RegisterDownloadService();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(RegisterDownloadService object) {
    object.mStoreAccountManager = storeAccountManagerBinding.get();
    // The supertype's members are injected after this class's own field.
    injectingIntentServiceBinding.injectMembers(object);
  }
}
