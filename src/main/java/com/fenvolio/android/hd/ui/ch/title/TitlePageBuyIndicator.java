/*
 * A TitlePageIndicator subclass with only the two-argument constructor, the one Android uses when
 * it inflates the view from XML with its attributes.
 */
package com.fenvolio.android.hd.ui.ch.title;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.TitlePageIndicator;

/**
 * The title indicator of the coin pages (GoldActivity); the library's TitlePageIndicator does the work.
 */
public class TitlePageBuyIndicator extends TitlePageIndicator {

    public TitlePageBuyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
