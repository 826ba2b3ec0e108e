/*
 * Holds the pager's fragments and tab titles in two lists kept in step, so position i gives both
 * the page and its title. Pages and tabs appear in the order addFragment was called.
 */
package com.evnovo.musicplayer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter of fragments with their tab titles, in the order they are added.
 */
public class SectionsPageAdapter extends FragmentPagerAdapter {

    /**
     * Runs parallel to fragmentTitleList: both grow together in addFragment and empty together in
     * clearAll, so equal indexes always belong to one page.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> fragmentTitleList = new ArrayList<>();

    public SectionsPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        fragmentTitleList.add(title);
    }

    public void clearAll() {
        fragmentList.clear();
        fragmentTitleList.clear();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitleList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
