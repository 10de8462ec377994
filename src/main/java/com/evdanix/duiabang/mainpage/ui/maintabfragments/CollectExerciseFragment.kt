/*
 * Shows a forum list of the type returned by TopicListView.collectExerciseType() for
 * UserHelper.POST_PERSON_UID, wired to a pull-to-refresh layout. initView configures the
 * ForumListRV with this fragment as its ErrorToastView and starts the first load. initData then
 * routes pull-down and pull-up gestures to the list and closes the layout's spinner when each
 * load's callback fires. Failures come back through the view hooks, which show a placeholder only
 * when the list has no items, so an error after content has loaded leaves that content in place.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.view.View

import app.ui.base.ErrorToastView

import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.TopicListView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import utils.ToastUtils2

class CollectExerciseFragment : BaseFragment(), ErrorToastView {

    override fun getLayoutId(): Int = R.layout.lt_fragment_collect_exercise

    override fun initView() {
        view
            ?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv)
            ?.apply {
                // Passing this fragment lets the list report errors and empty results back through
                // the hooks below.
                setCallbackWithWillSelectedUserId(
                    this@CollectExerciseFragment,
                    TopicListView.collectExerciseType(),
                    UserHelper.POST_PERSON_UID
                )
                startLoad()
            }
    }

    override fun initData() {
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)?.let {
            // dismissAll runs before each reload, and finishRefresh is called only from the list's
            // completion callback, so the spinner stays up until the load reports back.
            it.setOnRefreshListener {
                dismissAll()
                view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv)
                    ?.pullDownLoadMore {
                        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)
                            ?.finishRefresh()
                    }
            }
        }
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)?.let {
            // Same pattern as above for pullUpLoadMore, ending with finishLoadMore() on the layout.
            it.setOnLoadMoreListener {
                dismissAll()
                view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv)
                    ?.pullUpLoadMore {
                        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)
                            ?.finishLoadMore()
                    }
            }
        }
    }

    override fun click(view: View) {

    }

    override fun onDestroyView() {
        // The list is torn down only when the activity is finishing, not on every view
        // destruction; activity!! throws if the fragment is already detached.
        if (activity!!.isFinishing) {
            view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv)?.onDestroy()
        }
        super.onDestroyView()
    }

    override fun onNetError(throwable: Throwable) {
        val forumListRV: ForumListRV =
            view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv) ?: return
        val adapter = forumListRV.adapter
        // For example, with 3 items already shown, itemCount > 0 returns early and keeps the list
        // instead of the no-network screen; with a null adapter or 0 items the placeholder
        // appears.
        if (adapter != null) {
            val itemCount = adapter.itemCount
            if (itemCount > 0) {
                return
            }
        }
        // The retry action clears the placeholder and calls autoRefresh(0) on the refresh layout.
        showEmpty(BaseSubstituteEnum.noNet) {
            this@CollectExerciseFragment.dismissAll()
            view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)?.autoRefresh(0)
        }
    }

    override fun onServerError(throwable: Throwable) {
        // Server errors only show a toast, without changing the list or showing a placeholder.
        showToast(getString(R.string.mobile_wrong_server_exception))
    }

    override fun showToast(msg: String) {
        ToastUtils2.show(context, msg)
    }

    override fun onLoadError(throwable: Throwable) {
        val forumListRV: ForumListRV =
            view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv) ?: return
        val adapter = forumListRV.adapter
        if (adapter != null) {
            val itemCount = adapter.itemCount
            if (itemCount > 0) {
                return
            }
        }
        showEmpty(BaseSubstituteEnum.loadingFail) {
            this@CollectExerciseFragment.dismissAll()
            view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_exercise_refresh_layoutf)?.autoRefresh(0)
        }
    }

    override fun onEmptyData(throwable: Throwable) {
        val forumListRV: ForumListRV =
            view?.findViewById<ForumListRV>(R.id.fragment_collect_exercise_rv) ?: return
        val adapter = forumListRV.adapter
        if (adapter != null) {
            val itemCount = adapter.itemCount
            if (itemCount > 0) {
                return
            }
        }
        // Unlike the two error cases, the empty-data placeholder gets no retry action.
        showEmpty(BaseSubstituteEnum.dataEmpty)

    }
}
