/*
 * Dagger binding that creates and fills CarouselActivity. attach resolves the service-provider
 * binding and the superclass members binding. getDependencies reports both to the graph. get and
 * injectMembers set the serviceProvider field first and then run the superclass field injection.
 */
package com.fenvolio.android.hd.ui;

import com.fenvolio.android.hd.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Adapter for {@link CarouselActivity}.
 */
public final class CarouselActivity$$InjectAdapter 
    extends Binding<CarouselActivity> implements Provider<CarouselActivity>, MembersInjector<CarouselActivity> {

    private Binding<BootstrapServiceProvider> serviceProvider;
    private Binding<BootstrapFragmentActivity> supertype;

    public CarouselActivity$$InjectAdapter() {
	// The arguments are the provider key, the members key, false so the binding is not a
	// singleton, and the class that requested the binding.
	super("com.fenvolio.android.hd.ui.CarouselActivity",
                "members/com.fenvolio.android.hd.ui.CarouselActivity",
                false,
                CarouselActivity.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding(
                "com.fenvolio.android.hd.BootstrapServiceProvider", CarouselActivity.class);
        // The members key asks for injection of the fields declared in BootstrapFragmentActivity,
        // so fields of both classes get set.
        supertype = (Binding<BootstrapFragmentActivity>) linker.requestBinding(
                "members/com.fenvolio.android.hd.ui.BootstrapFragmentActivity",
                CarouselActivity.class,
                false,
                true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into the members set only, because get() calls the no-argument constructor
    // directly and construction needs no bindings.
    injectMembersBindings.add(serviceProvider);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CarouselActivity get() {
        CarouselActivity result = new CarouselActivity();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(CarouselActivity object) {
        object.serviceProvider = serviceProvider.get();
         // The superclass fields are injected after this class's own field.
         supertype.injectMembers(object);
    }

}
