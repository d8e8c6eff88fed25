/*
 * Registers InjectingFragmentModule's two provider methods with a Dagger 1 binding group: the
 * fragment under its bare type key and the injector under a key prefixed with the @Fragment
 * qualifier. Each adapter wraps the one module instance passed to getBindings and forwards get()
 * to the matching module method, so the keys must stay in step with that module's return types and
 * qualifiers.
 */
package com.welvevex.android.dagger;

import android.support.v4.app.Fragment;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of modules and bindings for InjectingFragmentModule.
 */
public final class InjectingFragmentModule$$ModuleAdapter
    extends ModuleAdapter<InjectingFragmentModule> {
  /**
   * Empty because the module's annotation lists no injects, static injections or includes.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public InjectingFragmentModule$$ModuleAdapter() {
    super(InjectingFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings,
      InjectingFragmentModule module) {
    bindings.contributeProvidesBinding(
        "android.support.v4.app.Fragment", new ProvideFragmentProvidesAdapter(module));
    bindings.contributeProvidesBinding(
        "@com.welvevex.android.dagger.InjectingFragmentModule$Fragment()/com.welvevex.android.dagger.Injector", new ProvideFragmentInjectorProvidesAdapter(module));
  }

  /**
   * A provides adapter for provideFragment().
   */
  public static final class ProvideFragmentProvidesAdapter extends ProvidesBinding<Fragment>
      implements Provider<Fragment> {
    private final InjectingFragmentModule module;

    public ProvideFragmentProvidesAdapter(InjectingFragmentModule module) {
      // False marks this binding as not singleton; neither fragment provider carries @Singleton,
      // unlike the activity context.
      super("android.support.v4.app.Fragment", false, "com.welvevex.android.dagger.InjectingFragmentModule", "provideFragment");
      this.module = module;
      setLibrary(true);
    }

    @Override public Fragment get() {
      return module.provideFragment();
    }
  }

  /**
   * A provides adapter for provideFragmentInjector().
   */
  public static final class ProvideFragmentInjectorProvidesAdapter extends ProvidesBinding<Injector>
      implements Provider<Injector> {
    private final InjectingFragmentModule module;

    public ProvideFragmentInjectorProvidesAdapter(InjectingFragmentModule module) {
      // The key must equal what a consumer of an @Fragment-qualified Injector asks for, qualifier
      // class path included, or the binding is not found.
      super("@com.welvevex.android.dagger.InjectingFragmentModule$Fragment()/com.welvevex.android.dagger.Injector", false, "com.welvevex.android.dagger.InjectingFragmentModule", "provideFragmentInjector");
      this.module = module;
      setLibrary(true);
    }

    @Override public Injector get() {
      return module.provideFragmentInjector();
    }
  }
}
