/*
 * Dagger members injector for GoldPagerAdapter. attach asks the Linker for the
 * BootstrapServiceProvider binding, and getDependencies reports it as a members-injection
 * dependency. injectMembers then copies the provided instance into the adapter's serviceProvider
 * field, so attach must run first.
 */
package com.fenvolio.android.hd.ui.ch.adapter;

import com.fenvolio.android.hd.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class GoldPagerAdapter$$InjectAdapter extends Binding<GoldPagerAdapter> implements MembersInjector<GoldPagerAdapter> {
  private Binding<BootstrapServiceProvider> serviceProvider;

  public GoldPagerAdapter$$InjectAdapter() {
    // With no provide key and no singleton flag, this binding only fills fields of an existing
    // instance.
    super(null, "members/com.fenvolio.android.hd.ui.ch.adapter.GoldPagerAdapter", false, GoldPagerAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.fenvolio.android.hd.BootstrapServiceProvider", GoldPagerAdapter.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(serviceProvider);
  }

  @Override
  public void injectMembers(GoldPagerAdapter object) {
    object.serviceProvider = serviceProvider.get();
  }
}
