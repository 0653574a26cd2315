/*
 * Dagger 1 binding for GoldBuyFragment with a single injected field. attach looks up the
 * BootstrapServiceProvider binding, getDependencies reports it, and injectMembers copies its value
 * into the fragment. get builds the fragment with its no-argument constructor and then injects it.
 * There is no superclass members binding here.
 */
package com.fenvolio.android.hd.ui.ch.fragment;

import com.fenvolio.android.hd.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injection Adapter for {@link GoldBuyFragment}.
 */
public final class GoldBuyFragment$$InjectAdapter extends Binding<GoldBuyFragment> implements Provider<GoldBuyFragment>, MembersInjector<GoldBuyFragment> {
  private Binding<BootstrapServiceProvider> serviceProvider;

  public GoldBuyFragment$$InjectAdapter() {
    super("com.fenvolio.android.hd.ui.ch.fragment.GoldBuyFragment", "members/com.fenvolio.android.hd.ui.ch.fragment.GoldBuyFragment", false, GoldBuyFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    // Has to run before get or injectMembers, both of which dereference this binding.
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.fenvolio.android.hd.BootstrapServiceProvider", GoldBuyFragment.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(serviceProvider);
  }

  @Override
  public GoldBuyFragment get() {
    GoldBuyFragment result = new GoldBuyFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(GoldBuyFragment object) {
    object.serviceProvider = serviceProvider.get();
  }

}
