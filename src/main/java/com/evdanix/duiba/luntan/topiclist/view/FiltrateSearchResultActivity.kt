/*
 * Shows a refreshable list of forum topics whose query kind comes from intent extras. The launch
 * helpers pack the mode, label type, search value and title into extras. initView reads them back
 * and configures the list view for one of four search modes. business starts the first load and
 * wires pull-down refresh and pull-up load-more to the list. The list reports problems through the
 * ErrorToastView callbacks, and the placeholders they show offer a retry that reloads the data. A
 * login event forces a refresh, and the list is released in onStop once the activity is finishing.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.app.Activity
import android.view.View
import click.ClickHelper
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.TopicApi
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.tencent.mars.xlog.Log
import app.ui.base.ErrorToastView
import kotlinx.android.synthetic.main.lt_activity_filtrate_search_topic_result.*
import org.greenrobot.eventbus.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import starter.ActivityStarter
import utils.ToastUtils2

//筛选搜索
class FiltrateSearchResultActivity : BaseActivity(), ErrorToastView {
    override fun getLayoutId(): Int {
        return R.layout.lt_activity_filtrate_search_topic_result
    }

    override fun initView() {
        // Missing extras fall back to defaults; the search value and title come back null when
        // absent.
        val mUseWhere = intent.getIntExtra(useWhereKey, TopicListView.USE_WHERE_DEFAULT)
        val labelType = intent.getLongExtra(labelTypeKey, LabelLunTanHomeSearch.TYPE_KEY_WORD)
        val mSearchValue = intent.getStringExtra(searchValueKey)
        val mShowTitle = intent.getStringExtra(showLabelKey)
        bang_tool_bar_title_tv.text = mShowTitle
        // Each mode hands the list a different callback setup, so the list's later loads use
        // whichever query was configured here.
        if (mUseWhere == TopicListView.USE_WHERE_LUNTAN_SEARCH) {
            lt_activity_filtrate_search_topic_result_frv.setCallbackWithLunTanHomePageSearch(this, mUseWhere, labelType, mSearchValue)
        } else if (mUseWhere == TopicListView.USE_WHERE_KEYWORD_SEARCH) {
            lt_activity_filtrate_search_topic_result_frv.setCallbackWithSearchKeyWord(this, mUseWhere, mSearchValue)
        } else if (mUseWhere == TopicListView.USE_WHERE_TOPIC_KEYWORD) {
            lt_activity_filtrate_search_topic_result_frv.setCallbackWithTopicKeyWord(this, mUseWhere, mSearchValue)
        } else if (mUseWhere == TopicListView.USE_WHERE_FIXED_TYPE) {
            // Maps the label type to a request type: TYPE_NO_FIX gives typeDefault, TYPE_FIXED
            // gives typeHot, and any other label type keeps typeDefault.
            var fixedNoFixType: Int = TopicApi.typeDefault
            if (labelType == LabelLunTanHomeSearch.TYPE_NO_FIX) {
                fixedNoFixType = TopicApi.typeDefault
            } else if (labelType == LabelLunTanHomeSearch.TYPE_FIXED) {
                fixedNoFixType = TopicApi.typeHot
            }
            lt_activity_filtrate_search_topic_result_frv.setCallbackWithFixedNoFixType(this, mUseWhere, fixedNoFixType)
        } else {
            // An unhandled mode throws in non-release builds, while release builds only log it and
            // close the screen.
            if (ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                throw IllegalArgumentException("暂不支持该搜索类型 mUseWhere = $mUseWhere")
            } else {
                Log.e(FiltrateSearchResultActivity::class.java.simpleName, "暂不支持该搜索类型 mUseWhere = $mUseWhere")
                finish()
            }
        }
    }

    override fun business() {
        ClickHelper.bindClick(bang_tool_bar_back_itv, this)
        // The loading dialog shown here is hidden by the completion callback of the first load.
        onShowLoading()
        lt_activity_filtrate_search_topic_result_frv.startLoad {
            onHideLoading()
        }
        lt_activity_filtrate_search_topic_result_srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears any shown dialogs before reloading from the top; finishRefresh(0) ends
                // the header animation with no delay once the list signals completion.
                dismissAllDialogs()
                lt_activity_filtrate_search_topic_result_frv.pullDownLoadMore {
                    lt_activity_filtrate_search_topic_result_srl.finishRefresh(0)
                }
            }
        })
        lt_activity_filtrate_search_topic_result_srl.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                // finishLoadMore(0) closes the footer immediately when the list reports that the
                // next page is done.
                lt_activity_filtrate_search_topic_result_frv.pullUpLoadMore {
                    lt_activity_filtrate_search_topic_result_srl.finishLoadMore(0)
                }
            }

        })
    }

    override fun click(view: View) {
        when (view) {
            bang_tool_bar_back_itv -> {
                finish()
            }
        }
    }

    override fun onEmptyData(throwable: Throwable) {
        // Posted to the list's message queue so the empty placeholder and the disabled gestures
        // are applied after the current main-thread work; with both gestures off, the user can no
        // longer pull to refresh or load more.
        lt_activity_filtrate_search_topic_result_frv.post {
            showEmpty(BaseSubstituteEnum.dataEmpty)
            lt_activity_filtrate_search_topic_result_srl.setEnableRefresh(false)
            lt_activity_filtrate_search_topic_result_srl.setEnableLoadMore(false)
        }
    }

    /**
     * The retry reloads the data. Dialogs are dismissed only if the reload returned a non-empty
     * list and the adapter holds items; otherwise the placeholder stays.
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet) {
            onShowLoading()
            lt_activity_filtrate_search_topic_result_frv.reloadData { topicEntities ->
                onHideLoading()
                if (topicEntities != null && !topicEntities.isEmpty() && lt_activity_filtrate_search_topic_result_frv.adapter!!.itemCount > 0) {
                    dismissAllDialogs()
                }
            }
        }
    }

    /**
     * Same retry flow as the no-network case, but behind the loading-failed placeholder.
     */
    override fun showWrongStatePlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.loadingFail) {
            onShowLoading()
            lt_activity_filtrate_search_topic_result_frv.reloadData { topicEntities ->
                onHideLoading()
                if (topicEntities != null && !topicEntities.isEmpty() && lt_activity_filtrate_search_topic_result_frv.adapter!!.itemCount > 0) {
                    dismissAllDialogs()
                }
            }
        }
    }

    override fun showToast(toastString: String) {
        ToastUtils2.show(applicationContext, toastString)
    }

    override fun onShowLoading() {
        showLoading()
    }

    override fun onHideLoading() {
        // Hiding the loading state goes through dismissAlertDialog rather than a loading-specific
        // call.
        dismissAlertDialog()
    }

    /**
     * A server error only raises a toast and leaves the list and placeholders unchanged.
     */
    override fun onServerError(throwable: Throwable) {
        val message = getString(R.string.mobile_wrong_server_exception)
        showToast(message)
    }

    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        // Refreshes with no delay after a login; the safe call skips it when the synthetic view
        // lookup yields null.
        lt_activity_filtrate_search_topic_result_srl?.autoRefresh(0)
    }

    override fun onStop() {
        super.onStop()
        // Releases the list only when the activity is closing, so a plain stop, such as going to
        // the background, keeps its state.
        if (isFinishing) {
            lt_activity_filtrate_search_topic_result_frv?.onDestroy()
        }
    }

    companion object {
        /**
         * These keys are shared by launchWithSearchValue, which writes the extras, and initView,
         * which reads them.
         */
        val useWhereKey = "useWhere"

        val labelTypeKey = "labelType"
        val searchValueKey = "searchValue"
        val showLabelKey = "showLabel"

        fun launch(activity: Activity, useWhere: Int, labelType: Long, showLabel: String) {
            // Launching without a search value passes an empty string, which suits the modes that
            // ignore it.
            launchWithSearchValue(activity, useWhere, labelType, "", showLabel)
        }

        fun launchWithSearchValue(activity: Activity, useWhere: Int, labelType: Long, searchValue: String, showLabel: String) {
            // The extras are stored as Int, Long and String values, matching the getIntExtra,
            // getLongExtra and getStringExtra reads in initView.
            ActivityStarter.start(activity, FiltrateSearchResultActivity::class.java, arrayOf<Pair<String, Any?>>(useWhereKey to useWhere, labelTypeKey to labelType, showLabelKey to showLabel, searchValueKey to searchValue))
        }
    }
}
