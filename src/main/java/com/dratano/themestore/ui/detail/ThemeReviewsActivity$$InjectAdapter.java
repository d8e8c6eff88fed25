package com.dratano.themestore.ui.detail;

import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.util.ThemeStoreStats;
import com.welvevex.android.dagger.InjectingFragmentActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding} that creates {@code ThemeReviewsActivity} instances and
 * injects their members.
 */
public final class ThemeReviewsActivity$$InjectAdapter extends Binding<ThemeReviewsActivity>
        implements MembersInjector<ThemeReviewsActivity>, Provider<ThemeReviewsActivity> {
    /** The binding representing StoreAccountManager. */
    private Binding<StoreAccountManager> accountManagerBinding;
    /** The binding representing ThemeStoreStats. */
    private Binding<ThemeStoreStats> statsBinding;
    /** The members binding of the supertype InjectingFragmentActivity. */
    private Binding<InjectingFragmentActivity> activityBinding;

    /**
     * Provide key, members-injection key, not a singleton, and the class that requires this
     * binding.
     */
    public ThemeReviewsActivity$$InjectAdapter() {
        super("com.dratano.themestore.ui.detail.ThemeReviewsActivity",
                "members/com.dratano.themestore.ui.detail.ThemeReviewsActivity",false, ThemeReviewsActivity.class);
    }

    /**
     * Requests the bindings this adapter depends on from the linker.
     *
     * @param linker The linker that knows about all the bindings in the application
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The keys are fully qualified class names and must match what the object graph provides.
        accountManagerBinding = (Binding<StoreAccountManager>) linker.requestBinding(
                "com.dratano.themestore.model.StoreAccountManager", ThemeReviewsActivity.class,
                getClass().getClassLoader());
        statsBinding = (Binding<ThemeStoreStats>) linker.requestBinding(
                "com.dratano.themestore.util.ThemeStoreStats", ThemeReviewsActivity.class,
                getClass().getClassLoader());
        // The "members/" key asks for the supertype's field injector. The false/true flags mean it
        // need not have injectable members of its own and is treated as library code.
        activityBinding = (Binding<InjectingFragmentActivity>) linker.requestBinding(
                "members/com.welvevex.android.dagger.InjectingFragmentActivity", ThemeReviewsActivity.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Gets the other bindings that this binding depends on
     *
     * @param mappedBindings bindings needed to provide instances
     * @param wovenBindings bindings needed to inject members
     */
    @Override
    public void getDependencies(Set mappedBindings, Set wovenBindings) {
        // All three are member (woven) dependencies. Nothing is passed to a constructor, so
        // mappedBindings is left empty.
        wovenBindings.add(accountManagerBinding);
        wovenBindings.add(statsBinding);
        wovenBindings.add(activityBinding);
    }

    @Override
    public ThemeReviewsActivity get() {
        return newInstance();
    }

    @Override
    public void injectMembers(ThemeReviewsActivity object) {
        injectFields(object);
    }

    /**
     * Creates a new instance of our ThemeReviewsActivity and injects its dependencies.
     *
     * @return an instance of the ThemeReviewsActivity with its dependencies injected.
     */
    public ThemeReviewsActivity newInstance() {
        // Uses the no-argument constructor. Android creates activities itself, so a running
        // activity is filled in through injectMembers.
        ThemeReviewsActivity result = new ThemeReviewsActivity();
        injectFields(result);
        return result;
    }

    /**
     * Injects the dependencies of our ThemeReviewsActivity.
     *
     * @param object the previously created ThemeReviewsActivity instance.
     */
    public void injectFields(ThemeReviewsActivity object) {
        // This class's fields are set first, then the supertype's members are injected.
        object.mStoreAccountManager = accountManagerBinding.get();
        object.mStats = statsBinding.get();
        activityBinding.injectMembers(object);
    }

}
