/*
 * Registers the providers of ThemeApplicationModule with the Dagger graph under string keys.
 * addBindings contributes one ProvidesBinding per provided type, and each one forwards get to the
 * matching module method. The graph finds them by key, so a key must match the fully qualified
 * type name that consumers request, as ThemeApplication$$InjectAdapter does for AmbientApiClient.
 * ThemeStoreStatsProvider is the one provider with inputs: attach resolves its Context and
 * AmbientApiClient bindings, getDependencies reports them, and get passes their values to the
 * module method. INJECTS lists the classes that may be injected through this module.
 */
package com.dratano.themestore;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenralia.ambient.common.api.AmbientApiClient;
import com.dratano.themestore.util.ThemeStoreStats;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Registers the bindings of {@link ThemeApplicationModule}.
 */
public final class ThemeApplicationModule$$ModuleAdapter extends ModuleAdapter<ThemeApplicationModule> {

  /**
   * A set of all the public entry points into the modules graph, including injected classes
   * and the modules that provide injectable types.
   */
  private static final String[] INJECTS = {
    "members/com.dratano.themestore.ThemeApplication", 
    "members/com.dratano.themestore.model.StoreAccountManager", 
    "members/com.dratano.themestore.ui.detail.ComponentDetailFragment", 
    "members/com.dratano.themestore.ui.detail.RateDialog", 
    "members/com.dratano.themestore.ui.PagedListFragment", 
    "members/com.dratano.themestore.ui.detail.ThemeReviewsActivity", 
    "members/com.dratano.themestore.ui.detail.ReportThemeDialog", 
    "members/com.dratano.themestore.download.DownloadService", 
    "members/com.dratano.themestore.update.UpdateService", 
    "members/com.dratano.themestore.ui.SearchFragment", 
    "members/com.dratano.themestore.model.AccountChangedReceiver", 
    "members/com.dratano.themestore.paid3rdparty.RegisterDownloadService", 
    "members/com.dratano.themestore.ui.ComponentCategoriesFragment", 
    "members/com.dratano.themestore.util.StatsEndOfSessionReceiver", 
    "members/com.dratano.themestore.download.DownloadReceiver", 
    "members/com.dratano.themestore.ui.TabbedBrowseFragment", 
    "members/com.dratano.themestore.download.InstallUninstallReceiver", 
    "members/com.dratano.themestore.update.OnBootReceiver", 
    "members/com.dratano.themestore.util.DailyMetricService", 
    "members/com.dratano.themestore.util.ChooserMetricsReceiver", 
  };

  /** Classes that receive static injection. */
  private static final Class<?>[] STATIC_INJECTIONS = {

  };

  /** Modules included by this module. */
  private static final Class<?>[] INCLUDES = {

  };

