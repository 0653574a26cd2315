/*
 * Dagger binding that builds TeacherActivity and fills its injected serviceProvider field. attach
 * asks the linker for the BootstrapServiceProvider binding, and getDependencies reports it as a
 * members-injection dependency so the graph can check it. get constructs a new activity and passes
 * it to injectMembers. injectMembers is also what a call to inject on an existing activity
 * reaches. attach has to run before either, otherwise serviceProvider is still null when
 * injectMembers reads it.
 */
package com.fenvolio.android.hd.ui;

import com.fenvolio.android.hd.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

// Generated code from Dagger. Do not modify!
public final class TeacherActivity$$InjectAdapter extends Binding<TeacherActivity> implements Provider<TeacherActivity>, MembersInjector<TeacherActivity> {
  private Binding<BootstrapServiceProvider> serviceProvider;

  public TeacherActivity$$InjectAdapter() {
    // The class is registered under both its provide key and its members key, and the false flag
    // means each get() builds a new instance.
    super("com.fenvolio.android.hd.ui.TeacherActivity", "members/com.fenvolio.android.hd.ui.TeacherActivity", false, TeacherActivity.class);
  }

  @Override public void attach(Linker linker) {
    serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.fenvolio.android.hd.BootstrapServiceProvider", TeacherActivity.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(serviceProvider);
  }

  @Override public TeacherActivity get() {
    TeacherActivity result = new TeacherActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TeacherActivity object) {
    // Fetches the provider through its binding every time, so each activity gets whatever that
    // binding yields at injection time.
    object.serviceProvider = serviceProvider.get();
  }

}
