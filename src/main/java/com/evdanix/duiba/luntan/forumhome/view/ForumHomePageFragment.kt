/*
 * Shows the forum home screen: a pull-to-refresh topic list whose header holds a search box, a
 * poster banner, a horizontal label strip and a pinned-topic list. initData inflates that header
 * and binds its views. business wires refresh, load-more and the search click. The presenter fills
 * the screen through showPosters, showLabels, the placeholder methods and the callbacks passed to
 * it. The first refresh goes through startLoad and attaches the header when it completes; later
 * refreshes use pullRefresh. EventBus handlers for SKU change, login and logout all start a new
 * automatic refresh.
 */
package com.evdanix.duiba.luntan.forumhome.view

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.ErrorToastView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesItemDecoration
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.OutLoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.precenter.ForumHomePageFragmentPrecenter
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.view.FiltrateLabelAdapter
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.TopicListView
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.ui.PosterBannerView
import utils.ToastUtils2 as ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import click.ClickHelper
import org.greenrobot.eventbus.Subscribe
import util.DensityUtil2
import utils.NetworkUtils2
import utils.ToastUtils2

/**
 * 功能描述 首页顶容器
 */
class ForumHomePageFragment : BaseFragment(), ErrorToastView {
    /**
     * Built at field initialisation with this fragment as its argument, before any view exists.
     */
    private val presenter = ForumHomePageFragmentPrecenter(this)

    private var labelAdapter: FiltrateLabelAdapter? = null             //标签列表适配器
    lateinit var headerView: View
    lateinit var luntan_ad_sdv_line: View
    lateinit var sq_item_fragment_forum_main_page_label_list_rv: RecyclerView
    lateinit var luntan_ad_sdv: ConstraintLayout
    lateinit var posterBannerView: PosterBannerView
    lateinit var sq_item_fragment_forum_main_page_top3_list_rv: ForumListRV  //置顶的帖子列表
    lateinit var sq_item_fragment_forum_main_page_search_view: FrameLayout
    /**
     * Reset only by creating a new fragment. It is raised only when a refresh starts with network
     * available, so an offline attempt keeps the next one on the first-load path.
     */
    var refreshNum: Int = 0                                           //下拉刷新次数，为0时走首次加载

    override fun getLayoutId(): Int {
        return R.layout.lt_fragment_forum_home_page
    }

    fun addHeaderView() {
        // The list is looked up on each access, so this throws if the view is gone. The
        // headerLayoutCount check keeps repeated startLoad callbacks from adding the same header
        // twice.
        val adapter = sq_item_fragment_forum_main_page_list_rv!!.adapter as TopicListAdapter?

        if (adapter != null && adapter.headerLayoutCount == 0) {
            adapter.addHeaderView(headerView)
        }
    }

    /**
     * 展示顶部广告位
     */
    fun showPosters(PosterList: List<PosterBean>?) {
        // Null and empty lists are treated alike: the banner container and its divider line are
        // hidden together.
        if (PosterList.isNullOrEmpty()) {
            luntan_ad_sdv.visibility = View.GONE
            luntan_ad_sdv_line.visibility = View.GONE
        } else {
            luntan_ad_sdv.visibility = View.VISIBLE
            luntan_ad_sdv_line.visibility = View.VISIBLE
            // The banner receives a mutable copy of the list.
            posterBannerView.setPosters(PosterList.toMutableList())
        }
    }

