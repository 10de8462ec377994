/*
 * Shows a forum list with a horizontal row of label chips, a search entry and pull-to-refresh and
 * load-more, with loading driven by ForumQiuZhuFragmentPrecenter. The presenter calls back into
 * showLabels, listView, disableRefresh, enableRefresh and the ErrorToastView error methods. The
 * refresh and load-more listeners set in initView each clear any shown placeholder before asking
 * the presenter, then close the header or footer in the presenter's callback. Error placeholders,
 * login and logout all call autoRefresh, which re-enters that onRefresh path. onDestroyView drops
 * labelAdapter so the next view builds a fresh adapter.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import click.ClickHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesItemDecoration
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.precenter.ForumQiuZhuFragmentPrecenter
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.view.FiltrateLabelAdapter
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.TopicListView
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import app.ui.base.ErrorToastView
import kotlinx.android.synthetic.main.lt_fragment_forum_qiu_zhu.*
import org.greenrobot.eventbus.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import util.DensityUtil2
import utils.ToastUtils2
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ForumQiuZhuFragment : BaseFragment(), ErrorToastView {
    /**
     * Built once per fragment instance with this as its view, so it outlives view recreation while
     * labelAdapter does not.
     */
    private val presenter = ForumQiuZhuFragmentPrecenter(this)
    /**
     * Null means the current label list view has no adapter yet; showLabels creates it and
     * onDestroyView resets it.
     */
    private var labelAdapter: FiltrateLabelAdapter? = null
    override fun getLayoutId() = R.layout.lt_fragment_forum_qiu_zhu

    fun listView(): ForumListRV {
        return item_fragment_forum_qiu_zhu_list_rv
    }

    /**
     * Passes false, clearing the layout's no-more-data state so load-more can fire again; the
     * refresh callback calls it before closing the header.
     */
    fun disableRefresh() {
        item_fragment_forum_qiu_zhu_refresh_layout.setNoMoreData(false)
    }

    /**
     * Passes true, marking that no more pages exist so the footer stops triggering load-more.
     */
    fun enableRefresh() {
        item_fragment_forum_qiu_zhu_refresh_layout.setNoMoreData(true)
    }

    /**
     * A null or empty list hides the label row instead of clearing the adapter, so the old items
     * stay attached but unseen.
     */
    fun showLabels(list: List<LabelLunTanHomeSearch>?) {
        if (list?.isNotEmpty() == true) {
            item_fragment_forum_qiu_zhu_label_list_rv
                    ?.visibility = View.VISIBLE
            // The adapter and its click listener are set up only on the view's first non-empty list.
            // Later lists go through replaceData on the same adapter, so the listener is never
            // attached twice.
            if (labelAdapter == null) {
                labelAdapter = FiltrateLabelAdapter(list.toMutableList())
                item_fragment_forum_qiu_zhu_label_list_rv
                        ?.adapter = labelAdapter
                labelAdapter?.onItemClickListener = object : OnItemClickListenerNoDouble() {
                    override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                        // Position indexes the adapter's current data, which after replaceData is
                        // the latest list.
                        val label = adapter!!.data[position] as LabelLunTanHomeSearch
                        activity?.let {
                            FiltrateSearchResultActivity.launch(
                                    it,
                                    TopicListView.labelUseWhere(),
                                    label.type,
                                    label.showLabel ?: "")
                        }
                    }
                }
            } else {
                labelAdapter?.replaceData(list)
            }
        } else {
            item_fragment_forum_qiu_zhu_label_list_rv
                    ?.visibility = View.GONE
        }
    }

    /**
     * Only the search view is handled; any other view passed in does nothing.
     */
    override fun click(view: View) {
        when (view) {
            sq_item_fragment_forum_qiu_zhu_search_view -> {
                activity?.let {
                    SearchTopicActivity.start(
                            it,
                            TopicListView.searchUseWhere())
                }
            }
        }
    }

    override fun initView() {
        Log.d("ForumQiuZhuFragment", " business")
        // The first load starts before the refresh listeners are attached.
        presenter.startLoad()
        item_fragment_forum_qiu_zhu_refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                Log.d("ForumQiuZhuFragment", " onRefresh")
                // Removes a placeholder left by an earlier error so the list is visible while
                // reloading.
                dismissAll()
                presenter.pullRefresh {
                    // Resetting no-more-data here means an end-of-list reached before the refresh
                    // does not block load-more afterwards.
                    disableRefresh()
                    // The zero delay closes the header as soon as the presenter's callback runs.
                    item_fragment_forum_qiu_zhu_refresh_layout.finishRefresh(0)
                }
            }
        })
        item_fragment_forum_qiu_zhu_refresh_layout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                Log.d("ForumQiuZhuFragment", " onLoadMore")
                dismissAll()
                presenter.pullDownLoadMore {
                    // Only the footer animation is closed here; the no-more-data flag is left to
                    // the presenter through enableRefresh.
                    item_fragment_forum_qiu_zhu_refresh_layout.finishLoadMore()
                }
            }
        })
        ClickHelper.setOnClick(sq_item_fragment_forum_qiu_zhu_search_view, this)
    }

    val context2: Context get() = nonNullActivity

    override fun onNetError(throwable: Throwable) {
        // The placeholder's retry action clears itself and triggers a full refresh through
        // onRefresh.
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissAll()
            item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
        }
    }

    override fun onDestroyView() {
        // The list view is told to release its resources before the base class tears the view
        // down.
        item_fragment_forum_qiu_zhu_list_rv?.onDestroy()
        labelAdapter = null
        super.onDestroyView()
    }

    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
    }

    override fun onServerError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissAll()
            item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
        }
    }

    override fun showToast(toastContent: String) {
        ToastUtils2.show(context, toastContent)
    }

    override fun onLoadError(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissAll()
            item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
        }
    }

    override fun onEmptyData(throwable: Throwable) {
        // Unlike the error cases, the empty placeholder gets no retry action.
        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun initData() {
        MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}qzbiaoqian")
        item_fragment_forum_qiu_zhu_label_list_rv.apply {
            isNestedScrollingEnabled = false
            // Horizontal so the labels scroll as a single row.
            layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.HORIZONTAL, false)
            itemAnimator = DefaultItemAnimator()
            // Adds a 5dp gap between label items, converted to pixels for this fragment's context.
            addItemDecoration(SpacesItemDecoration(DensityUtil2.dp2px(this@ForumQiuZhuFragment.context, 5f), 0))
        }
        item_fragment_forum_qiu_zhu_list_rv.apply {
            isNestedScrollingEnabled = false
            // Gives the list this fragment as its callback.
            setCallbackWithUseWhere(this@ForumQiuZhuFragment)
        }
    }

    /**
     * Overloads onLoginSuccess by event type, so a logout also reloads the list.
     */
    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        item_fragment_forum_qiu_zhu_refresh_layout?.autoRefresh(0)
    }
}
