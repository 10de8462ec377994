/*
 * Shows the user's collected topics in a ForumListRV inside a SmartRefreshLayout and turns list
 * failures into placeholders or toasts. initView passes this fragment, an ErrorToastView, to the
 * list with the COLLECT type and POST_PERSON_UID, then starts the first load. handleView links
 * pull-down and pull-up gestures to the list's loaders. Every placeholder handler shows a
 * placeholder only while the list has no items.
 */
package com.evdanix.duiabang.mainpage.ui.maintabfragments

import android.view.View
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.TopicListView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.ui.base.ErrorToastView
import utils.ToastUtils2

class CollectNewsFragment : BaseFragment(), ErrorToastView {

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_collect_news
    }

    override fun initView() {
        view?.findViewById<ForumListRV>(R.id.fragment_collect_news_rv)?.apply {
            // The callback and user id are set before startLoad, so the first load already has
            // them.
            setCallbackWithWillSelectedUserId(
                this@CollectNewsFragment,
                TopicListView.COLLECT, UserHelper.POST_PERSON_UID
            )
            startLoad(null)
        }
    }

    override fun onEmptyData(throwable: Throwable) {
        // Items already shown stay visible instead of a placeholder
        val rv = view?.findViewById<ForumListRV>(R.id.fragment_collect_news_rv) ?: return
        // A null adapter counts as zero items, so a placeholder is shown; with three items already
        // listed the method returns and nothing changes.
        if ((rv.adapter?.itemCount ?: 0) > 0) {
            return
        }
        // Unlike the no-network and failure placeholders, this one gets no retry action.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun onServerError(throwable: Throwable) {
        // Server errors only raise a toast and never replace the list with a placeholder.
        showToast(getString(R.string.mobile_wrong_server_exception))
    }

    override fun showToast(toastString: String) {
        ToastUtils2.show(context, toastString)
    }

    override fun handleView() {
        view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_news_refresh_layout)
            ?.run {
                // Each gesture calls dismissAll before asking the list to load. The indicator is
                // stopped in the list's completion lambda, so it stays visible until that lambda
                // runs.
                setOnRefreshListener {
                    dismissAll()
                    this@CollectNewsFragment.view?.findViewById<ForumListRV>(R.id.fragment_collect_news_rv)
                        ?.apply {
                            pullDownLoadMore {
                                // The view is looked up again when the lambda runs; if it has been
                                // destroyed by then, the null-safe chain does nothing.
                                this@CollectNewsFragment.view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_news_refresh_layout)
                                    ?.finishRefresh()
                            }
                        }
                }
                setOnLoadMoreListener {
                    dismissAll()
                    this@CollectNewsFragment.view?.findViewById<ForumListRV>(R.id.fragment_collect_news_rv)
                        ?.apply {
                            pullUpLoadMore {
                                this@CollectNewsFragment.view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_news_refresh_layout)
                                    ?.finishLoadMore()
                            }
                        }
                }
            }
    }

    override fun onDestroyView() {
        // The list is torn down only when the host activity is finishing, not on every view
        // teardown.
        if (activity!!.isFinishing) {
            view?.findViewById<ForumListRV>(R.id.fragment_collect_news_rv)
                ?.onDestroy()
        }
        super.onDestroyView()
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        val rv = view?.findViewById<ForumListRV>(R.id.fragment_collect_news_rv) ?: return
        if ((rv.adapter?.itemCount ?: 0) > 0) {
            return
        }
        // The placeholder's action dismisses it and calls autoRefresh(0) on the refresh layout.
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissAll()
            view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_news_refresh_layout)
                ?.autoRefresh(0)
        }
    }

    override fun click(view: View) {
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
        val rv = view?.findViewById<ForumListRV>(R.id.fragment_collect_news_rv) ?: return
        if ((rv.adapter?.itemCount ?: 0) > 0) {
            return
        }
        // Same steps as the no-network case, with the loading-failure placeholder.
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissAll()
            view?.findViewById<SmartRefreshLayout>(R.id.fragment_mine_collect_news_refresh_layout)
                ?.autoRefresh(0)
        }
    }
}
