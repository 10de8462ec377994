package com.evdanix.duiba.luntan.topicdetail.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.baseui.BaseUiContext
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * Operations the topic detail screen exposes to the code that drives it.
 */
interface TopicDetailView {
    /**
     * 显示/隐藏空视图
     */
    fun setEmptyVisible(visible: Boolean)

    /**
     * 显示/隐藏加载 UI
     */
    fun setLoadingVisible(visible: Boolean)


    /**
     * topicId
     */
    fun getTopicId(): Long

    /**
     * 获取页面的 url
     *
     * @return String
     */
    fun getWapUrl(): String?

    /**
     * 获取 context
     */
    val context: Context

    /**
     * Typed as RxAppCompatActivity so callers can bind Rx work to its lifecycle.
     */
    val activity: RxAppCompatActivity

    /**
     * 获取标题 TextView
     */
    val titleView: TextView


    /**
     * 中间的主体页面 或者 错误页面
     *
     * @param isVisible Boolean
     */
    fun setPageState(isVisible: Boolean, pageState: Int)

    /**
     * 吐司消息
     */
    fun showToast(toast: String)

    /**
     * 蒙板+加载UI
     */
    val loadingLayout: LinearLayout

    /**
     * 错误的蒙板
     */
    val errorLayout: LinearLayout

    /**
     * 设置顶部 title 以及按钮是否显示
     *
     * @param visibility Boolean
     */
    fun setTopBarVisible(visibility: Boolean)

    /**
     * Takes a string resource id, not literal text.
     */
    fun setTitleRes(resId: Int)

    /**
     * 判断当前的loadUrl 是否是帖子的URL
     * @return Boolean
     */
    fun isTopicUrl(url: String?): Boolean

    /**
     * 重新加载 WebView 页面
     *
     * @param url String
     */
    fun reLoadWapPage(url: String? = null)

    /**
     * The screen's click handler, reattached to views after a request answers.
     */
    fun getClickListener(): BaseUiContext
}
