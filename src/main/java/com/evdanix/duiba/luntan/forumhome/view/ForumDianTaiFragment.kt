/*
 * Shows a forum topic list inside a pull-to-refresh layout and keeps the two in step. handleView
 * registers this fragment with the list, starts the first load, and maps the refresh and load-more
 * gestures onto the list's pullDownLoadMore and pullUpLoadMore, closing the layout's spinners from
 * their callbacks. Every retry path from an error placeholder, and every login or logout event,
 * recovers the same way: it calls autoRefresh(0) on the refresh layout. Tapping the search view
 * logs an analytics event and opens topic search for the list's type.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.view.View
import utils.NetworkUtils2
import utils.ToastUtils2
import click.ClickHelper
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.TopicListView
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import utils.ToastUtils2 as ToastUtil
import com.umeng.analytics.MobclickAgent
import app.ui.base.ErrorToastView
import kotlinx.android.synthetic.main.lt_fragment_forum_dian_tai.*
import org.greenrobot.eventbus.Subscribe

class ForumDianTaiFragment : BaseFragment(), ErrorToastView {
    override fun getLayoutId(): Int = R.layout.lt_fragment_forum_dian_tai

    override fun initView() {
    }

    override fun handleView() {
        item_fragment_forum_dian_tai_list_rv.isNestedScrollingEnabled = false
        // This fragment is registered with the list before startLoad, so the callback is already
        // in place when the first load begins.
        item_fragment_forum_dian_tai_list_rv.setCallbackWithUseWhere(this)
        item_fragment_forum_dian_tai_list_rv.startLoad()
        item_fragment_forum_dian_tai_refresh_layout.setOnRefreshListener {
            // When offline, only the no-network toast and finishRefresh(false) run, and the list is not asked
            // to load.
            if (NetworkUtils2.isConnected(context)) {
                // Clears any placeholder left by an earlier failed or empty load before new data
                // arrives.
                dismissAll()
                item_fragment_forum_dian_tai_list_rv.pullDownLoadMore {
                    //上拉加载功能
                    item_fragment_forum_dian_tai_refresh_layout.setNoMoreData(false)
                    item_fragment_forum_dian_tai_refresh_layout.finishRefresh(0)
                }
            } else {
                ToastUtil.showToast(context, getString(R.string.duia_base_no_net_use))
                // Ends the spinner and marks the refresh as failed.
                item_fragment_forum_dian_tai_refresh_layout.finishRefresh(false)
            }
        }
        item_fragment_forum_dian_tai_refresh_layout.setOnLoadMoreListener {
            dismissAll()
            item_fragment_forum_dian_tai_list_rv.pullUpLoadMore { dataList ->
                // no more data once a page comes back empty
                if (dataList == null || dataList.isEmpty()) {
                    item_fragment_forum_dian_tai_refresh_layout.setNoMoreData(true)
                }
                // finishLoadMore() runs after every page, whether or not it held data.
                item_fragment_forum_dian_tai_refresh_layout.finishLoadMore()
            }
        }
        ClickHelper.setOnClickListener(sq_item_fragment_forum_dian_tai_search_view, this)
    }

    override fun click(view: View) {
        when (view) {
            sq_item_fragment_forum_dian_tai_search_view -> {
                //点击搜索
                MobclickAgent.onEvent(context, "${SkuHelper.GROUP_ID}diantaisousuo")
                // The activity is null once the fragment is detached, and then no search screen is
                // opened.
                activity?.let {
                    SearchTopicActivity.start(it, TopicListView.getDianTaiType())
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        // The list is released before super.onDestroyView while the view still exists; the safe
        // call covers a view that is already null.
        item_fragment_forum_dian_tai_list_rv?.onDestroy()
        super.onDestroyView()
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        // The lambda is the placeholder's retry action: it clears the placeholder, then starts a
        // refresh at once.
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissAll()
            item_fragment_forum_dian_tai_refresh_layout?.apply {
                autoRefresh(0)
            }
        }
    }

    override fun onEmptyData(throwable: Throwable) {
        // No retry action is passed here, unlike in the other placeholders.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showToast(toastString: String) {
        ToastUtils2.showToast(context, toastString)
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {

        // The retry action is the same as for the no-network placeholder; only the placeholder
        // kind differs.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissAll()
            item_fragment_forum_dian_tai_refresh_layout?.apply {
                autoRefresh(0)
            }
        }
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissAll()
            item_fragment_forum_dian_tai_refresh_layout?.apply {
                autoRefresh(0)
            }
        }
    }

    /**
     * 登录成功事件
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        // Login and logout both run autoRefresh(0); EventBus picks the overload by event type.
        item_fragment_forum_dian_tai_refresh_layout?.apply {
            autoRefresh(0)
        }
    }

    /**
     * 登出成功事件
     */
    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        item_fragment_forum_dian_tai_refresh_layout?.apply {
            autoRefresh(0)
        }
    }
}
