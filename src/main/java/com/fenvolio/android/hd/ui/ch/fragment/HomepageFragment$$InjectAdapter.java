/*
 * Supplies Dagger with a way to build HomepageFragment and fill its injected fields. attach looks
 * up the BootstrapServiceProvider binding and the members-only binding of ChSuperFragment by their
 * string keys, and getDependencies reports both to the graph. get makes a fragment with the
 * no-argument constructor and then runs injectMembers. attach must have run first, because both
 * binding fields stay null until it does.
 */
package com.fenvolio.android.hd.ui.ch.fragment;

import com.fenvolio.android.hd.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class HomepageFragment$$InjectAdapter extends Binding<HomepageFragment> implements Provider<HomepageFragment>, MembersInjector<HomepageFragment> {
    private Binding<BootstrapServiceProvider> serviceProvider;
    private Binding<ChSuperFragment> supertype;

    public HomepageFragment$$InjectAdapter() {
        // The first key serves get() and the "members/" key serves injectMembers; the false flag
        // makes the binding non-singleton, so every get() returns a fresh fragment.
        super("com.fenvolio.android.hd.ui.ch.fragment.HomepageFragment", "members/com.fenvolio.android.hd.ui.ch.fragment.HomepageFragment", false, HomepageFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.fenvolio.android.hd.BootstrapServiceProvider", HomepageFragment.class);
        // The "members/" key asks only for field injection of the superclass, not for a way to
        // construct it.
        supertype = (Binding<ChSuperFragment>) linker.requestBinding("members/com.fenvolio.android.hd.ui.ch.fragment.ChSuperFragment", HomepageFragment.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both go into the members set rather than the get set, because neither one is a
        // constructor argument.
        injectMembersBindings.add(serviceProvider);
        injectMembersBindings.add(supertype);
    }

    @Override
    public HomepageFragment get() {
        HomepageFragment result = new HomepageFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(HomepageFragment object) {
        object.serviceProvider = serviceProvider.get();
        // The fragment's own field is set first, and then the superclass's injected fields are
        // filled.
        supertype.injectMembers(object);
    }
}
