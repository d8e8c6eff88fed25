/*
 * Registers the three provider methods of InjectingActivityModule with a Dagger 1 binding group,
 * each under a string key of the form qualifier/type. getBindings builds one adapter per method
 * around the same module instance, and each adapter's get() calls back into that module, so the
 * values handed out are the activity and injector the module was built with. The keys must match
 * the module's return types and @Activity qualifiers exactly, or lookups miss.
 */
package com.welvevex.android.dagger;

import android.app.Activity;
import android.content.Context;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of modules and bindings for InjectingActivityModule.
 */
public final class InjectingActivityModule$$ModuleAdapter
    extends ModuleAdapter<InjectingActivityModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public InjectingActivityModule$$ModuleAdapter() {
    super(InjectingActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings,
      InjectingActivityModule module) {
    // The Context and Injector keys carry the @Activity qualifier prefix; the Activity key is the
    // bare type name because provideActivity has no qualifier.
    bindings.contributeProvidesBinding(
        "@com.welvevex.android.dagger.InjectingActivityModule$Activity()/android.content.Context", new ProvideActivityContextProvidesAdapter(module));
    bindings.contributeProvidesBinding(
        "android.app.Activity", new ProvideActivityProvidesAdapter(module));
    bindings.contributeProvidesBinding(
        "@com.welvevex.android.dagger.InjectingActivityModule$Activity()/com.welvevex.android.dagger.Injector", new ProvideActivityInjectorProvidesAdapter(module));
  }

  /**
   * A provides adapter for provideActivityContext().
   */
  public static final class ProvideActivityContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final InjectingActivityModule module;

    public ProvideActivityContextProvidesAdapter(InjectingActivityModule module) {
      // The true flag lines up with @Singleton on provideActivityContext; the other two adapters
      // pass false, as their methods carry no @Singleton.
      super("@com.welvevex.android.dagger.InjectingActivityModule$Activity()/android.content.Context", true, "com.welvevex.android.dagger.InjectingActivityModule", "provideActivityContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideActivityContext();
    }
  }

  /**
   * A provides adapter for provideActivity().
   */
  public static final class ProvideActivityProvidesAdapter extends ProvidesBinding<Activity>
      implements Provider<Activity> {
    private final InjectingActivityModule module;

    public ProvideActivityProvidesAdapter(InjectingActivityModule module) {
      super("android.app.Activity", false, "com.welvevex.android.dagger.InjectingActivityModule", "provideActivity");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Returns whatever the module holds; the module field is set once in the constructor and never
     * reassigned.
     */
    @Override public Activity get() {
      return module.provideActivity();
    }
  }

  /**
   * A provides adapter for provideActivityInjector().
   */
  public static final class ProvideActivityInjectorProvidesAdapter extends ProvidesBinding<Injector>
      implements Provider<Injector> {
    private final InjectingActivityModule module;

    public ProvideActivityInjectorProvidesAdapter(InjectingActivityModule module) {
      super("@com.welvevex.android.dagger.InjectingActivityModule$Activity()/com.welvevex.android.dagger.Injector", false, "com.welvevex.android.dagger.InjectingActivityModule", "provideActivityInjector");
      this.module = module;
      setLibrary(true);
    }

    @Override public Injector get() {
      return module.provideActivityInjector();
    }
  }
}
