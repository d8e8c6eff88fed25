/*
 * Dagger binding that creates and fills a DownloadService: attach looks up bindings for
 * StoreAccountManager, ThemeStoreStats and the members of InjectingIntentService, getDependencies
 * reports all three as members-injection dependencies, and injectFields sets mAccountManager and
 * mStats before the parent binding fills inherited fields. attach must run before get or
 * injectMembers.
 */
package com.dratano.themestore.download;

import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.util.ThemeStoreStats;
import com.welvevex.android.dagger.InjectingIntentService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DownloadService$$InjectAdapter extends Binding<DownloadService> implements MembersInjector<DownloadService>, Provider<DownloadService> {
  private Binding<ThemeStoreStats> statsBinding;

  private Binding<StoreAccountManager> accountBinding;

  private Binding<InjectingIntentService> parentBinding;

  @Override
  public DownloadService get() {
    return createService();
  }

  @Override
  public void injectMembers(DownloadService object) {
    injectFields(object);
  }

  public DownloadService$$InjectAdapter() {
    // The second key is for members injection, and false means each get builds a new service.
    super("com.dratano.themestore.download.DownloadService", "members/com.dratano.themestore.download.DownloadService", false, DownloadService.class);
  }

  @Override
  public void attach(Linker linker) {
    accountBinding = (Binding<StoreAccountManager>) linker.requestBinding("com.dratano.themestore.model.StoreAccountManager", DownloadService.class, getClass().getClassLoader());
    statsBinding = (Binding<ThemeStoreStats>) linker.requestBinding("com.dratano.themestore.util.ThemeStoreStats", DownloadService.class, getClass().getClassLoader());
    // The false and true flags request a parent members binding that may be a library type and
    // need not have injections of its own.
    parentBinding = (Binding<InjectingIntentService>) linker.requestBinding("members/com.welvevex.android.dagger.InjectingIntentService", DownloadService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(accountBinding);
    injectMembersBindings.add(statsBinding);
    injectMembersBindings.add(parentBinding);
  }

  public DownloadService createService() {
    DownloadService result = new DownloadService();
    injectFields(result);
    return result;
  }

  public void injectFields(DownloadService object) {
    object.mAccountManager = accountBinding.get();
    object.mStats = statsBinding.get();
    parentBinding.injectMembers(object);
  }
}
