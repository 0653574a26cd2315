/*
 * Dagger 1 binding that builds TeachFragment and fills its serviceProvider field. attach must run
 * before get or injectMembers, because it resolves the BootstrapServiceProvider binding that both
 * use. getDependencies lists that binding only as a members-injection dependency, since the
 * constructor takes no arguments.
 */
package com.fenvolio.android.hd.ui.ch.fragment;

import com.fenvolio.android.hd.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TeachFragment$$InjectAdapter extends Binding<TeachFragment> implements Provider<TeachFragment>, MembersInjector<TeachFragment> {
  private Binding<BootstrapServiceProvider> serviceProvider;

  public TeachFragment$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call creates a new
    // fragment.
    super("com.fenvolio.android.hd.ui.ch.fragment.TeachFragment", "members/com.fenvolio.android.hd.ui.ch.fragment.TeachFragment", false, TeachFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.fenvolio.android.hd.BootstrapServiceProvider", TeachFragment.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(serviceProvider);
  }

  @Override
  public TeachFragment get() {
    TeachFragment result = new TeachFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TeachFragment object) {
    object.serviceProvider = serviceProvider.get();
  }

}
