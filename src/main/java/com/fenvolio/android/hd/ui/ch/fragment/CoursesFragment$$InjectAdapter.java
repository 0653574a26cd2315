/*
 * Dagger 1 binding that creates CoursesFragment instances and fills in their injected fields.
 * attach looks up two bindings through the Linker: the BootstrapServiceProvider binding and the
 * members binding of ChSuperFragment. getDependencies reports both as members-injection
 * dependencies. injectMembers sets serviceProvider and hands the superclass fields to the
 * supertype binding, so attach must run before get or injectMembers.
 */
package com.fenvolio.android.hd.ui.ch.fragment;

import com.fenvolio.android.hd.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection Adapter for {@link CoursesFragment}.
 */
public final class CoursesFragment$$InjectAdapter extends Binding<CoursesFragment> implements Provider<CoursesFragment>,
        MembersInjector<CoursesFragment> {

    // Members Injections

    /**
     * Field injection {@link com.fenvolio.android.hd.ui.ch.fragment.CoursesFragment#serviceProvider}
     */
    private Binding<BootstrapServiceProvider> serviceProvider;

    /**
     * Member injections for superclass
     */
    private Binding<ChSuperFragment> supertype;

    public CoursesFragment$$InjectAdapter() {
        // The first key names the type this binding provides and the "members/" key names
        // members-only injection; false marks it as not a singleton.
        super(
                "com.fenvolio.android.hd.ui.ch.fragment.CoursesFragment",
                "members/com.fenvolio.android.hd.ui.ch.fragment.CoursesFragment",
                false, CoursesFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        this.serviceProvider = (Binding<BootstrapServiceProvider>) linker
                .requestBinding(
                        "com.fenvolio.android.hd.BootstrapServiceProvider",
                        CoursesFragment.class);
        // ---superclass---
        this.supertype = (Binding<ChSuperFragment>) linker.requestBinding(
                "members/com.fenvolio.android.hd.ui.ch.fragment.ChSuperFragment",
                CoursesFragment.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.serviceProvider);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public CoursesFragment get() {
        CoursesFragment result = new CoursesFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CoursesFragment object) {
        object.serviceProvider = this.serviceProvider.get();
        // Superclass fields are filled through the ChSuperFragment members binding, so this
        // adapter does not need to know what they are.
        this.supertype.injectMembers(object);
    }

}
