/*
 * Wires ThemeApplication into the Dagger object graph. attach looks up the bindings it depends on,
 * getDependencies reports them to the graph, and injectMembers fills the instance from them. get
 * builds a fresh ThemeApplication and runs the same injection, so both paths need attach to have
 * run first; otherwise the binding fields are still null.
 */
package com.dratano.themestore;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.welvevex.android.dagger.InjectingApplication;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} for {@link dagger.MembersInjector MembersInjector&lt;ThemeApplication&gt;} that
 * can also provide instances of {@link javax.inject.Provider Provider&lt;ThemeApplication&gt;}.
 */
public final class ThemeApplication$$InjectAdapter extends Binding<ThemeApplication> implements MembersInjector<ThemeApplication>, Provider<ThemeApplication> {
  private Binding<AmbientApiClient> ambientApiClientBinding;
  private Binding<InjectingApplication> injectingApplicationBinding;

  public ThemeApplication$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call creates a new
    // instance.
    super("com.dratano.themestore.ThemeApplication", "members/com.dratano.themestore.ThemeApplication", false, ThemeApplication.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    ambientApiClientBinding = (Binding<AmbientApiClient>) linker.requestBinding("com.zenralia.ambient.common.api.AmbientApiClient", ThemeApplication.class, getClass().getClassLoader());
    // The members/ key asks for injection of the superclass's fields rather than a provided
    // instance, which lets injectMembers hand the same object on to InjectingApplication's
    // injection.
    injectingApplicationBinding = (Binding<InjectingApplication>) linker.requestBinding("members/com.welvevex.android.dagger.InjectingApplication", ThemeApplication.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependencies for an injected class.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(ambientApiClientBinding);
    injectMembersBindings.add(injectingApplicationBinding);
  }

  @Override public ThemeApplication get() {
    ThemeApplication result = new ThemeApplication();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ThemeApplication object) {
    // Sets the application's own field before delegating to the superclass's member injection.
    object.mAmbientApiClient = ambientApiClientBinding.get();
    injectingApplicationBinding.injectMembers(object);
  }

}
