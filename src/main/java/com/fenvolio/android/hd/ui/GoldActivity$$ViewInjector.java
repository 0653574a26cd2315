package com.fenvolio.android.hd.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Views;

import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.title.TitlePageBuyIndicator;

public class GoldActivity$$ViewInjector {
    /**
     * Injects the views tagged with {@code @InjectView} into the target's fields.
     * @param finder The injection finder that will search for the views into the view tree.
     * @param target The target class to which the view fields belongs.
     * @param source The source view from which the views will be located.
     */
    public static void inject(Views.Finder finder, GoldActivity target, Object source) {
        View view;
        view = finder.findById(source, R.id.tpi_header);
        target.indicator = (TitlePageBuyIndicator) view;
        view = finder.findById(source, R.id.vp_pages);
        target.pager = (ViewPager) view;
    }

    /**
     * Resets the injected view fields of the target.
     * @param target The target class from which the fields will be reset.
     */
    public static void reset(GoldActivity target) {
        // Clearing the fields stops the activity from holding views of a layout it no longer uses.
        target.indicator = null;
        target.pager = null;
    }
}
