/*
 * Dagger binding that both builds a CoursesActivity and fills its injected serviceProvider field.
 * attach must run first: it resolves the BootstrapServiceProvider binding through the Linker.
 * getDependencies reports that binding as a members-injection dependency. get creates a new
 * activity and hands it to injectMembers, which reads the provider from the stored binding.
 */
package com.fenvolio.android.hd.ui;

import com.fenvolio.android.hd.BootstrapServiceProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CoursesActivity$$InjectAdapter extends Binding<CoursesActivity> implements Provider<CoursesActivity>, MembersInjector<CoursesActivity> {

	private Binding<BootstrapServiceProvider> serviceProvider;

	public CoursesActivity$$InjectAdapter() {
		// The keys are the provided type name and its members-injection name; false marks the
		// binding as not a singleton, so each get call builds a fresh activity.
		super("com.fenvolio.android.hd.ui.CoursesActivity", "members/com.fenvolio.android.hd.ui.CoursesActivity", false, CoursesActivity.class);
	}

	public void attach(Linker linker) {
		serviceProvider = (Binding<BootstrapServiceProvider>) linker.requestBinding("com.fenvolio.android.hd.BootstrapServiceProvider", CoursesActivity.class);
	}

	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(serviceProvider);
	}

	public CoursesActivity get() {
		CoursesActivity result = new CoursesActivity();
		injectMembers(result);
		return result;
	}

	public void injectMembers(CoursesActivity object) {
		object.serviceProvider = serviceProvider.get();
	}

}
