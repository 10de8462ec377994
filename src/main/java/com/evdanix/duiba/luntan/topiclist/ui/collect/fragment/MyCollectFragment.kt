/*
 * Shows collected items in five tabs inside a ViewPager, with one child fragment per tab. initView
 * first decides whose collection is shown and stores that id in the global
 * UserHelper.POST_PERSON_UID, then attaches the adapter and links the tab strip to the pager.
 * initData sets the tab titles afterwards. The adapter's lazy list creates the child fragments
 * only on first use. Titles are matched to pages by position, so the title array and the fragments
 * list must keep the same order.
 */
package com.evdanix.duiba.luntan.topiclist.ui.collect.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectExerciseFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectNewsFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectPostFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectRadioFragment
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.view.navigationtip.NavigationTabStrip
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity
import com.evdanix.module_frame.wulivideo.TSpeakExportHelper
import session.UserSession
import pager.FragmentListPagerAdapter

class MyCollectFragment : BaseFragment() {

    /**
     * The layout depends on the host: MyCollectActivity gets one layout and any other activity
     * gets the other.
     */
    override fun getLayoutId(): Int {
        if (activity is MyCollectActivity)
            return R.layout.lt_fragment_my_collect
        else
            return R.layout.lt_fragment_my_collect_not_lt_collectactivity
    }

    override fun initView() {
        val userId = this.arguments?.getLong(MyCollectActivity.getUserIdExtraKey())
        // Show another user's collection when an id was passed, otherwise the current user's
        if (userId != null && userId > 0) {
            UserHelper.POST_PERSON_UID = userId
        } else {
            UserHelper.POST_PERSON_UID = UserSession.getUserId().toLong()
        }
        view?.findViewById<ViewPager>(R.id.fragent_mine_collect_vp)?.adapter = adapter
        // With five pages, a limit of 5 keeps every page other than the current one attached
        // instead of recreating it on swipe.
        view?.findViewById<ViewPager>(R.id.fragent_mine_collect_vp)?.offscreenPageLimit = 5
        view?.findViewById<ViewPager>(R.id.fragent_mine_collect_vp)?.let {
            view?.findViewById<NavigationTabStrip>(R.id.fragent_mine_collect_navigationtabstrip)?.setViewPager(it)
        }
    }

    override fun initData() {
        view?.findViewById<NavigationTabStrip>(R.id.fragent_mine_collect_navigationtabstrip)?.setTitles(*arrayOf("帖子", "活动", "辅材", "电台", "老师说"))
    }

    override fun click(v: View) {
    }

    private val adapter by lazy {
        FragmentListPagerAdapter(childFragmentManager, fragments)
    }

    private val fragments by lazy {
        arrayListOf(
                postFragment,
                exerciseFragment,
                newsFragment,
                radioFragment,
                tSpeakFragment)

    }

    private val postFragment: BaseFragment by lazy {
        CollectPostFragment()
    }

    private val exerciseFragment by lazy {
        CollectExerciseFragment()
    }

    private val newsFragment by lazy {
        CollectNewsFragment()
    }

    private val radioFragment by lazy {
        CollectRadioFragment()
    }

    private val tSpeakFragment by lazy {
        // This page is built from the session user's id, not from POST_PERSON_UID.
        TSpeakExportHelper.getInstance().getTSCollectFragment(UserSession.getUserId())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
