/*
 * Shows a searchable list of topic results inside a refresh layout, set up from the arguments that
 * newInstance writes. initData reads those arguments and uses useWhere to pick which search
 * callback the list view gets. business starts the first load and connects pull-down refresh and
 * pull-up load-more to the list. Two lifecycle-bound bus subscriptions either run the search again
 * with a new value or refresh after a login-state message. The error-view overrides show
 * placeholders whose retry reloads the list and clears the placeholder once items arrive.
 */
package com.evdanix.duiba.luntan.topiclist.view

import android.os.Bundle
import android.view.View
import app.ui.base.ErrorToastView
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.eventbus.SkuChangeEvent
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import kotlinx.android.synthetic.main.lt_fragment_filtrate_search_topic_result.*
import org.greenrobot.eventbus.Subscribe
import rxbus.VoteDataManager
import utils.ToastUtils2 as ToastUtils

class FiltrateSearchResultFragment : BaseFragment(), ErrorToastView {

    companion object {

        /**
         * newInstance writes the Bundle with these three keys and initData reads it back with
         * them, so both must use the same keys.
         */
        val useWhereKey = "useWhere"

        val labelTypeKey = "labelType"

        val searchValueKey = "searchValue"

        /**
         * Stores the search source, label type and search text as arguments. Only initData reads
         * them, so a fragment built any other way has null arguments and keeps null fields.
         */
        fun newInstance(useWhere: Int, labelType: Long, searchValue: String) =
                FiltrateSearchResultFragment().apply {
                    arguments =
                            Bundle().apply {
                                putInt(useWhereKey, useWhere)
                                putLong(labelTypeKey, labelType)
                                putString(searchValueKey, searchValue)
                            }
                }
    }

    /**
     * 搜索来源
     * @see TopicListView.getLunTanUseWhere
     * @see TopicListView.getTopicUseWhere
     */
    var useWhere : Int? = null
        private set

    /**
     * When arguments exist but lack this key, it defaults to the keyword label type.
     */
    var labelType : Long? = null
        private set

    /**
     * Publicly settable, and replaced by the bus handler in initData whenever a positive "label
     * value" message arrives.
     */
    var searchValue : String? = null

    override fun getLayoutId(): Int = R.layout.lt_fragment_filtrate_search_topic_result

    /**
     * Scrolls the list back to its start, then triggers the refresh layout's auto refresh, whose
     * listener set in business reloads the list. Both views are null-checked because the bus
     * handlers call this too.
     */
    fun scrollListToTop() {

        lt_fragment_filtrate_search_topic_result_frv?.run {
            scrollTo(0, 0)
        }

        lt_activity_filtrate_search_topic_result_srl?.run {
            autoRefresh(0)
        }
    }

    override fun click(view: View) {
        TODO("not implemented")
    }

    override fun business() {

        // When the first load completes, any placeholder is cleared and the loading dialog is
        // dismissed.
        lt_fragment_filtrate_search_topic_result_frv
                .startLoad {
                    dismissAll()

                    onHideLoading()
                }

        // 刷新和加载
        lt_activity_filtrate_search_topic_result_srl
                .setOnRefreshListener {
                    // Clears any placeholder before reloading; finishRefresh(0) stops the header
                    // at once when the list reports back.
                    dismissAll()
                    lt_fragment_filtrate_search_topic_result_frv
                            .pullDownLoadMore {
                                lt_activity_filtrate_search_topic_result_srl
                                        .finishRefresh(0)
                            }
                }

        lt_activity_filtrate_search_topic_result_srl
                .setOnLoadMoreListener {
                    // Loads the next page, and finishLoadMore(0) ends the footer animation with no
                    // delay.
                    lt_fragment_filtrate_search_topic_result_frv
                            .pullUpLoadMore {
                                lt_activity_filtrate_search_topic_result_srl
                                        .finishLoadMore(0)
                            }
                }

    }