  public ThemeApplicationModule$$ModuleAdapter() {
    // The flags say the module overrides nothing, is not complete and is not a library module;
    // with no includes and no static injections, every binding it adds comes from addBindings.
    super(ThemeApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override
  public void getBindings(BindingsGroup bindings, ThemeApplicationModule module) {
    // Only forwards to addBindings, so the registration list lives in one place.
    addBindings(bindings, module);
  }

  /**
   * Registers a provider binding for each provided type of the module.
   */
  public void addBindings(BindingsGroup bindings, ThemeApplicationModule module) {
    // Each key is the type's fully qualified name; a key that differs from the name consumers
    // request leaves that type unresolved for them.
    bindings.contributeProvidesBinding("android.content.SharedPreferences", new SharedPreferencesProvider(module));
    bindings.contributeProvidesBinding("android.accounts.AccountManager", new AccountManagerProvider(module));
    bindings.contributeProvidesBinding("com.zenralia.ambient.common.api.AmbientApiClient", new AmbientApiClientProvider(module));
    bindings.contributeProvidesBinding("android.content.Context", new ContextProvider(module));
    bindings.contributeProvidesBinding("com.dratano.themestore.util.ThemeStoreStats", new ThemeStoreStatsProvider(module));
  }

  public static final class SharedPreferencesProvider extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final ThemeApplicationModule module;

    public SharedPreferencesProvider(ThemeApplicationModule module) {
      // The false second argument makes SharedPreferences non-singleton, matching the missing
      // @Singleton on provideSharedPreferences, so each injection calls the module method again;
      // the other four providers pass true.
      super("android.content.SharedPreferences", false, "com.dratano.themestore.ThemeApplicationModule", "provideSharedPreferences");
      this.module = module;
      setLibrary(false);
    }

    @Override public SharedPreferences get() {
      // Forwards straight to the module and keeps no cached state of its own.
      return module.provideSharedPreferences();
    }
  }

  public static final class AccountManagerProvider extends ProvidesBinding<AccountManager> implements Provider<AccountManager> {
    private final ThemeApplicationModule module;

    public AccountManagerProvider(ThemeApplicationModule module) {
      super("android.accounts.AccountManager", true, "com.dratano.themestore.ThemeApplicationModule", "provideAccountManager");
      this.module = module;
      setLibrary(false);
    }

    @Override public AccountManager get() {
      return module.provideAccountManager();
    }
  }

  public static final class AmbientApiClientProvider extends ProvidesBinding<AmbientApiClient> implements Provider<AmbientApiClient> {
    private final ThemeApplicationModule module;

    public AmbientApiClientProvider(ThemeApplicationModule module) {
      super("com.zenralia.ambient.common.api.AmbientApiClient", true, "com.dratano.themestore.ThemeApplicationModule", "provideAmbientApiClient");
      this.module = module;
      setLibrary(false);
    }

    @Override public AmbientApiClient get() {
      return module.provideAmbientApiClient();
    }
  }

  public static final class ContextProvider extends ProvidesBinding<Context> implements Provider<Context> {
    private final ThemeApplicationModule module;

    public ContextProvider(ThemeApplicationModule module) {
      super("android.content.Context", true, "com.dratano.themestore.ThemeApplicationModule", "provideContext");
      this.module = module;
      setLibrary(false);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  public static final class ThemeStoreStatsProvider extends ProvidesBinding<ThemeStoreStats> implements Provider<ThemeStoreStats> {
    private final ThemeApplicationModule module;
    /**
     * Filled by attach; both stay null until the linker has run it, so calling get earlier fails
     * with a NullPointerException.
     */
    private Binding<Context> contextBinding;
    private Binding<AmbientApiClient> ambientApiClientBinding;

    public ThemeStoreStatsProvider(ThemeApplicationModule module) {
      super("com.dratano.themestore.util.ThemeStoreStats", true, "com.dratano.themestore.ThemeApplicationModule", "provideThemeStoreStats");
      this.module = module;
      setLibrary(false);
    }

    /**
    * Used internally to link bindings/providers together at run time
    * according to their dependency graph.
    */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Both lookups resolve bindings that this same module contributes in addBindings, keyed by
      // the same strings.
      contextBinding = (Binding<Context>)linker.requestBinding("android.content.Context", ThemeApplicationModule.class, getClass().getClassLoader());
      ambientApiClientBinding = (Binding<AmbientApiClient>)linker.requestBinding("com.zenralia.ambient.common.api.AmbientApiClient", ThemeApplicationModule.class, getClass().getClassLoader());
    }

    /**
    * Used internally to obtain dependencies for an injected class.
    */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listed under getBindings, not injectMembersBindings, because these values are needed to
      // construct the object rather than to fill fields of an existing one.
      getBindings.add(contextBinding);
      getBindings.add(ambientApiClientBinding);
    }

    @Override public ThemeStoreStats get() {
      // Evaluates the Context binding, then the AmbientApiClient binding, and passes both to
      // provideThemeStoreStats; since the binding is a singleton, the graph reuses the result
      // after the first call.
      return module.provideThemeStoreStats(contextBinding.get(), ambientApiClientBinding.get());
    }
  }

}
