package com.evdanix.video

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter as q_2

/**
 * Pages and their order come straight from fragments; getItem returns the same instance on each
 * call.
 */
internal class NewVideoPlayViewPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>
) :
    q_2(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }
}
