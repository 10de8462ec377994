/*
 * Shows the forum home screen: a tab strip bound to a view pager, plus toolbar buttons for going
 * back, opening customer-service messages and posting a topic. onViewCreated builds one list of
 * tab titles from online parameters, and that list drives both the strip and
 * ForumHomePagerAdapter, which turns each title into a page fragment. Whether the message button
 * and its red dot show depends on static flags in CustomerServiceHelper and UserHelper and on the
 * static CustomerServiceNewMessageEvent.NEW_NESSAGE_COUNT. These are checked again at init and on
 * EventBus new-message and login events. Every button click goes through ClickHelper into click().
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.evdanix.duiba.base_core.eventbus.CustomerServiceNewMessageEvent
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.view.navigationtip.NavigationTabStrip
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.umeng.analytics.MobclickAgent
import config.OnlineParams
import click.ClickHelper
import forum.support.DianTaiPlayConfig
import kotlinx.android.synthetic.main.lt_fragment_forum.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.DensityUtil2

open class ForumHomeFragment : BaseFragment() {
    /**
     * Created in onViewCreated; null before then.
     */
    private var pagerAdapter: ForumHomePagerAdapter? = null

    override fun getLayoutId(): Int =
        R.layout.lt_fragment_forum

    /**
     * Reuses the event handler with a null event, which works because the handler ignores its
     * argument and reads the static count.
     */
    fun refreshMessageBadge() {
        onCustomerServiceEvent(null)
    }

    override fun click(view: View) {
        if (view == lt_forum_home_fragment_toolbar_back_sdv) {
            // A host activity that implements the listener handles back itself; any other host
            // gets a local broadcast.
            if (activity != null && activity is OnForumHomeFragmentClickBackListener) {
                (activity as OnForumHomeFragmentClickBackListener).onBackClick()
            } else {
                val intent = Intent()
                intent.action = "forum.home.top.left.corner.click.back"
                // If context is null, toString gives the text "null", but the send on the next
                // line is skipped in that case.
                intent.setPackage(context?.packageName.toString())
                // Only receivers registered through LocalBroadcastManager in this process get this
                // broadcast.
                if (context != null) LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
            }
        } else if (view == lt_forum_home_fragment_toolbar_message_itv) {
            //点击右上角客服消息按钮
            val intent = Intent()
            // Unlike the back action, this action is prefixed with the package name and sent as a
            // normal broadcast, so LocalBroadcastManager receivers will not see it.
            intent.action = context?.packageName.toString() + ".forum.home.top.right.corner.open.xiaoneng"
            intent.setPackage(context?.packageName.toString())
            context?.sendBroadcast(intent)
        } else if (view == lt_forum_home_fragment_send_topic_sdv) {
            // Does nothing while the fragment is detached from an activity.
            activity?.run {
                SendTopicActivity.start(this, 1)
            }
        }
    }

    override fun initView() {
        refreshMessageBadge()
    }

    /**
     * Runs on the main thread because it changes view visibility. This handler only ever hides the
     * message button; only onViewCreated and the login handler make it visible again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCustomerServiceEvent(customerServiceNewMessageEvent: CustomerServiceNewMessageEvent?) {
        Log.d("ForumHomeFragment", "onCustomerServiceEvent ")
        val newMessageCount: Int = CustomerServiceNewMessageEvent.NEW_NESSAGE_COUNT
        Log.d("ForumHomeFragment", "onCustomerServiceEvent newMessageCount = $newMessageCount")
        // Example: service enabled, VIP difference on, user not a VIP, count 3 gives a visible
        // dot; count 0 gives GONE. If the user is a VIP, both views are hidden.
        if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
            //未开启
            lt_forum_home_fragment_toolbar_message_reddot_sdv.visibility = View.INVISIBLE
            lt_forum_home_fragment_toolbar_message_itv.visibility = View.INVISIBLE
        } else if (CustomerServiceHelper.IS_DIFF_VIP && UserHelper.USER_IS_SKUVIP) {
            //开启 vip 差异化 是vip
            lt_forum_home_fragment_toolbar_message_reddot_sdv.visibility = View.INVISIBLE
            lt_forum_home_fragment_toolbar_message_itv.visibility = View.INVISIBLE
        } else {
            //开启 vip 差异化 不是vip   vip差异化  关闭
            if (newMessageCount > 0) {
                lt_forum_home_fragment_toolbar_message_reddot_sdv.visibility = View.VISIBLE
            } else {
                lt_forum_home_fragment_toolbar_message_reddot_sdv.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        Log.d("ForumHomeFragment", "onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        Log.d("ForumHomeFragment", "onDestroyView")
        super.onDestroyView()
    }

    override fun onDetach() {
        Log.d("ForumHomeFragment", "onDetach")
        super.onDetach()
    }

    override fun onStop() {
        Log.d("ForumHomeFragment", "onStop")
        super.onStop()
        // The voice player is paused only when the host activity is finishing, so playback keeps
        // going when the screen is only moved to the background.
        val activityIsFinishing: Boolean = activity!!.isFinishing
        Log.d("ForumHomeFragment", "activityIsFinishing = $activityIsFinishing")
        if (activityIsFinishing) {
            DuiaVoicePlayer.getInstance().pause()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The two fixed tabs come first and optional tabs are added after them, so the order here
        // sets the page positions in the adapter.
        val titles: MutableList<String> = mutableListOf(getString(R.string.lt_forum_fm_tip_home_page), getString(R.string.lt_forum_fm_tip_shai_zheng))

        if (OnlineParams.hasQiuZhu(nonNullActivity)) {
            titles.add(getString(R.string.lt_forum_fm_tip_qiu_zhu))
        }

        if (OnlineParams.hasDianTai(nonNullActivity)) {
            titles.add(getString(R.string.lt_forum_fm_tip_dian_tai))
        }


        val nav = lt_forum_home_fragment_toolbar_nts
        val layout = nav.layoutParams
        // Each tab gets 45dp; for example, 3 titles give 135dp, converted to pixels.
        layout.width = DensityUtil2.dip2px(context, 45f * titles.size)
        nav.layoutParams = layout

        // setTitles takes separate arguments, so each count needs its own call; with the two fixed
        // tabs, the list here holds 2 to 4 entries.
        when (titles.size) {
            1 -> nav.setTitles(titles[0])
            2 -> nav.setTitles(titles[0], titles[1])
            3 -> nav.setTitles(titles[0], titles[1], titles[2])
            4 -> nav.setTitles(titles[0], titles[1], titles[2], titles[3])
        }

        // A limit equal to the tab count keeps every page alive once it has been created.
        lt_forum_home_fragment_vp?.offscreenPageLimit = titles.size

        // The adapter gets the same title list, so its positions match the strip.
        pagerAdapter = ForumHomePagerAdapter(childFragmentManager, nonNullActivity, titles)
        lt_forum_home_fragment_vp.adapter = pagerAdapter
        // Bound after the adapter is set, so the strip can read the pager's pages.
        lt_forum_home_fragment_toolbar_nts?.setViewPager(lt_forum_home_fragment_vp)

        lt_forum_home_fragment_toolbar_back_sdv?.also {
            ClickHelper.setClickListener(it, this)
        }

        // Sends a Umeng analytics event, keyed by SkuHelper.GROUP_ID plus a suffix, only when
        // selection starts on one of two literal titles; other titles send nothing.
        lt_forum_home_fragment_toolbar_nts.setOnTabStripSelectedIndexListener(object : NavigationTabStrip.OnTabStripSelectedIndexListener {
            override fun onStartTabSelected(title: String?, index: Int) {
                when (title) {
                    "推荐" -> {
                        MobclickAgent.onEvent(context, "${SkuHelper.GROUP_ID}tuijian")
                    }
                    "电台" -> {
                        MobclickAgent.onEvent(context, "${SkuHelper.GROUP_ID}diantai")
                    }
                }
            }

            override fun onEndTabSelected(title: String?, index: Int) {
            }
        })

        //右上角客服消息按钮
        lt_forum_home_fragment_toolbar_message_itv?.also {
            // Sets the button's starting visibility by the same rules as the event handlers; the
            // red dot is left as it is here.
            if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
                //未开启
                it.visibility = View.INVISIBLE
            } else {
                //开启
                if (!CustomerServiceHelper.IS_DIFF_VIP) {
                    //未开启 vip差异化
                    it.visibility = View.VISIBLE
                } else {
                    //开启  vip差异化
                    if (UserHelper.USER_IS_SKUVIP) {
                        //是 vip
                        it.visibility = View.INVISIBLE
                    } else {
                        //不是 vip
                        it.visibility = View.VISIBLE
                    }
                }
            }
            ClickHelper.setClickListener(it, this)
        }

        ClickHelper.setClickListener(lt_forum_home_fragment_send_topic_sdv, this)

    }

    /**
     * Uses the default thread mode, so it runs on whichever thread posts the login event.
     */
    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
        // Unlike onCustomerServiceEvent, this handler sets both the button and the dot, so it can
        // show the button again after login changes the VIP status.
        if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
            //未开启
            lt_forum_home_fragment_toolbar_message_reddot_sdv.visibility = View.INVISIBLE
            lt_forum_home_fragment_toolbar_message_itv.visibility = View.INVISIBLE
        } else {
            //开启
            val newMessageCount: Int = CustomerServiceNewMessageEvent.NEW_NESSAGE_COUNT
            if (!CustomerServiceHelper.IS_DIFF_VIP) {
                //未开启 vip差异化
                lt_forum_home_fragment_toolbar_message_reddot_sdv.visibility = if (newMessageCount > 0) View.VISIBLE else View.INVISIBLE
                lt_forum_home_fragment_toolbar_message_itv.visibility = View.VISIBLE
            } else {
                //开启  vip差异化
                if (UserHelper.USER_IS_SKUVIP) {
                    //是 vip
                    lt_forum_home_fragment_toolbar_message_reddot_sdv.visibility = View.INVISIBLE
                    lt_forum_home_fragment_toolbar_message_itv.visibility = View.INVISIBLE
                } else {
                    //不是 vip
                    lt_forum_home_fragment_toolbar_message_reddot_sdv.visibility = if (newMessageCount > 0) View.VISIBLE else View.INVISIBLE
                    lt_forum_home_fragment_toolbar_message_itv.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Only hides the floating window when the config says it is disabled; nothing here makes it
     * visible.
     */
    override fun initData() {
        if (!DianTaiPlayConfig().isForumFloatingWindowEnabled(nonNullActivity)) {
            lt_home_page_floating_window_sdv.visibility = View.GONE
        }
    }
}
