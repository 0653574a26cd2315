/*
 * Pages a ViewPager between two fragments: coin purchase at position 0 and purchase records at
 * position 1, each with a fixed title and one shared icon. Both fragments are built once in the
 * constructor, and getItem returns those same instances, so refresh reaches the objects the pager
 * shows. serviceProvider is filled in by GoldPagerAdapter$$InjectAdapter.
 */
package com.fenvolio.android.hd.ui.ch.adapter;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.fragment.GoldBuyFragment;
import com.fenvolio.android.hd.ui.ch.fragment.GoldReFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

public class GoldPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    private final Resources resources;
    /**
     * Index 0 must hold a GoldBuyFragment and index 1 a GoldReFragment, because getItem and
     * refresh cast by index.
     */
    public ArrayList<Fragment> fragments;
    @Inject
    protected BootstrapServiceProvider serviceProvider;

    public GoldPagerAdapter(Resources resources, FragmentManager fm) {

        super(fm);
        this.resources = resources;
        fragments = new ArrayList<Fragment>();
        fragments.add(new GoldBuyFragment());
        fragments.add(new GoldReFragment());
    }

    @Override
    public int getIconResId(int index) {
        return R.drawable.about_img;
    }

    @Override
    public int getCount() {
        // Must match the two fragments and the two titles. getItem and getPageTitle return null
        // for any other position.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Each call gives the fragment a new, empty Bundle.
        Bundle args = new Bundle();

        switch (position) {
            case 0:
                GoldBuyFragment buyFragment = (GoldBuyFragment) fragments.get(0);
                fragment = buyFragment;
                buyFragment.setArguments(args);
                break;
            case 1:
                GoldReFragment recordFragment = (GoldReFragment) fragments.get(1);
                recordFragment.setArguments(args);
                fragment = recordFragment;
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title= null;
        switch (position) {
            case 0:
                title = "账户充值";
                break;
            case 1:
                title = "购买记录";
                break;
        }

        return title;
    }

    /**
     * Position 0 refreshes the purchase fragment. Any other value, including out-of-range ones,
     * refreshes the records fragment.
     */
    public void refresh(int position) {
        if (position == 0) {
            GoldBuyFragment buyFragment = (GoldBuyFragment) fragments.get(0);
            buyFragment.refresh();
        }else{
            GoldReFragment recordFragment = (GoldReFragment) fragments.get(1);
            recordFragment.refresh();
        }

    }
}
