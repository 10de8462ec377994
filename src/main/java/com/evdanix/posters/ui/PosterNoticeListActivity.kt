/*
 * Shows notices from PosterHelper as a paged, pull-to-refresh list. initView binds the refresh
 * layout to the UiStatusController and sets refresh and load-more listeners that change pageNo
 * before calling requestNotices. requestNotices checks the network, fetches one page on the IO
 * scheduler and handles it on the main thread: it stops both loading animations, merges the page
 * into mNotices and gives the adapter a copy. Any FlutterClickEvent posted on the EventBus while
 * the activity is registered closes it.
 */
package com.evdanix.posters.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import statuslistener.OnItemClickListener
import statusholder.Holder
import com.evdanix.posters.R
import com.evdanix.posters.adapters.PosterNoticeListAdapter
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.posters.model.FlutterClickEvent
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.functions.Consumer
import config.AppInfo
import common.DeviceUtils
import session.UserSession
import utils.AppMarketUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import uistatus.UiStatusController
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import com.gyf.immersionbar.ImmersionBar

/**
 * Lists notices one page at a time; pageNo is 1-based and is reset, advanced or stepped back only
 * by the refresh, load-more, no-network, empty-page and request-error paths below.
 */
class PosterNoticeListActivity : AppCompatActivity() {

    /**
     * Lazy, so the controller is first built in initView.
     */
    private val uiStatusController: UiStatusController by lazy { UiStatusController.create() }

    private lateinit var mAdapter: PosterNoticeListAdapter
    /**
     * Sent to the server as the page number, starting at 1.
     */
    private var pageNo = 1
    /**
     * Rows asked for per request; nothing here changes it.
     */
    private var pageSize = 20
    /**
     * Holds every page loaded so far; a page-1 result replaces its contents instead of appending.
     */
    private val mNotices = mutableListOf<PosterBean>()

    private fun initView() {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.poster_notices_refresh)
        uiStatusController.bindRefreshLayout(refreshLayout)
        // Retry asks again for the current pageNo without resetting it.
        uiStatusController.setOnRetryListener(object : OnItemClickListener {
            override fun onItemClick(position: Int, item: Any, holder: Holder, v: View) {
                requestNotices()
            }

        })
        findViewById<ImageView>(R.id.poster_web_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.poster_web_title).text = "重要通知"

        mAdapter = PosterNoticeListAdapter()
        val rvNoticeList = findViewById<RecyclerView>(R.id.poster_rv_notice_list)
        rvNoticeList.adapter = mAdapter
        rvNoticeList.layoutManager = LinearLayoutManager(rvNoticeList.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        findViewById<SmartRefreshLayout>(R.id.poster_notices_refresh).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Rows already on screen stay until page 1 arrives and clears mNotices.
                pageNo = 1
                requestNotices()
            }
        })

        findViewById<SmartRefreshLayout>(R.id.poster_notices_refresh).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request, so each failure path steps it back:
                // page 3 failing returns pageNo to 2, and the next load-more asks for 3 again.
                pageNo++
                requestNotices()
            }
        })
    }

    /**
     * Every call here uses the default type "0".
     */
    private fun requestNotices(type: String = "0") {
        if (!AppMarketUtils.isNetworkAvailable()) {
            findViewById<SmartRefreshLayout>(R.id.poster_notices_refresh).apply {
                // Both animations are stopped because either a refresh or a load-more may have led
                // here.
                finishRefresh()
                finishLoadMore()
                // On later pages the shown list is kept, the page advance is undone, state 6 is
                // set and a toast is shown; on page 1 state 2 is shown instead.
                if (pageNo > 1) {
                    pageNo--
                    uiStatusController.setState(6)
                    ToastHelper.showToast(getString(R.string.str_duia_tc_net_error_tip))
                } else {
                    uiStatusController.setState(2)
                }
            }
            return
        }

        // Arguments are app id, type, page size, version code, page number, a fixed 1, and 2 for
        // VIP users or else 1; results are observed on the main thread, so views and mNotices are
        // only touched there.
        PosterHelper.makeRequest()
                .getPosterNotice(
                        AppInfo.getAppId(),
                        type,
                        pageSize,
                        DeviceUtils.getVersionCode(this).toInt(),
                        pageNo,
                        1,
                        if (UserSession.isVip()) 2 else 1
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<BaseModel<List<PosterBean>>> {

                    override fun accept(t: BaseModel<List<PosterBean>>) {
                        findViewById<SmartRefreshLayout>(R.id.poster_notices_refresh).apply {
                            finishRefresh()
                            finishLoadMore()
                        }
                        (t.resInfo as List<PosterBean>).run {
                            // An empty later page means no more data, so pageNo is undone (page 4
                            // empty leaves 3); an empty page 1 sets state 4 and leaves mNotices as
                            // it was.
                            if (isEmpty()) {
                                if (pageNo > 1) {
                                    pageNo--
                                } else {
                                    uiStatusController.setState(4)
                                }
                            } else {
                                forEach {
                                    // The -2 tag makes PosterWebActivity.openPoster report these
                                    // items through reportNoticeStatistics.
                                    it.apply { position = -2 }
                                }
                                if (pageNo == 1) mNotices.clear()
                                mNotices.addAll(this)
                                // toList hands the adapter a new list, so later changes to
                                // mNotices do not alter the list it already holds.
                                mAdapter.submitList(mNotices.toList())
                                uiStatusController.setState(6)
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    // A failing page 1 is only logged; a failing later page also undoes the page
                    // advance and shows a toast.
                    override fun accept(t: Throwable) {
                        findViewById<SmartRefreshLayout>(R.id.poster_notices_refresh).apply {
                            finishRefresh()
                            finishLoadMore()
                        }
                        t.printStackTrace()
                        if (pageNo > 1) {
                            pageNo--
                            ToastHelper.showToast(getString(R.string.str_duia_tc_net_error_tip))
                        }
                    }
                })
                .isDisposed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.poster_activity_notice_list)
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.poster_white)
                .navigationBarEnable(false)
                .fullScreen(false)
                .init()
        // Must run before requestNotices, which uses the lateinit mAdapter.
        initView()

        // 第一次进入页面
        requestNotices()
        // 注册事件监听
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in onCreate so the bus stops delivering events to the finished
        // activity.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLoginEvent(event: FlutterClickEvent) {
        finish()
    }


}
