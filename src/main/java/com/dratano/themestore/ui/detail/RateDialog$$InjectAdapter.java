/*
 * Lets Dagger create RateDialog instances and fill their @Inject fields. attach looks up the
 * bindings for StoreAccountManager, ThemeStoreStats and the members injector of
 * InjectingDialogFragment, and must run before get or injectMembers, because those binding fields
 * stay null until then. getDependencies reports all three as members-injection dependencies. get
 * builds a new dialog on each call and hands it to injectMembers, which sets the two fields and
 * then lets the superclass's injector fill its own.
 */
package com.dratano.themestore.ui.detail;

import com.dratano.themestore.model.StoreAccountManager;
import com.dratano.themestore.util.ThemeStoreStats;
import com.welvevex.android.dagger.InjectingDialogFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects com.dratano.themestore.ui.detail.RateDialog dependencies.
 */
public final class RateDialog$$InjectAdapter extends Binding<RateDialog>
        implements MembersInjector<RateDialog>, Provider<RateDialog> {

    private Binding<ThemeStoreStats> statsBinding;
    private Binding<InjectingDialogFragment> parent;
    private Binding<StoreAccountManager> accountManagerBinding;

    public RateDialog$$InjectAdapter() {
            super("com.dratano.themestore.ui.detail.RateDialog", "members/com.dratano.themestore.ui.detail.RateDialog", false, RateDialog.class);
            }

    @Override public void attach(Linker linker) {
            accountManagerBinding = (Binding<StoreAccountManager>) linker.requestBinding("com.dratano.themestore.model.StoreAccountManager", RateDialog.class, getClass().getClassLoader());
            statsBinding = (Binding<ThemeStoreStats>) linker.requestBinding("com.dratano.themestore.util.ThemeStoreStats", RateDialog.class, getClass().getClassLoader());
            // The members/ key asks for the injector of the superclass's fields rather than a
            // provider of InjectingDialogFragment itself.
            parent = (Binding<InjectingDialogFragment>) linker.requestBinding("members/com.welvevex.android.dagger.InjectingDialogFragment", RateDialog.class, getClass().getClassLoader(), false, true);
            }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            injectMembersBindings.add(accountManagerBinding);
            injectMembersBindings.add(statsBinding);
            injectMembersBindings.add(parent);
            }

    @Override public RateDialog get() {
            RateDialog result = new RateDialog();
            injectMembers(result);
            return result;
            }

    @Override public void injectMembers(RateDialog object) {
            object.mStoreAccountManager = accountManagerBinding.get();
            object.mStats = statsBinding.get();
            // Superclass fields are filled last, through the binding resolved in attach.
            parent.injectMembers(object);
            }
}
