/*
 * Describes ActivityModule to the Dagger object graph at runtime. It declares StoreActivity's
 * members binding as its one injection point, with no static injections or includes. It marks the
 * module as not overriding, not complete and not a library, and newModule supplies a fresh module
 * instance.
 */
package com.dratano.themestore.ui;

import dagger.internal.ModuleAdapter;

public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  private static final String[] INJECTS = new String[] {
    "members/com.dratano.themestore.ui.StoreActivity", 
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };
  
  public ActivityModule$$ModuleAdapter() {
    super(ActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        false /*library*/);
  }
  
  @Override public com.dratano.themestore.ui.ActivityModule newModule() {
    return new ActivityModule();
  }
}
