/*
 * Tells Dagger which classes may be injected through BootstrapApplication and supplies what they
 * receive: one shared BootstrapServiceProvider. A class that calls inject without being in the
 * injects list fails at that call. So each new injected screen, fragment or adapter must be added
 * to the list.
 */
package com.fenvolio.android.hd;

import com.fenvolio.android.hd.ui.BootstrapPagerAdapter;
import com.fenvolio.android.hd.ui.CarouselActivity;
import com.fenvolio.android.hd.ui.CoursesActivity;
import com.fenvolio.android.hd.ui.GoldActivity;
import com.fenvolio.android.hd.ui.OpinionActivity;
import com.fenvolio.android.hd.ui.PublicCoursesActivity;
import com.fenvolio.android.hd.ui.RecmendCoursesActivity;
import com.fenvolio.android.hd.ui.TeacherActivity;
import com.fenvolio.android.hd.ui.UserPageActivity;
import com.fenvolio.android.hd.ui.ch.adapter.GoldPagerAdapter;
import com.fenvolio.android.hd.ui.ch.fragment.CollectFragment;
import com.fenvolio.android.hd.ui.ch.fragment.CoursesFragment;
import com.fenvolio.android.hd.ui.ch.fragment.GoldBuyFragment;
import com.fenvolio.android.hd.ui.ch.fragment.GoldReFragment;
import com.fenvolio.android.hd.ui.ch.fragment.HomepageFragment;
import com.fenvolio.android.hd.ui.ch.fragment.TeachFragment;
import com.fenvolio.android.hd.ui.help.ETTVideoPlayerActivity;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Everything that asks BootstrapApplication to inject it, and the service provider they are given.
 */
@Module(injects = {
        CarouselActivity.class, BootstrapPagerAdapter.class, CoursesActivity.class, GoldActivity.class,
        TeacherActivity.class, UserPageActivity.class, GoldPagerAdapter.class,
        CollectFragment.class, CoursesFragment.class, GoldBuyFragment.class, GoldReFragment.class,
        HomepageFragment.class, TeachFragment.class, ETTVideoPlayerActivity.class,
        OpinionActivity.class, PublicCoursesActivity.class, RecmendCoursesActivity.class
})
public class BootstrapModule {

    // @Singleton makes the graph build this provider once and hand the same instance to every
    // injected field. BootstrapApplication creates the graph once, so there is one provider per
    // process.
    @Provides
    @Singleton
    BootstrapServiceProvider provideServiceProvider() {
        return new BootstrapServiceProvider();
    }
}
