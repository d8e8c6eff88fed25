/*
 * Lets Dagger create ReportThemeDialog instances and fill their @Inject field. attach resolves the
 * StoreAccountManager binding and the members injector of InjectingDialogFragment, and must run
 * before get and injectMembers. getDependencies reports both, and get builds a new dialog on each
 * call before injecting it.
 */
package com.dratano.themestore.ui.detail;

import com.dratano.themestore.model.StoreAccountManager;
import com.welvevex.android.dagger.InjectingDialogFragment;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects com.dratano.themestore.ui.detail.ReportThemeDialog dependencies.
 */
public final class ReportThemeDialog$$InjectAdapter extends Binding<ReportThemeDialog>
        implements MembersInjector<ReportThemeDialog>, Provider<ReportThemeDialog> {

    private Binding<StoreAccountManager> accountManagerBinding;
    private Binding<InjectingDialogFragment> parent;

    public ReportThemeDialog$$InjectAdapter() {
            super("com.dratano.themestore.ui.detail.ReportThemeDialog", "members/com.dratano.themestore.ui.detail.ReportThemeDialog", false, ReportThemeDialog.class);
            }

    @Override public void attach(Linker linker) {
            accountManagerBinding = (Binding<StoreAccountManager>) linker.requestBinding("com.dratano.themestore.model.StoreAccountManager", ReportThemeDialog.class, getClass().getClassLoader());
            // The members/ key requests the superclass's field injector, not a provider of the
            // superclass itself.
            parent = (Binding<InjectingDialogFragment>) linker.requestBinding("members/com.welvevex.android.dagger.InjectingDialogFragment", ReportThemeDialog.class, getClass().getClassLoader(), false, true);
            }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            injectMembersBindings.add(accountManagerBinding);
            injectMembersBindings.add(parent);
            }

    @Override public ReportThemeDialog get() {
            ReportThemeDialog result = new ReportThemeDialog();
            injectMembers(result);
            return result;
            }

    @Override public void injectMembers(ReportThemeDialog object) {
            // The account manager is set first; then the superclass fills its own fields through
            // the injector resolved in attach.
            object.mStoreAccountManager = accountManagerBinding.get();
            parent.injectMembers(object);
            }
}
