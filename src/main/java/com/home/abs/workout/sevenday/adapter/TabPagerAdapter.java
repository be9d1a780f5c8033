/*
 * Pages a fixed list of fragments with matching titles. Every page is reported as changed and no
 * fragment state is saved or restored, so each data-set change rebuilds the pages from the list.
 */
package com.home.abs.workout.sevenday.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    // always report the item as changed so pages are recreated
    @Override
    public int getItemPosition(Object object) {
        // The value -2 is POSITION_NONE in the support library.
        return -2;
    }

    @Override
    public Parcelable saveState() {
        // Returning null, together with the empty restoreState below, means fragment state is not
        // carried across a configuration change.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) { }
}