    /**
     * Resolved by findViewById on every read, and null whenever the fragment has no view.
     */
    private val sq_item_fragment_forum_main_page_list_rv: ForumListRV? get() = view?.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv)

    fun getForumListRV(): ForumListRV = sq_item_fragment_forum_main_page_list_rv!!

    fun getTop3ForumListRV(): ForumListRV = sq_item_fragment_forum_main_page_top3_list_rv

    private val sq_item_fragment_forum_home_page_refresh_layout: SmartRefreshLayout? get() = view?.findViewById(R.id.sq_item_fragment_forum_home_page_refresh_layout)

    /**
     * Passes false to setNoMoreData, which clears the layout's no-more-data state.
     */
    fun disableLoadMore() {
        sq_item_fragment_forum_home_page_refresh_layout!!.setNoMoreData(false)
    }

    /**
     * Passes true, which marks the list as having no more data.
     */
    fun enableLoadMore() {
        sq_item_fragment_forum_home_page_refresh_layout!!.setNoMoreData(true)
    }

    /**
     * 实现 [展示标签列表] 接口
     */
    fun showLabels(labels: List<LabelLunTanHomeSearch>?) {
        // Hiding keeps the existing adapter, so a later non-empty list reuses it via replaceData.
        if (labels.isNullOrEmpty()) {
            sq_item_fragment_forum_main_page_label_list_rv.visibility = View.GONE
        } else {
            sq_item_fragment_forum_main_page_label_list_rv.visibility = View.VISIBLE
            // The adapter and its click listener are created once per view; later calls only swap the data.
            if (labelAdapter == null) {
                labelAdapter = FiltrateLabelAdapter(labels.toMutableList())
                sq_item_fragment_forum_main_page_label_list_rv.adapter = labelAdapter
                labelAdapter?.setOnItemClickListener(object : OnItemClickListenerNoDouble() {
                    override fun itemClickListenerNoDoubleClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                    ) {
                        // The analytics key is the SKU group id followed by a fixed suffix.
                        MobclickAgent.onEvent(activity, "${SkuHelper.GROUP_ID}ltbiaoqian")
                        // The label is read from the adapter's current data, so it reflects any
                        // replaceData done since the listener was set.
                        val label = adapter!!.data[position] as LabelLunTanHomeSearch
                        activity?.let {
                            // A null value or showLabel is sent as an empty string rather than
                            // null.
                            FiltrateSearchResultActivity.launchWithSearchValue(
                                it,
                                TopicListView.fromForumHome,
                                label.type,
                                label.value ?: "",
                                label.showLabel ?: ""
                            )
                        }
                    }
                })
            } else {
                labelAdapter?.replaceData(labels)
            }
        }
    }

    override fun business() {
        Log.d("ForumHomePageFragment", " business")
        // Requests the initial refresh. With refreshNum still 0, the refresh listener takes the
        // first-load branch.
        sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh()
        sq_item_fragment_forum_home_page_refresh_layout!!
            .setOnRefreshListener {
                // When offline, the refresh is finished as failed and refreshNum is left
                // unchanged.
                if (NetworkUtils2.isNetworkAvailable(context)) {

                    Log.d("ForumHomePageFragment", " onRefresh onRefreshNum = ${refreshNum}")
                    // Clears any placeholder shown by an earlier failure before reloading.
                    dismissAll()
                    if (refreshNum == 0) {
                        // On the first load, posters and topics are requested side by side. The
                        // header is attached and the spinner stopped only in the startLoad
                        // callback.
                        presenter.loadPosters()
                        presenter.startLoad() {
                            Log.d("ForumHomePageFragment", " startLoad 成功")
                            addHeaderView()
                            sq_item_fragment_forum_home_page_refresh_layout!!.finishRefresh()
                        }
                    } else {
                        // On later loads, posters are reloaded only after pullRefresh calls back,
                        // and the no-more-data state is reset so load-more works again.
                        presenter.pullRefresh() {
                            presenter.loadPosters()
                            disableLoadMore()
                            sq_item_fragment_forum_home_page_refresh_layout!!.finishRefresh()
                        }
                    }
                    // Counted as soon as the refresh starts, not when it succeeds. A second pull
                    // during the first load therefore already uses pullRefresh.
                    refreshNum++
                } else {
                    ToastUtil.showToast(context, getString(R.string.duia_base_no_net_use))
                    sq_item_fragment_forum_home_page_refresh_layout!!.finishRefresh(false)
                }

            }

        sq_item_fragment_forum_home_page_refresh_layout!!
            .setOnLoadMoreListener {
                Log.d("ForumHomePageFragment", " onLoadMore")
                dismissAll()
                // The callback stops the load-more animation. Whether more pages exist is left to
                // the presenter.
                presenter.pullDownLoadMore {
                    sq_item_fragment_forum_home_page_refresh_layout!!.finishLoadMore()
                }
            }

        // ClickHelper routes the search box click to click(view) below.
        ClickHelper.setOnClickListener(sq_item_fragment_forum_main_page_search_view, this)
    }

    override fun click(view: View) {
        // Matches by reference against the bound search view; any other view is ignored.
        when (view) {
            sq_item_fragment_forum_main_page_search_view -> {
                MobclickAgent.onEvent(
                    context,
                    "${SkuHelper.GROUP_ID}tiezisousuo"
                )
                activity?.let { SearchTopicActivity.start(it, TopicListView.fromForumHome) }
            }
        }
    }

    override fun showToast(toastContent: String) {
        ToastUtils2.show(context, toastContent)
    }

    override fun showOtherWrongPlaceholder(throwable: Throwable) {
        // If the pinned list already shows items, the error placeholder is skipped and the content
        // on screen is kept. Otherwise the retry action clears the placeholder and refreshes
        // again.
        if (sq_item_fragment_forum_main_page_top3_list_rv != null) {
            val adapter = sq_item_fragment_forum_main_page_top3_list_rv.adapter
            if (adapter != null && adapter.itemCount > 0) {
                return
            }
        }
        showEmpty(BaseSubstituteEnum.loadingFail) {
            dismissAll()
            sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh()
        }
    }

    /**
     * Same rule as showOtherWrongPlaceholder: a pinned list with items suppresses the
     * loading-failure placeholder.
     */
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        if (sq_item_fragment_forum_main_page_top3_list_rv != null) {
            val adapter = sq_item_fragment_forum_main_page_top3_list_rv.adapter
            if (adapter != null && adapter.itemCount > 0) {
                return
            }
        }

        showEmpty(BaseSubstituteEnum.loadingFail) { // 加载失败页面
            dismissAll()
            sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh()

        }
    }

    override fun onEmptyData(throwable: Throwable) {
        // An empty result is shown only when the pinned list has no items, and this placeholder
        // offers no retry action.
        if (sq_item_fragment_forum_main_page_top3_list_rv != null) {
            val adapter = sq_item_fragment_forum_main_page_top3_list_rv.adapter
            if (adapter != null && adapter.itemCount > 0) {
                return
            }
        }

        showEmpty(BaseSubstituteEnum.dataEmpty)
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
        // Unlike the other placeholders, the no-network one is shown even when content is already
        // present.
        showEmpty(BaseSubstituteEnum.noNet) {
            dismissAll()
            sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh()
        }
    }

    fun finishRefresh() {
        // Starts autoRefresh, which runs the refresh listener set in business. It does nothing
        // when the view is gone.
        sq_item_fragment_forum_home_page_refresh_layout?.autoRefresh()
    }

    /*= = = = = = = = = = = = = 事件订阅 = = = = = = = = = = = = =*/
    @Subscribe
    internal fun onSkuChange(skuChangeEvent: SkuChangeEvent) {
        // A SKU change reloads the whole page through the same refresh path.
        finishRefresh()
    }

    /**
     * 登录状态发生变化时刷新
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        finishRefresh()
    }

    @Subscribe
    fun onLoginSuccess(outLoginSuccessEvent: OutLoginSuccessEvent) {
        finishRefresh()
    }
    override fun onDestroyView() {
        // The pinned list is lateinit, so it is called directly. The main list is looked up
        // through the view and skipped if missing.
        sq_item_fragment_forum_main_page_top3_list_rv.onDestroy()
        sq_item_fragment_forum_main_page_list_rv?.onDestroy()
        // Dropping the adapter makes showLabels build a new one for the label list of the next
        // view.
        labelAdapter = null
        super.onDestroyView()
    }

    override fun initData() {
        // The list is passed as parent for layout parameters only. The header is attached later by
        // addHeaderView.
        headerView =
            LayoutInflater.from(activity).inflate(R.layout.lt_topic_header, sq_item_fragment_forum_main_page_list_rv, false)
        //处理headerview
        //标签列表(会隐藏和显示)
        sq_item_fragment_forum_main_page_label_list_rv =
            headerView.findViewById(R.id.sq_item_fragment_forum_main_page_label_list_rv)
        //置顶列表
        sq_item_fragment_forum_main_page_top3_list_rv =
            headerView.findViewById(R.id.sq_item_fragment_forum_main_page_top3_list_rv)


        //搜索框
        sq_item_fragment_forum_main_page_search_view =
            headerView.findViewById(R.id.sq_item_fragment_forum_main_page_search_view)

        //广告位
        luntan_ad_sdv =
            headerView.findViewById(R.id.luntan_ad_sdv)

        posterBannerView =
            headerView.findViewById(R.id.banner)

        luntan_ad_sdv_line = headerView.findViewById(R.id.luntan_ad_sdv_line)

        // Horizontal strip built with the application context; a 5dp decoration spaces its items.
        val layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.HORIZONTAL, false)
        sq_item_fragment_forum_main_page_label_list_rv.layoutManager = layoutManager
        sq_item_fragment_forum_main_page_label_list_rv.itemAnimator = DefaultItemAnimator()
        sq_item_fragment_forum_main_page_label_list_rv.addItemDecoration(
            SpacesItemDecoration(
                DensityUtil2.dp2px(
                    context,
                    5f
                ), 0
            )
        )


        // The pinned list sits in the header of the main list, and nested scrolling is turned off
        // for both.
        sq_item_fragment_forum_main_page_top3_list_rv.isNestedScrollingEnabled = false

        sq_item_fragment_forum_main_page_list_rv!!.isNestedScrollingEnabled = false

        // Hands this fragment to the main list; it is read through the nullable view lookup, so
        // initData needs the view to exist.
        sq_item_fragment_forum_main_page_list_rv!!.setCallbackWithUseWhere(this)

    }
    companion object {

        /**
         * Takes no arguments; the fragment needs no state to be created.
         */
        fun newInstance(): ForumHomePageFragment {
            return ForumHomePageFragment()
        }
    }


}
