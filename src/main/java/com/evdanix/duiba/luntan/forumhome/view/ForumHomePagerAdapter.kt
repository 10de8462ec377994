/*
 * Turns each tab title into a page fragment by comparing it with the same string resources the
 * forum home fragment used to build its title list, so page positions follow the title order. A
 * title that matches none of them falls back to a ForumHomePageFragment.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evdanix.duiba.luntan.R

class ForumHomePagerAdapter(fm: FragmentManager, private val context: Context, private val titlesStr: List<String>) : FragmentPagerAdapter(fm) {
    /**
     * Grows by one entry on every getItem call, in the order the fragments are created.
     */
    private var fragments: MutableList<Fragment> = mutableListOf<Fragment>()

    override fun getCount(): Int {
        return titlesStr.size
    }


    /**
     * Example: for titles home, shai zheng, qiu zhu, position 2 gives a ForumQiuZhuFragment.
     */
    override fun getItem(position: Int): Fragment {
        val title = titlesStr[position]

        if (title == context.getString(R.string.lt_forum_fm_tip_home_page)) {
            ForumHomePageFragment().also {
                fragments.add(it)
                return it
            }
        }

        if (title == context.getString(R.string.lt_forum_fm_tip_qiu_zhu)) {
            ForumQiuZhuFragment().also {
                fragments.add(it)
                return it
            }
        }

        if (title == context.getString(R.string.lt_forum_fm_tip_dian_tai)) {
            ForumDianTaiFragment().also {
                fragments.add(it)
                return it
            }
        }

        if (title == context.getString(R.string.lt_forum_fm_tip_shai_zheng)) {
            ForumShaiZhengFragment().also {
                fragments.add(it)
                return it
            }
        }

        ForumHomePageFragment().also {
            fragments.add(it)
            return it
        }
    }
}
