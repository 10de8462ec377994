/*
 * Shows the user's collected posts in a list inside a pull-to-refresh layout. business configures
 * the list and starts the first load, and handleView ties pull-down and pull-up to list reloads
 * that end the matching animation in their callbacks. The ErrorToastView callbacks show a
 * placeholder only while the list is still empty. Retry actions call autoRefresh on the layout.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ErrorToastView
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.TopicListView
import kotlinx.android.synthetic.main.lt_fragment_collect_post.*
import utils.ToastUtils2

/**
 *
 * @ Description：收藏-帖子
 */
class CollectPostFragment: BaseFragment(), ErrorToastView {
    override fun click(view: View) {}
    override fun getLayoutId(): Int = R.layout.lt_fragment_collect_post

    override fun business() {
        fragment_collect_other_rv?.apply {
            // Gives the list this fragment, the collect type from TopicListView and
            // UserHelper.POST_PERSON_UID before the first load.
            setCallbackWithWillSelectedUserId(this@CollectPostFragment, TopicListView.collectType(), UserHelper.POST_PERSON_UID)
            startLoad {
            }
        }
    }

    override fun handleView() {
        fragment_mine_collect_other_refresh_layout?.apply {
            // pull down: reload the list, then end the refresh animation
            setOnRefreshListener {
                // dismissAll runs before every reload, the same as in the placeholder retry
                // actions below.
                dismissAll()
                fragment_collect_other_rv?.apply {
                    pullDownLoadMore {
                        fragment_mine_collect_other_refresh_layout?.apply { finishRefresh() }
                    }
                }
            }
            // pull up: load the next page, then end the load-more animation
            setOnLoadMoreListener {
                dismissAll()
                fragment_collect_other_rv?.apply {
                    pullUpLoadMore {
                        fragment_mine_collect_other_refresh_layout?.apply { finishLoadMore() }
                    }
                }
            }
        }
    }


    override fun showNoNetPlaceholder(throwable: Throwable) {
        val recyclerView: RecyclerView = view?.findViewById<RecyclerView>(R.id.fragment_collect_other_rv) ?: return
        // The comparison applies after the elvis, so a missing adapter counts as 0. If 20 posts
        // are already shown and a later page fails, the method returns and the posts stay visible.
        if (recyclerView.adapter?.itemCount ?: 0 > 0) {
            return
        }
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissAll()
            // autoRefresh(0) starts a refresh on the layout, so a retry reloads the list again.
            fragment_mine_collect_other_refresh_layout?.apply { autoRefresh(0) }
        }
    }
    override fun onServerError(throwable: Throwable) {
        // Server errors only show a toast and never a placeholder, whatever the list holds.
        showToast(getString(R.string.mobile_wrong_server_exception))
    }
    override fun showToast(toastString: String) {
        ToastUtils2.show(context, toastString)
    }
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        val recyclerView: RecyclerView = view?.findViewById<RecyclerView>(R.id.fragment_collect_other_rv) ?: return
        if (recyclerView.adapter?.itemCount ?: 0 > 0) {
            return
        }
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissAll()
            fragment_mine_collect_other_refresh_layout?.apply { autoRefresh(0) }
        }
    }
    override fun onEmptyData(throwable: Throwable) {
        val recyclerView: RecyclerView = view?.findViewById<RecyclerView>(R.id.fragment_collect_other_rv) ?: return
        if (recyclerView.adapter?.itemCount ?: 0 > 0) {
            return
        }
        // Unlike the two placeholders above, the empty state has no retry action.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun onDestroyView() {
        // The list is released only when the activity is finishing. activity!! throws if the
        // fragment is already detached.
        if (activity!!.isFinishing) {
            fragment_collect_other_rv?.apply { onDestroy() }
        }
        super.onDestroyView()
    }
}
