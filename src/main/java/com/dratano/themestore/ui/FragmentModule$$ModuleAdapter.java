/*
 * Describes FragmentModule to the Dagger object graph at runtime. Its injection points are the
 * members bindings of ComponentDetailFragment and SearchFragment, with no static injections or
 * includes. It is marked as not overriding, not complete and not a library, and newModule returns
 * a new FragmentModule.
 */
package com.dratano.themestore.ui;

import dagger.internal.ModuleAdapter;

public final class FragmentModule$$ModuleAdapter extends ModuleAdapter<FragmentModule> {
  private static final String[] INJECTS = new String[] {
    "members/com.dratano.themestore.ui.detail.ComponentDetailFragment", "members/com.dratano.themestore.ui.SearchFragment", 
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };
  
  public FragmentModule$$ModuleAdapter() {
    super(FragmentModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        false /*library*/);
  }
  
  @Override public com.dratano.themestore.ui.FragmentModule newModule() {
    return new FragmentModule();
  }
}
