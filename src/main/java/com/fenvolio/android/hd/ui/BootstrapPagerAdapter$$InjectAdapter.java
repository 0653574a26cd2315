/*
 * Dagger member injector for BootstrapPagerAdapter. The null provide key means it cannot build an
 * adapter and only fills the serviceProvider field of an instance built elsewhere. The linker
 * first calls attach to resolve that dependency. getDependencies then reports it as a members
 * binding, and injectMembers copies a value into the field.
 */
package com.fenvolio.android.hd.ui;

import com.fenvolio.android.hd.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A per-type binding that delegates to the {@code @Inject}-annotated members on behalf of the enclosing type.
 */
public final class BootstrapPagerAdapter$$InjectAdapter extends Binding<BootstrapPagerAdapter>
  implements MembersInjector<BootstrapPagerAdapter> {
  private Binding<BootstrapServiceProvider> serviceProvider;
  public BootstrapPagerAdapter$$InjectAdapter() {
    super(null, "members/com.fenvolio.android.hd.ui.BootstrapPagerAdapter", false, com.fenvolio.android.hd.ui.BootstrapPagerAdapter.class);
  }

  @Override public void attach(Linker linker) {
    // Must run before injectMembers; until then the binding field is null.
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.fenvolio.android.hd.BootstrapServiceProvider", com.fenvolio.android.hd.ui.BootstrapPagerAdapter.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(serviceProvider);
  }

  @Override public void injectMembers(BootstrapPagerAdapter object) {
    object.serviceProvider = serviceProvider.get();
  }

}