    override fun initData() {

        // The defaults apply only when arguments exist. With null arguments, useWhere and
        // labelType stay null, so the when below takes the else branch and the list gets no search
        // callback.
        useWhere = arguments?.getInt(useWhereKey, TopicListView.getDefaultUseWhere())

        labelType = arguments?.getLong(labelTypeKey, LabelLunTanHomeSearch.TYPE_KEY_WORD)

        searchValue = arguments?.getString(searchValueKey)

        /**
         * 默认初始化搜索结果的布局
         */
        when (useWhere) {

            /**
             * 论坛搜索
             */
            TopicListView.getLunTanUseWhere() -> lt_fragment_filtrate_search_topic_result_frv
                    .setCallbackWithLunTanHomePageSearch(
                            this, useWhere!!,
                            labelType!!, searchValue
                    )

            /**
             * 话题搜索
             */
            TopicListView.getTopicUseWhere() -> lt_fragment_filtrate_search_topic_result_frv
                    .setCallbackWithSearchKeyWord(this, useWhere!!, searchValue)

            else -> {
            }
        }


        /**
         * 收到 "label value" 消息时按新的值重新搜索
         */
        VoteDataManager.getInstance().toObservable(String::class.java)
                .compose(bindToLifecycle<String>())
                .subscribe({ t: String ->
                    if (t.contains("label value")) {
                        // Parses the text after the prefix as an integer, which assumes the prefix
                        // starts the message. For example, "label value12" gives 12; only a
                        // positive value starts a new search, and its text "12" becomes
                        // searchValue.
                        val temp = t.substring("label value".length, t.length).toInt()
                        if (temp > 0) {
                            val temp2 = t.substring("label value".length, t.length)
                            searchValue = temp2

                            // Repeats the same callback choice as the initial setup so the list
                            // picks up the new searchValue. scrollListToTop then refreshes the
                            // list from the top.
                            when(useWhere) {
                                TopicListView.getLunTanUseWhere() -> lt_fragment_filtrate_search_topic_result_frv
                                        .setCallbackWithLunTanHomePageSearch(this, useWhere!!, labelType!!, searchValue)

                                TopicListView.getTopicUseWhere() -> lt_fragment_filtrate_search_topic_result_frv
                                        .setCallbackWithSearchKeyWord(this, useWhere!!, searchValue)

                                else -> {
                                }
                            }

                            scrollListToTop()
                        }
                    }
                }) { throwable -> throwable.printStackTrace() }

        /**
         * 退出、登录
         */
        VoteDataManager.getInstance().toObservable(String::class.java)
                .compose(bindToLifecycle<String>())
                .subscribe({ t ->

                    if (t == "退出登录成功" || t == "登录成功") {

                        // Either login-state message reloads the list through the refresh
                        // listener, the same path that onLoginSuccess uses.
                        lt_activity_filtrate_search_topic_result_srl?.autoRefresh(0)
                    }

                }) { throwable ->
                    throwable.printStackTrace()
                }
    }

    override fun onShowLoading() {
        showLoading()
    }

    override fun onHideLoading() {
        dismissAlertDialog()
    }

    /**
     * The placeholder's retry shows loading and reloads the list. It clears the placeholder only
     * when the reload returns a non-empty result and the adapter holds items; otherwise the
     * placeholder stays.
     */
    override fun showNoNetPlaceholder(throwable: Throwable) {
        showEmpty(BaseSubstituteEnum.noNet){

            onShowLoading()
            lt_fragment_filtrate_search_topic_result_frv.reloadData {
                onHideLoading()

                if (it == null || it.isEmpty()) return@reloadData

                val tempCount = lt_fragment_filtrate_search_topic_result_frv
                        .adapter!!.itemCount
                if (tempCount > 0) {
                    dismissAll()
                }
            }
        }
    }

    override fun onServerError(throwable: Throwable) {
        showToast(getString(com.evdanix.duiba.luntan.R.string.mobile_wrong_server_exception))
    }

    /**
     * Uses the same retry flow as the no-network case, but with the loading-failed placeholder.
     */
    override fun showWrongStatePlaceholder(throwable: Throwable) {

        showEmpty(BaseSubstituteEnum.loadingFail){

            onShowLoading()
            lt_fragment_filtrate_search_topic_result_frv.reloadData {
                onHideLoading()

                if (it == null || it.isEmpty()) return@reloadData

                val tempCount = lt_fragment_filtrate_search_topic_result_frv
                        .adapter!!.itemCount
                if (tempCount > 0) {
                    dismissAll()
                }
            }
        }
    }

    override fun onEmptyData(throwable: Throwable) {
        // Posting to the list defers the empty placeholder until the list's message queue runs it,
        // rather than showing it inside the current callback.
        lt_fragment_filtrate_search_topic_result_frv
                .post {
            showEmpty(BaseSubstituteEnum.dataEmpty)
        }
    }

    override fun showToast(toastString: String) {
        ToastUtils.show(getAppContext(), toastString)
    }

    @Subscribe
    internal fun onSkuChange(skuChangeEvent: SkuChangeEvent) {

    }

    /**
     * Refreshes the list through the refresh layout, just like the login-state bus messages
     * handled in initData.
     */
    @Subscribe
    fun onLoginSuccess(onLoginSuccessEvent: LoginSuccessEvent) {
        lt_activity_filtrate_search_topic_result_srl?.autoRefresh(0)
    }

}
