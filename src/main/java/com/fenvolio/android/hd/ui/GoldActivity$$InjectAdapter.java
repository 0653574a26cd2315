/*
 * Dagger binding for GoldActivity that can both construct the activity and fill its injected
 * serviceProvider field. attach resolves the BootstrapServiceProvider binding through the linker.
 * getDependencies reports it as a members dependency. injectMembers copies the provided value into
 * the field. The false singleton flag means each get() call returns a new, separately injected
 * instance.
 */
package com.fenvolio.android.hd.ui;

import com.fenvolio.android.hd.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-type binding that delegates to the {@code @Inject}-annotated members on behalf of the enclosing type.
 */
public final class GoldActivity$$InjectAdapter extends Binding<GoldActivity> implements Provider<GoldActivity>,
    MembersInjector<GoldActivity> {
  private Binding<BootstrapServiceProvider> serviceProvider;
  public GoldActivity$$InjectAdapter() {
    super("com.fenvolio.android.hd.ui.GoldActivity", "members/com.fenvolio.android.hd.ui.GoldActivity", false, com.fenvolio.android.hd.ui.GoldActivity.class);
  }

  @Override public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.fenvolio.android.hd.BootstrapServiceProvider", com.fenvolio.android.hd.ui.GoldActivity.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(serviceProvider);
  }

  /**
   * Builds with the no-argument constructor, then injects, so the returned activity already has
   * serviceProvider set.
   */
  @Override public GoldActivity get() {
    GoldActivity result = new GoldActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(GoldActivity object) {
    object.serviceProvider = serviceProvider.get();
  }

}
