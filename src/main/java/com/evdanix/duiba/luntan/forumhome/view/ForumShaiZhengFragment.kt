/*
 * Shows a forum topic list with pull-to-refresh, load-more, a search entry and placeholder screens
 * for failures. The presenter is built with this fragment as its error and toast callback target,
 * and initView starts its first load. Refreshes go through the presenter, while load-more pages
 * are fetched by the list view itself. Every failure placeholder except the empty-data one retries
 * through autoRefresh, which re-enters the refresh listener, and login or logout events reload the
 * same way.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import click.ClickHelper
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.precenter.ForumShaiZhenguFragmentPrecenter
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.TopicListView
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import utils.ToastUtils2 as ToastUtil
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import app.ui.base.ErrorToastView
import kotlinx.android.synthetic.main.lt_fragment_forum_shai_zheng.*
import org.greenrobot.eventbus.Subscribe
import utils.NetworkUtils2
import utils.ToastUtils2

class ForumShaiZhengFragment : BaseFragment(), ErrorToastView {

    /**
     * Created together with the fragment, so it exists before any view is bound and before
     * initView calls startLoad.
     */
    private val presenter = ForumShaiZhenguFragmentPrecenter(this)

    override fun getLayoutId(): Int = R.layout.lt_fragment_forum_shai_zheng

    /**
     * Returns the synthetic-bound list, which is only usable while the fragment's view exists.
     */
    fun getForumListRV(): ForumListRV = item_fragment_forum_shai_zheng_list_rv

    override fun click(view: View) {
        if (view == sq_item_fragment_forum_shai_zheng_search_view) {
            // When the fragment is detached, activity is null and no search screen is opened.
            activity?.let { SearchTopicActivity.start(it, TopicListView.getUseWhereShaiZheng()) }
        }
    }

    override fun initView() {
        Log.d("ForumShaiZhengFragment", " business")
        presenter.startLoad()
        item_fragment_forum_shai_zheng_refresh_layout.setOnRefreshListener {
            // Refresh only when a network is available, otherwise stop the refresh right away
            if (NetworkUtils2.isNetworkAvailable(context)) {
                Log.d("ForumShaiZhengFragment", " onRefresh")
                // Every reload path here calls dismissAll first, before fetching again.
                dismissAll()
                presenter.pullRefresh {
                    // Clears the end-of-list flag that load-more may have set, so paging can
                    // resume after the refresh.
                    item_fragment_forum_shai_zheng_refresh_layout.setNoMoreData(false)
                    item_fragment_forum_shai_zheng_refresh_layout.finishRefresh(0)
                }
            } else {
                ToastUtil.showToast(context, getString(R.string.duia_base_no_net_use))
                // Ends the refresh with a failed result instead of waiting for data.
                item_fragment_forum_shai_zheng_refresh_layout.finishRefresh(false)
            }
        }
        item_fragment_forum_shai_zheng_refresh_layout.setOnLoadMoreListener {
            Log.d("ForumShaiZhengFragment", " onLoadMore")
            dismissAll()
            // Load-more is handled by the list view, not by the presenter.
            item_fragment_forum_shai_zheng_list_rv.pullUpLoadMore { multiItemEntities ->
                item_fragment_forum_shai_zheng_refresh_layout.finishLoadMore(0)
                // A null or empty page counts as the end; for example, a page with 0 items sets
                // no-more-data until the next refresh resets it.
                if (multiItemEntities == null || multiItemEntities.isEmpty()) {
                    item_fragment_forum_shai_zheng_refresh_layout.setNoMoreData(true)
                }
            }
        }
        ClickHelper.setOnClickListener(sq_item_fragment_forum_shai_zheng_search_view, this)
    }


    override fun onNetError(throwable: Throwable) {
        // The retry action calls autoRefresh, which runs the refresh listener again, so its
        // network check applies to the retry too.
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissAll()
            item_fragment_forum_shai_zheng_refresh_layout?.autoRefresh(0)
        }
    }

    override fun onDestroyView() {
        // Lets the list release its own resources before the base class tears down the view.
        item_fragment_forum_shai_zheng_list_rv?.onDestroy()
        super.onDestroyView()
    }

    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        item_fragment_forum_shai_zheng_refresh_layout?.autoRefresh(0)
    }

    /**
     * This overload has the same name but takes the logout event, so both login and logout reload
     * the list.
     */
    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        item_fragment_forum_shai_zheng_refresh_layout?.autoRefresh(0)
    }

    override fun onServerError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissAll()
            item_fragment_forum_shai_zheng_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showToast(toastContent: String) {
        ToastUtils2.showToast(context, toastContent)
    }

    override fun onLoadError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissAll()
            item_fragment_forum_shai_zheng_refresh_layout?.autoRefresh(0)
        }
    }

    /**
     * Unlike the error placeholders, the empty-data placeholder gets no retry action.
     */
    override fun onEmptyData(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun initData() {
        val mRecyclerView: RecyclerView = item_fragment_forum_shai_zheng_list_rv
        // Nested scrolling is switched off on the list.
        mRecyclerView.isNestedScrollingEnabled = false
        item_fragment_forum_shai_zheng_list_rv.setCallbackWithUseWhere(this)
        // The analytics event id is the SKU group id followed by "shaizheng".
        MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}shaizheng")
    }
}
