/*
 * Serves ViewPager pages from a fragment list with one title per page; the page count comes from
 * titles, so fragments needs at least as many entries. saveState returns null and restoreState
 * ignores its input, so this adapter keeps and restores no fragment state.
 */
package com.home.abs.workout.train.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TrainPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<String> titles = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    public TrainPagerAdapter(FragmentManager fm, List<Fragment> fragments, ArrayList<String> titles) {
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
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
