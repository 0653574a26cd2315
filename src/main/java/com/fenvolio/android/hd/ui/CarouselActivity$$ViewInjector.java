/*
 * Looks up the header indicator and the page view by ID through the finder, casts them, and stores
 * them on the activity; reset sets both fields back to null.
 */
package com.fenvolio.android.hd.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Views;

import com.fenvolio.android.hd.R;
import com.viewpagerindicator.TitlePageIndicator;

public class CarouselActivity$$ViewInjector {
  public static void inject(Views.Finder finder, final CarouselActivity target, Object source) {
    View view;
    view = (View) finder.findById(source, R.id.tpi_header);
    target.indicator = (TitlePageIndicator) view;
    view = (View) finder.findById(source, R.id.vp_pages);
    target.pager = (ViewPager) view;
  }

  public static void reset(CarouselActivity target) {
    target.indicator = null;
    target.pager = null;
  }
}
