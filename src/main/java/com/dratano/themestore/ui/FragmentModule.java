/*
 * Dagger module declaring ComponentDetailFragment and SearchFragment as injection targets, with no
 * bindings of its own.
 */
package com.dratano.themestore.ui;

import com.dratano.themestore.ui.detail.ComponentDetailFragment;

import dagger.Module;

@Module(
        injects = {
                ComponentDetailFragment.class,
                SearchFragment.class,
        }
)
public class FragmentModule {

}
