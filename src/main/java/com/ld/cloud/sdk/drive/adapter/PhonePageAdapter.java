/*
 * Supplies a ViewPager with fragments and tab titles from two parallel lists indexed by page
 * position; addFragment appends to both lists and refreshes the pager, and setTitles replaces the
 * title list.
 */
package com.ld.cloud.sdk.drive.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PhonePageAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public PhonePageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // Only the fragment of the visible page is moved to the resumed state; off-screen pages
        // stay merely started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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

    public void setTitles(List<String> titles) {
        // An empty list is ignored and the current titles are kept.
        if (titles.size() > 0) {
            this.titles = titles;
            this.notifyDataSetChanged();
        }
    }

    public void addFragment(String title, Fragment fragment) {
        fragments.add(fragment);
        titles.add(title);
        this.notifyDataSetChanged();
    }
}
