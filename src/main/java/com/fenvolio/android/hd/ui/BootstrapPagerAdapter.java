package com.fenvolio.android.hd.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fenvolio.android.hd.BootstrapServiceProvider;
import com.fenvolio.android.hd.R;
import com.fenvolio.android.hd.ui.ch.fragment.ChSuperFragment;
import com.fenvolio.android.hd.ui.ch.fragment.CollectFragment;
import com.fenvolio.android.hd.ui.ch.fragment.CoursesFragment;
import com.fenvolio.android.hd.ui.ch.fragment.HomepageFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Three tabs whose fragment instances are built once in the constructor. getItem hands out these
 * same objects, and instantiateItem keeps the list on the ones shown, so the refresh and search
 * methods below act on them by index.
 */
public class BootstrapPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    /**
     * The order fixes tab positions: 0 is home, 1 is courses, 2 is collect. The casts to
     * CoursesFragment depend on index 1.
     */
    public ArrayList<ChSuperFragment> fragments;
    @Inject
    protected BootstrapServiceProvider serviceProvider;
    private final Resources resources;

    public BootstrapPagerAdapter(Resources resources, FragmentManager fm) {
        super(fm);
        this.resources = resources;
        fragments = new ArrayList<ChSuperFragment>();

        ChSuperFragment homePage = new HomepageFragment();
        ChSuperFragment coursesPage = new CoursesFragment();
        ChSuperFragment collect = new CollectFragment();

        fragments.add(homePage);
        fragments.add(coursesPage);
        fragments.add(collect);
    }

    @Override
    public int getIconResId(int index) {
        // Every tab returns the same icon.
        return R.drawable.about_img;
    }

    /**
     * Get the number of pages
     *
     * @return the number of pages
     */
    @Override
    public int getCount() {
        // 注意：当添加或减少Tab页时，这里要修改
        return 3;
    }

    /**
     * Get the fragment at the specified position
     *
     * @param position of the fragment to retrieve
     * @return the fragment at the specified position
     */
    @Override
    public Fragment getItem(int position) {
        // Each call gives the fragment a fresh, empty Bundle.
        Bundle args = new Bundle();
        ChSuperFragment chSuperFragment = null;
        // 注意：当添加或减少Tab页时，这里要修改
        switch (position) {
            case 0:
                chSuperFragment = fragments.get(0);
                chSuperFragment.setArguments(args);
                break;
            case 1:
                chSuperFragment = fragments.get(1);
                chSuperFragment.setArguments(args);
                break;
            case 2:
                chSuperFragment = fragments.get(2);
                chSuperFragment.setArguments(args);
                break;
        }
        // Positions outside 0 to 2 return null.
        return chSuperFragment;
    }

    /**
     * Keeps the list on the fragment the pager shows at the position, which after a recreation is
     * the one the fragment manager restored rather than the one getItem gives.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ChSuperFragment fragment = (ChSuperFragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    /**
     * Get the title at the specified position
     *
     * @param position of the title to retrieve
     * @return the title at the specified position
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same 0 to 2 order as the fragments list. Any other position gets null.
        switch (position) {
            case 0:
                return resources.getString(R.string.page_home);
            case 1:
                return resources.getString(R.string.page_courses);
            case 2:
                return resources.getString(R.string.page_mybook);
            default:
                return null;
        }
    }

    public void forceRefresh() {

        // Walks the list size rather than getCount, so it refreshes every fragment that was added.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).forceRefresh();
        }
    }

    /**
     * Refreshes only the home tab.
     */
    public void refreshHomeTab() {
        fragments.get(0).forceRefresh();
    }

    /**
     * Refreshes the courses and collect tabs and leaves home alone.
     */
    public void refreshCoursesAndCollectTabs() {
        fragments.get(1).forceRefresh();
        fragments.get(2).forceRefresh();
    }

    /**
     * Logout is passed only to the home tab.
     */
    public void logout() {
        fragments.get(0).logout();
    }

    public void seachSum(String seach) {
        // Index 1 must stay a CoursesFragment, or this cast throws.
        CoursesFragment coursesFragment = (CoursesFragment) fragments.get(1);
        coursesFragment.seachCoursesSum(seach);
    }

    public void lookByType(String type) {
        CoursesFragment coursesFragment = (CoursesFragment) fragments.get(1);
        coursesFragment.seachByType(type);
    }

    public void seachSumByKeyword(String key) {
        ((CoursesFragment) fragments.get(1)).searchByKeyword(key);
    }
}
