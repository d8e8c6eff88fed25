/*
 * Dagger binding that builds and fills a DownloadReceiver: attach looks up the ThemeStoreStats
 * binding and the members binding of InjectingBroadcastReceiver, and injection sets mStats before
 * the parent binding fills inherited fields. attach must run before get or injectMembers, since
 * both read the bindings it stores.
 */
package com.dratano.themestore.download;

import com.dratano.themestore.util.ThemeStoreStats;
import com.welvevex.android.dagger.InjectingBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DownloadReceiver$$InjectAdapter extends Binding<DownloadReceiver> implements MembersInjector<DownloadReceiver>, Provider<DownloadReceiver> {
  private Binding<ThemeStoreStats> statsBinding;

  private Binding<InjectingBroadcastReceiver> parentBinding;

  @Override
  public DownloadReceiver get() {
    return createReceiver();
  }

  @Override
  public void injectMembers(DownloadReceiver object) {
    injectFields(object);
  }

  public DownloadReceiver$$InjectAdapter() {
    // The first key is the provided type, the second its members-injection key; false means get
    // builds a new receiver each time.
    super("com.dratano.themestore.download.DownloadReceiver", "members/com.dratano.themestore.download.DownloadReceiver", false, DownloadReceiver.class);
  }

  @Override
  public void attach(Linker linker) {
    statsBinding = (Binding<ThemeStoreStats>) linker.requestBinding("com.dratano.themestore.util.ThemeStoreStats", DownloadReceiver.class, getClass().getClassLoader());
    // false means the parent need not have injectable members of its own, and true marks it as a
    // library type.
    parentBinding = (Binding<InjectingBroadcastReceiver>) linker.requestBinding("members/com.welvevex.android.dagger.InjectingBroadcastReceiver", DownloadReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(statsBinding);
    injectMembersBindings.add(parentBinding);
  }

  public DownloadReceiver createReceiver() {
    DownloadReceiver result = new DownloadReceiver();
    injectFields(result);
    return result;
  }

  public void injectFields(DownloadReceiver object) {
    object.mStats = statsBinding.get();
    parentBinding.injectMembers(object);
  }
}
