package com.dratano.themestore.download;

import com.dratano.themestore.util.ThemeStoreStats;
import com.welvevex.android.dagger.InjectingBroadcastReceiver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link InstallUninstallReceiver} which injects
 * field values.
 *
 * @generated
 */
public final class InstallUninstallReceiver$$InjectAdapter extends Binding<InstallUninstallReceiver> implements MembersInjector<InstallUninstallReceiver>, Provider<InstallUninstallReceiver> {
  private Binding<ThemeStoreStats> statsBinding;
  private Binding<InjectingBroadcastReceiver> superBinding;

  @Override
  public void attach(Linker linker) {
    statsBinding = (Binding<ThemeStoreStats>)linker.requestBinding("com.dratano.themestore.util.ThemeStoreStats", InstallUninstallReceiver.class, getClass().getClassLoader());
    superBinding = (Binding<InjectingBroadcastReceiver>)linker.requestBinding("members/com.welvevex.android.dagger.InjectingBroadcastReceiver", InstallUninstallReceiver.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> dependentBindings) {
    dependentBindings.add(statsBinding);
    dependentBindings.add(superBinding);
  }

  @Override
  public InstallUninstallReceiver get() {
    InstallUninstallReceiver result = new InstallUninstallReceiver();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InstallUninstallReceiver object) {
    object.mStats = statsBinding.get();
    superBinding.injectMembers(object);
  }

  public InstallUninstallReceiver$$InjectAdapter() {
    super("com.dratano.themestore.download.InstallUninstallReceiver", "members/com.dratano.themestore.download.InstallUninstallReceiver", false, InstallUninstallReceiver.class);
  }

}
