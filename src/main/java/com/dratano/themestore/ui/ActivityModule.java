/*
 * Dagger module declaring StoreActivity as its single injection target; it provides no bindings
 * itself.
 */
package com.dratano.themestore.ui;

import dagger.Module;

@Module (
        injects = { StoreActivity.class }
)
public class ActivityModule {
}
