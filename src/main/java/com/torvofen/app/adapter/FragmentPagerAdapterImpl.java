package com.torvofen.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager made of a fixed list of fragments, in list order.
 */
public class FragmentPagerAdapterImpl extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public FragmentPagerAdapterImpl(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
