/*
 * Dagger binding for UserPageActivity: attach asks the linker for the BootstrapServiceProvider
 * binding, getDependencies reports it as a members-injection dependency, and injectMembers copies
 * that binding's value into the activity's serviceProvider field. attach must run before get or
 * injectMembers, because serviceProvider stays null until then.
 */
package com.fenvolio.android.hd.ui;

import com.fenvolio.android.hd.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class that Dagger should use to get an instance of an Activity.
 */
public final class UserPageActivity$$InjectAdapter extends Binding<UserPageActivity>
    implements Provider<UserPageActivity>, MembersInjector<UserPageActivity> {
  private Binding<BootstrapServiceProvider> serviceProvider;

  public UserPageActivity$$InjectAdapter() {
    super("com.fenvolio.android.hd.ui.UserPageActivity", "members/com.fenvolio.android.hd.ui.UserPageActivity", false, UserPageActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.fenvolio.android.hd.BootstrapServiceProvider", UserPageActivity.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(serviceProvider);
  }

  @Override
  public UserPageActivity get() {
    // get builds a new activity on every call, so instances are not shared.
    UserPageActivity result = new UserPageActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UserPageActivity object) {
    object.serviceProvider = serviceProvider.get();
  }

}
