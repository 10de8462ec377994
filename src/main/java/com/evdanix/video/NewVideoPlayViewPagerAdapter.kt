/*
 * Pages a caller-supplied list of fragments through FragmentStatePagerAdapter. The page count and
 * each page come straight from that list.
 */
package com.evdanix.video

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

internal class NewVideoPlayViewPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>
) :
    FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        // Expects a position from 0 to count minus 1.
        return fragments[position]
    }
}
