/*
 * Shows one forum topic inside an X5 WebView and drives the native bar of praise, collect, reply,
 * share, tip and join buttons around it. initView reads the launch extras, and initData builds the
 * topic page URL from the topic kind and login state and loads it. When a topic URL finishes
 * loading, the reply list is requested through page JavaScript and the topic details are fetched
 * through the presenter; the result is cached in topicDetail and bound to the bar. The presenter
 * reports back through the TopicDetailView overrides, and the JavaScript bridge shares the handler
 * and the reply paging cursors that load-more and isReplyListLoaded read. Reply results, logins,
 * gifts and radio lessons reload the page, and finishing the screen tears down the WebView and any
 * pending delayed tasks in onStop.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.PixelFormat
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.PersistableBundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback

import click.ClickHelper
import com.blog.www.guideview.GuideBuilder
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper
import com.evdanix.duiba.base_core.global.config.ShareHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.baseui.BaseUiContext as ViewClickListener
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GiftGivingSuccessEvent
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.http.TopicApi
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailObject
import com.evdanix.duiba.luntan.topiclist.entity.EventBusCancelCollectSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusReplySuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusViewSuccess
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.voiceplay.PlayConfig
import com.evdanix.library.share.ShareSdkUtil
import com.evdanix.onlineconfig.api.OnlineConfigManager as OnlineConfigAgent
import com.example.liangchi.animation.TopicDetailScaleTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.tencent.mars.xlog.Log
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import app.support.BroadcastSender
import app.support.ForumCache
import store.CacheMap
import diantai.DianTaiChecker
import app.gift.giving.GiftGivingDialog
import guide.GuideHighlightParams
import ui.window.AppVersionHelper
import ui.window.HtmlTextExtractor
import forum.util.TopicLinkUtil
import topicdetail.presenter.TopicDetailPresenter
import handler.DelayedTaskRunner
import config.AppInfo
import session.UserSession as UserInfoHelper
import util.DensityUtil2
import utils.NetworkUtils2
import common.SystemUtils
import utils.ToastUtils2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import com.scwang.smartrefresh.layout.api.RefreshLayout

import java.util.ArrayList
import java.util.HashMap

/**
 * Implements TopicDetailView for the presenter and ScrollListennerWebView.ScrollListener, so the
 * WebView's scroll callbacks (onScrollChanged, onPageTop, onPageEnd) drive the reply label, the xn
 * icon slide and load-more.
 */
class TopicDetailActivity : BaseActivity(), TopicDetailView, ScrollListennerWebView.ScrollListener {

    /**
     * Starts at 20 and is replaced in init by the cached online-config value
     * "dismissLoaddingInTheWebViewProgress", converted with toIntNoException using the current
     * value as the fallback.
     */
    private var dismissLoadingDelay = 20

    /**
     * Delegated to DelegatesExt.preference under the key "alreadyshowGuideView" with default
     * false. showGuide sets it to true after building the reply guide, so later calls skip the
     * guide.
     */
    var alreadyshowGuideView: Boolean by DelegatesExt.preference(this, "alreadyshowGuideView", false)

    /**
     * Created in initView with this activity and the shared handler, then exposed to page
     * JavaScript as "supportJs". Its mReplyListSt and mReplyListMid fields are the reply paging
     * cursors sent with every replyList and replyListAgain call.
     */
    var jsBridge: TopicDetailJsInterface? = null
        private set

    /**
     * Holds the latest details from the presenter and is set only by bindTopicDetail. It stays
     * null until the first fetch completes: until then the praise, collect and join handlers do
     * nothing and sharing stops early. setTitleRes and setEmptyVisible update it in place.
     */
    var topicDetail: TopicDetailAllContent? = null
        private set

    /**
     * While true, onScrollChanged and onPageTop return at once, so the reply label and the icon
     * slide stay as they are. It changes only through setIsLoading.
     */
    var isLoading = false
        private set

    var pendingTitle: String? = null

    /** webView 是否加载完成  */
    private var isPageFinished = false

    /** Set when a radio audio tap in the page starts opening VoicePlayActivity. */
    private var openingVoicePlay = false

    fun setOpeningVoicePlay(opening: Boolean) {
        openingVoicePlay = opening
    }

    /** 主题id  */
    @get:JvmName("topicIdValue")
    var topicId = -1L
        /**
         * The getter is compiled under the JVM name topicIdValue so that it does not clash with
         * the getTopicId() override below, which returns the same value. The value is -1 until
         * initView reads the "topicId" extra.
         */
        private set

    /**
     * Type name from the launch extra. getWapUrl returns it, isTopicUrl on it chooses between
     * special and general page URLs, and loadTopicByType uses it to pick which bottom buttons
     * appear.
     */
    var topicTypeName: String? = null
        private set

    /** 节的ExeTiId  */
    private var exeTiId: Long = sDefaultExeTiId

    /** 指定节 Id 的 index  */
    private var exeTiNo = sDefaultTiNo

    /**
     * Shared with jsBridge. onPageFinished2 posts the 1500 ms reply-list retry on it, and onStop
     * clears all of its pending tasks when the activity finishes, so no retry runs against a
     * destroyed WebView.
     */
    private val handler = DelayedTaskRunner()

    /**
     * Slides the xn icon right when the page is scrolled and back when the page returns to the
     * top. isAnimating records that the forward run has started, so start and reverse alternate
     * instead of restarting.
     */
    private var translateAnimator: ObjectAnimator? = null
    private var isAnimating = false

    /**
     * Built lazily in loadTopicByType from the loading image's background. It is started only when
     * the network is available, and stopped when progress reaches 100 or a pull-to-refresh begins.
     */
    var loadingAnimation: AnimationDrawable? = null    //加载动画
        private set

    /**
     * Activity state from the launch extra, later overwritten by the fetched details. In
     * setTopBarVisible, -1 hides the join button and 0 to 3 choose its text, color and enabled
     * state.
     */
    private var activity_status: Int = -1 //活动状态

    /**
     * Counts showGuide calls. Only the first call (count 1) goes on, so the guide check runs once
     * per activity even if the details are bound again.
     */
    private var guideShowCount = 0  //展示引导layout的次数
    /**
     * The launch "from" extra. When it equals loginRequestCode and the guide was already shown,
     * showGuide opens the reply screen by clicking the reply label, then resets this to -1 so that
     * happens once.
     */
    private var from_type = -1  //引导layout来源

    /**
     * First picture of the topic from the launch extra, completed into a full URL when sharing. An
     * empty result or a .gif falls back to the bundled share icon.
     */
    private var firstPicUrl: String? = ""//分享时，分享论坛主题需要

    /**
     * Created at construction with this activity as its view. The click handlers call it with !!,
     * and the details request in onPageFinished2 calls it through ?.
     */
    internal var presenter: TopicDetailPresenter? = TopicDetailPresenter(this)
        private set

    /**
     * Each view getter here and below looks the view up with findViewById on every access instead
     * of caching it, so none of them can be used before the layout is in place.
     */
    val replyCountView: TopicDetailScaleTextView
        get() = findViewById(R.id.lt_activity_topic_detail_reply_count_tv)

    val dashangLayout: FrameLayout
        get() = findViewById(R.id.lt_activity_topic_detail_dashang_layout)

    val praiseCountView: TextView
        get() = findViewById(R.id.lt_activity_topic_detail_praise_count_tv)

    /**
     * Resolves to the praise layout. bindTopicDetail binds clicks on it, and click() handles it as
     * the praise button.
     */
    override val errorLayout: LinearLayout
        get() = findViewById(R.id.lt_activity_topic_detail_praise_layout)

    override val activity: RxAppCompatActivity
        get() = this

    /**
     * Returns the application context, not the activity. Resources, strings and the video progress
     * view are built from it.
     */
    override val context: Context
        get() = applicationContext

    /**
     * Resolves to the join-activity button, which setTopBarVisible styles from activity_status.
     */
    override val titleView: TextView
        get() = findViewById(R.id.lt_activity_topic_detail_join_huodong_tv)

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_topic_detail
    }

    /**
     * Runs during construction, before onCreate, so the config lookup goes through
     * ApplicationHelper.mAppContext rather than this activity.
     */
    init {
        val delayConfig = OnlineConfigAgent.getInstance().getCachedValue(ApplicationHelper.mAppContext, "dismissLoaddingInTheWebViewProgress")
        dismissLoadingDelay = delayConfig.toIntNoException(dismissLoadingDelay)
    }

    /**
     * Configures the page WebView. initView calls it once, after the clients are set and before
     * the JavaScript bridge is added; the page needs JavaScript for replyList, replyListAgain and
     * the audio stop call.
     */
    private fun initWebSettings() {
        val webView = findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)
        val settings = webView.settings
        // 支持Js
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true

        // 设置允许访问文件数据
        settings.allowFileAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.builtInZoomControls = true
        settings.useWideViewPort = true // 适应分辨率
        settings.loadWithOverviewMode = true
        settings.setAppCacheEnabled(true)
        settings.domStorageEnabled = true
        // 启用地理定位
        settings.setGeolocationEnabled(true)
        // App cache is enabled with the largest size limit, while cacheMode below tells loads not
        // to use cached responses.
        settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        settings.cacheMode = WebSettings.LOAD_NO_CACHE // 不使用缓存

        /**
         * 设置webView混合模式，进行https和http兼容
         */
        settings.setMixedContentMode(2)
    }

    /**
     * The only writer of isLoading. While it is true, the scroll callbacks leave the reply label
     * and the icon untouched.
     */
    fun setIsLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    /**
     * 设置UA
     */
    fun setUserAgent() {
        // Builds a suffix carrying the app type, the current SKU id and the version name, in the
        // form " duia-app<type>-skuid<sku>-version<name>", and appends it to the existing user
        // agent. Each call appends again, and onCreate calls it once.
        val subUA = (" duia-app"
                + AppInfo.getAppType()
                + "-skuid"
                + SkuHelper.SKU_ID_CURRENT
                + "-version"
                + AppVersionHelper.getVersionName(this))
        val webView = findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)
        val settings = webView.settings
        settings.userAgentString = settings.userAgentString + subUA
    }

    fun showGuide() {
        // Incremented before any check, so a second call (count 2) returns at once even when the
        // first call returned early.
        guideShowCount++
        if (guideShowCount > 1) {
            return
        }
        // When the guide was already shown, no guide is built. A launch through
        // startWithTopicType, which passes loginRequestCode as "from", instead opens the reply
        // screen straight away through the reply label's click listener.
        if (alreadyshowGuideView) {
            if (from_type == loginRequestCode) {
                replyCountView.performClick()
                from_type = -1
            }
            return
        }
        // Builds the highlight over the reply label with GuideBuilder. The single-letter builder
        // and guide calls and the anchor and position codes are passed as they stand, with sizes
        // converted from dp to pixels.
        val builder = GuideBuilder()
        builder.h(replyCountView)
                .c(150)
                .d(DensityUtil2.dip2px(this, 18f))
                .e(DensityUtil2.dip2px(this, 3f))
                .g(false)
                .f(false)
        val view = GuideHighlightParams()
        view.setAnchor(4)
        view.setFitPosition(32)
        view.setOffsetX(DensityUtil2.dip2px(this, -12f))
        view.setOffsetY(DensityUtil2.dip2px(this, 8f))

        builder.a(view)
        val guide = builder.createGuide()
        guide.i(true)
        guide.j(this)
        // Set only after the guide calls return, so an exception before this line leaves it false.
        alreadyshowGuideView = true
    }

    /**
     * 同步cookie
     */
    fun syncCookies() {
        // Holds only the userId cookie, and only for a logged-in user; a logged-out user gets no
        // cookie work at all.
        val cookies = ArrayList<String>()

        if (UserInfoHelper.isLogin()) {
            cookies.add("userId=" + UserInfoHelper.getUserId())
            // createInstance runs before CookieSyncManager.getInstance is used on the pre-Lollipop
            // sync branch below.
            CookieSyncManager.createInstance(this)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            if (!cookies.isEmpty()) {
                for (cookie in cookies) {
                    // WebView需要调用该函数同步cookie
                    cookieManager.setCookie(HttpUrlUtils.getDuiaBangBaseServerUrl(), cookie)
                }
            }
            // Lollipop and later persist the cookies with CookieManager.flush; older versions sync
            // through CookieSyncManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush()
            } else {
                CookieSyncManager.getInstance().sync()
            }
        }
    }

    /**
     * 隐藏底部操作区域.{点赞.收藏.评论.分享.大赏}
     */
    fun hideOperationLayout() {
        // Hides the bottom bar. bindTopicDetail is what makes the bar visible again.
        val operationLayout = findViewById<LinearLayout>(R.id.lt_activity_topic_detail_opration_layout)
        operationLayout.visibility = View.GONE
    }

    /**
     * Resets isPageFinished so that the next topic page finish in onPageFinished2 fetches details
     * and replies again. It also rewinds the bridge's paging cursors (mid to its default, st to
     * "0"), so the reply list starts over and isReplyListLoaded reads false until mid changes.
     */
    override fun reLoadWapPage(url: String?) {
        isPageFinished = false
        jsBridge?.apply {
            mReplyListMid = TopicDetailJsInterface.getReplyListMidDefault()
        }
        jsBridge?.apply {
            mReplyListSt = "0"
        }
        // Scrolls back to the top before loading, so the new content is shown from its start.
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).scrollTo(0, 0)
        // A null or empty url reloads the current page. Otherwise the given URL is loaded, as in
        // onloginSuccessEvent, where a freshly built URL carries the new login.
        if (TextUtils.isEmpty(url)) {
            (findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout))?.reload()
        } else {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).loadUrl(url)
        }
    }

    /**
     * Returns the topic type name, not a URL. isTopicUrl and isQiuZhuTopic compare it with type
     * strings.
     */
    override fun getWapUrl(): String? = topicTypeName

    /**
     * Shows the collect state. true gives bang_color12 with the already-collected text, false
     * gives bang_color8 with the not-collected text. bindTopicDetail calls it with the state
     * parsed from content.isCollect.
     */
    override fun setLoadingVisible(isCollect: Boolean) {
        if (isCollect) {
            val color = context.resources.getColor(R.color.bang_color12)
            collectCountView.text = context.getString(R.string.lt_detail_already_collect)
            collectCountView.setTextColor(color)
            collectIcon.setTextColor(color)
        } else {
            val color = context.resources.getColor(R.color.bang_color8)
            collectCountView.text = context.getString(R.string.lt_detail_no_collect)
            collectCountView.setTextColor(color)
            collectIcon.setTextColor(color)
        }
    }

    /**
     * 禁止点击
     */
    fun banTouchScreen() {
        // Passes true to the WebView's touch ban; allowTouchScreen passes false to lift it.
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.setmIsBanTouchScreen(true)
    }

    /**
     * 退出主题详情时，释放[WebView]
     */
    fun destroyWebView(mwebView: WebView) {
        // Does nothing when called off the main thread, because WebView methods must run on it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        mwebView.apply {
            // Loading about:blank before stopLoading drops the topic page first. destroy is called
            // last, after detaching the view and clearing the clients, tag and history.
            loadUrl("about:blank")
            stopLoading()
            // Inside apply the receiver is the WebView, so handler here is the view's own Handler,
            // not the activity's DelayedTaskRunner field; onStop clears that field separately.
            handler?.apply { removeCallbacksAndMessages(null) }
            removeAllViews()
            // Removes the view from its parent group, when it has one, before the clients are
            // cleared and the view is destroyed.
            parent?.apply { (this as? ViewGroup)?.removeView(mwebView) }
            setWebChromeClient(null)
            setWebViewClient(null)
            tag = null
            clearHistory()
            destroy()
        }
    }

    /**
     * Ends the load-more state, not a pull-to-refresh, with no delay. Finishing a refresh is done
     * in onPageFinished2 and in the refresh listener.
     */
    fun finishRefresh() {
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishLoadMore(0)
    }

    /**
     * Ignores canUsed and styles the join button only from activity_status. Status 1 shows it
     * enabled with bang_color1 and the not-joined text, 3 enabled with the already-joined text,
     * and 0 and 2 disabled. Any other value except -1 leaves the button visible with its previous
     * look.
     */
    override fun setTopBarVisible(canUsed: Boolean) {
        if (activity_status == -1){
            titleView.visibility = View.GONE
            return
        }
        titleView.visibility = View.VISIBLE
        when (activity_status) {
            0 -> {
                titleView.isEnabled = false
                titleView.setBackgroundColor(context.resources.getColor(R.color.lt_color_huodong_already_join))
                titleView.text = context.getString(R.string.lt_topic_detail_huodong_no_start)
            }
            1 -> {
                titleView.isEnabled = true
                titleView.setBackgroundColor(context.resources.getColor(R.color.bang_color1))
                titleView.text = context.getString(R.string.lt_topic_detail_huodong_no_join)
            }
            2 -> {
                titleView.isEnabled = false
                titleView.setBackgroundColor(context.resources.getColor(R.color.lt_color_huodong_already_join))
                titleView.text = context.getString(R.string.lt_topic_detail_huodong_no_end)
            }
            3 -> {
                titleView.isEnabled = true
                titleView.setBackgroundColor(context.resources.getColor(R.color.lt_color_huodong_already_join))
                titleView.text = context.getString(R.string.lt_topic_detail_huodong_aleady_join)
            }
        }
    }

    /**
     * Same value as the topicId property, whose getter is renamed for the JVM so the two do not
     * clash.
     */
    override fun getTopicId(): Long = topicId

    /**
     * 页面加载完成时调用，首次加载话题页时拉取评论列表和话题详情
     *
     * @param view
     * @param url
     */
    fun onPageFinished2(view: WebView, url: String) {
        // 如果是话题页
        if (TopicLinkUtil().parseTopicId(url) > 0) {
            // Reached only for URLs that TopicLinkUtil parses to a positive topic id.
            // WebViewClient.onPageFinished and onProgressChanged at 100 both call this method, and
            // redirects can repeat it, so only the first call for a loaded topic page does the
            // work. reLoadWapPage clears the flag for the next load.
            if (isPageFinished) {
                Log.d(simpleName, "这个onPageFinished()的回调不靠谱，当重定向时候，有时候最后一个url会多次调用这个方法，很恶心")
                return
            }
            if (!isPageFinished) {
                isPageFinished = true
                // Requests the first reply page through page JavaScript with the bridge's current
                // cursors. A delayed check is then posted on the shared handler.
                callReplyListJs()
                // 添加延迟任务
                handler.postDelayed(Runnable {
                    // 如果 1500 毫秒后，评论列表还是没有加载成功，则再次调用 callReplyListJs()
                    if (!isReplyListLoaded()) {
                        // After 1500 ms the retry runs only if mid is still at its default,
                        // meaning no reply page has been reported. onStop removes the task if the
                        // activity finishes first.
                        Log.d(simpleName, "1500毫秒了还没加载成功，有可能调用replyList js方法时失败了，失败了只有句日志，Android的api也不给个失败的回调什么的 md。 至于为什么失败，tmd onPageFinished()时即使progress=100，也有可能页面并没有完全加载完，几率不大，几十分之一吧")
                        callReplyListJs()
                    }
                }, 1500L)
                // Shared by both detail requests. It binds the result, even a null one, stores the
                // activity status from it and then restyles the join button; setActivityStatus has
                // to come first because setTopBarVisible reads activity_status.
                val callback = object : OnCompleteListenner<TopicDetailAllContent?>() {
                    override fun onComplete(t: TopicDetailAllContent?) {
                        Log.e(simpleName, "getTopicDetailData onSuccsess TopicDetailAllContent = ${t?.toString()}")
                        // 绑定数据
                        bindTopicDetail(t)
                        t?.let { setActivityStatus(it.activityStatus) }
                        setTopBarVisible(true)
                    }
                }
                // Topics opened with a positive exeTiId use getGeneralDetail; all others use
                // loadTopicDetail.
                if (isExeTopic()) {
                    presenter?.getGeneralDetail(callback)
                } else {
                    presenter?.loadTopicDetail(callback)
                }
            }
        }

        // Runs for every finished URL, topic or not, so a pull-to-refresh ends as soon as any page
        // load completes.
        if (findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).state == RefreshState.Refreshing) {
            findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishRefresh(0)
        }
    }

    /**
     * Dispatches by comparing the clicked view with each button looked up by id. A view that
     * matches none is ignored.
     */
    override fun click(v: View) {
        when (v) {
            findViewById<IconFontTextView>(R.id.lt_topic_detail_tool_bar_back_itv) -> onBackPressed()
            findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv) -> {
                // Asks for the xn service through a broadcast whose action is the package name
                // plus ".topicdetail.collect.information.open.xiaoneng". setPackage limits
                // delivery to receivers in this app.
                val intent = Intent()
                intent.action = packageName + ".topicdetail.collect.information.open.xiaoneng"
                intent.setPackage(packageName.toString())
                sendBroadcast(intent)
            }
            findViewById<TopicDetailScaleTextView>(R.id.lt_activity_topic_detail_reply_count_tv) -> {
                // Replies need replyStatus "1". A null detail also counts as closed and shows the
                // toast.
                if (topicDetail?.replyStatus != "1") {
                    val replayNoAbleToast = getString(R.string.lt_click_comment_not_ban_toast)
                    showToast(replayNoAbleToast)
                    return
                }
                //点击回复
                if (UserInfoHelper.getUserId() <= 0) {
                    // A user id of zero or below means logged out, so a login broadcast tagged
                    // with its source is sent instead of opening the reply screen.
                    BroadcastSender().sendOpenLoginBroadcast(applicationContext,
                            "r_plzc_bbsregister")
                    return
                }
                // Opens the reply screen for a result with replyRequestCode, and exe topics also
                // pass exeTiNo and exeTiId. onActivityResult handles the reply result.
                val isTopicUrl = isTopicUrl(getWapUrl())
                if (!isExeTopic()) {
                    ReplyTopicActivity.start(this, 3, isTopicUrl,
                            replyRequestCode, topicId,
                            ReplyTopicActivity.SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT)
                    overridePendingTransition(R.anim.abc_fade_in, 0)
                } else {
                    ReplyTopicActivity.start(this, 3, isTopicUrl,
                            replyRequestCode, topicId,
                            ReplyTopicActivity.SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT,
                            exeTiNo, exeTiId)
                    overridePendingTransition(R.anim.abc_fade_in, 0)
                }
            }
            findViewById<LinearLayout>(R.id.lt_activity_topic_detail_share_layout) -> {
                // Sharing is skipped when ShareHelper.IS_NEAD_SHARE is off. A topic without a
                // title, for example before the details load, is not shared either.
                if (!ShareHelper.IS_NEAD_SHARE) {
                    ToastUtils2.showResToast(applicationContext, R.string.lt_no_share_toast)
                    return
                }
                val topicTitle: String? = topicDetail?.title
                if (TextUtils.isEmpty(topicTitle)) {
                    Log.e("TopicDetailActivity", "click 分享 topicTitle 为空")
                    return
                }
                var topicBrief: String? = null
                val topicContent = topicDetail?.topicContent
                if (topicContent != null) {
                    // Strips the tags from the topic HTML to form the share brief, and longer text
                    // is cut at the length check below. Null content leaves the brief null.
                    var noHtmlString = HtmlTextExtractor().extract(topicContent)
                    // 截取的简介只有500个字
                    if (noHtmlString.length > 500) {
                        noHtmlString = noHtmlString.substring(0, 499)
                    }
                    topicBrief = noHtmlString
                }
                topicDetail?.topicContent
                val topicUrl: String
                // Special topic types share the special page URL and the others share the general
                // one. Both carry the device id, group id and app type.
                topicUrl = if (isTopicUrl(getWapUrl())) {
                    ForumHttpServer.getTopicDetailSpecialWapUrl(topicId,
                            SystemUtils.getDeviceId(), SkuHelper.GROUP_ID,
                            1, 1,
                            AppInfo.getAppType())
                } else {
                    ForumHttpServer.getTopicDetailGeneralWapUrl(topicId,
                            SystemUtils.getDeviceId(), SkuHelper.GROUP_ID,
                            1, 1,
                            AppInfo.getAppType())
                }
                val shareCallback = ShareContentCustomizeCallback { _, _ -> }
                // 有些主题第一张图片是gif,分享的时候加载不出来，这儿做判断，如果是gif则使用默认分享图标
                val imageUrl = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(firstPicUrl)
                // After a completed share, only general topics report it through
                // presenter.shareTopic, sending the user id, or "0" when logged out. Failures are
                // ignored.
                val shareListener = object : ShareSdkUtil.ShareListener {
                    override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) {
                        if (!isTopicUrl(getWapUrl())) {
                            presenter?.shareTopic(topicId,
                                    (if (UserInfoHelper.getUserId() > 0) UserHelper.USERID else 0).toString(),
                                    1)
                        }
                    }

                    override fun onFailure() {

                    }
                }
                // A non-empty image URL that does not end in ".gif" is shared as the picture.
                // Otherwise the bundled bang_share_icon is used, so a first picture named "a.gif"
                // falls back to the icon.
                if (!TextUtils.isEmpty(imageUrl) && !imageUrl?.endsWith(".gif")!!) {
                    ShareSdkUtil.shareWithListener(applicationContext,
                            topicTitle, topicBrief, topicUrl,
                            imageUrl,
                            shareListener,
                            shareCallback)
                } else {
                    ShareSdkUtil.shareWithUrl(applicationContext,
                            topicTitle, topicBrief, topicUrl,
                            R.drawable.bang_share_icon,
                            shareListener, shareCallback)
                }
            }
            findViewById<LinearLayout>(R.id.lt_activity_topic_detail_praise_layout) -> {
                val detail = topicDetail
                if (detail != null) {
                    // Sends the current praise state and count parsed from the cached detail.
                    // setTitleRes and setPageState are the overrides that store and show a praise
                    // state.
                    val isPrase = TopicDetailObject.isPraiseWithIsPraise(detail.isPraise.toIntNoException())
                    presenter!!.praiseTopic(isPrase, detail.upNum.toIntNoException())
                }
            } //点赞
            // Collecting needs a login. The current collected flag is handed to toggleCollect, and
            // setEmptyVisible stores the resulting state.
            findViewById<LinearLayout>(R.id.lt_activity_topic_detail_collect_layout) -> {
                //点击了收藏
                if (UserInfoHelper.getUserId() <= 0) {
                    BroadcastSender().sendOpenLoginBroadcast(applicationContext,
                            "r_szzc_bbsregister")
                    return
                }
                val detail = topicDetail
                if (detail != null) {
                    val isCollect = TopicDetailObject.isCollectWithIsCollect(detail.isCollect.toIntNoException())
                    presenter!!.toggleCollect(isCollect)
                }
            } //收藏
            // Tipping needs a login and a network; only then does the gift dialog open for this
            // topic. onGiftGivingSuccess reloads the page on any gift event.
            findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout) -> {
                if (UserInfoHelper.getUserId() <= 0) {
                    //跳转登录
                    BroadcastSender().sendOpenLoginBroadcast(applicationContext)
                    return
                }
                if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                    ToastUtils2.showResToast(applicationContext,
                            R.string.net_error)
                    return
                }
                GiftGivingDialog(this, topicId).show()
            }
            // Joining needs a login. The current joined flag, parsed from the details, is passed
            // to presenter.joinActivity.
            findViewById<TextView>(R.id.lt_activity_topic_detail_join_huodong_tv) -> {
                if (UserInfoHelper.getUserId() <= 0) {
                    //跳转登录
                    BroadcastSender().sendOpenLoginBroadcast(applicationContext)
                    return
                }
                val detail = topicDetail
                if (detail != null) {
                    presenter!!.joinActivity(TopicSpecial.isJoinWithIsJoin(detail.isJoin.toIntNoException()))
                }
            }
        }
    }

    /**
     * Returns false when the WebView is not found.
     */
    fun isWebViewScrollable() = findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.isScrollable()
            ?: false

    /**
     * exeTiId falls back to -1 when the launch extra is missing, so only topics opened with a
     * positive exeTiId count. Every start helper in the companion except startWithExtras itself
     * passes the default, which gives false.
     */
    fun isExeTopic(): Boolean {
        return exeTiId > 0
    }

    /**
     * Compares the type name with the lt_topic_type_qiu_zhu string.
     */
    fun isQiuZhuTopic(): Boolean {
        return getWapUrl() == getString(R.string.lt_topic_type_qiu_zhu)
    }


    override fun showToast(toastStr: String) {
        ToastUtils2.showTextToast(applicationContext, toastStr)
    }

    /**
     * Marks the cached detail as praised and stores the new count as a string, so the next praise
     * click sends the praised state. It does not touch the views; setPageState updates those.
     */
    override fun setTitleRes(praiseNum: Int) {
        topicDetail?.isPraise = TopicDetailObject.IS_PRAISE_ALREADY_PRAISE.toString()
        topicDetail?.upNum = praiseNum.toString()
    }

    /**
     * Colors the praise count and icon the same way as the collect state. A count of 0 or below
     * shows the praise prompt text; 1234 shows AppVersionHelper's formatting of 1234.
     */
    override fun setPageState(isPraise: Boolean, praiseNum: Int) {
        if (isPraise) {
            val color = context.resources.getColor(R.color.bang_color12)
            praiseCountView.setTextColor(color)
            praiseIcon.setTextColor(color)
        } else {
            val color = context.resources.getColor(R.color.bang_color8)
            praiseCountView.setTextColor(color)
            praiseIcon.setTextColor(color)
        }
        if (praiseNum > 0) {
            praiseCountView.text = AppVersionHelper().formatCount(praiseNum)
        } else {
            praiseCountView.text = context.getString(R.string.lt_list_click_zan_text)
        }
    }

    /**
     * Reads the launch extras, prepares the per-topic cache, and wires the WebView clients,
     * settings, JavaScript bridge and refresh layout. initData relies on the topicTypeName and
     * topicId read here.
     */
    override fun initView() {
        // The xn slide is created only for non-VIP users and runs from 0 to half the icon's layout
        // width, so an icon laid out 120 px wide slides to 60 px.
        if (!UserHelper.USER_IS_SKUVIP) {
            translateAnimator = ObjectAnimator.ofFloat(findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv), "translationX", 0f, (findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).layoutParams.width / 2).toFloat()) //属性动画
        }
        //接收页面传参
        topicTypeName = intent.getStringExtra(sTopicTypeNameKey)
        // When extras are missing, topicId and exeTiId fall back to -1, exeTiNo to 1, and the from
        // and activity-status values to -1.
        topicId = intent.getLongExtra(sTopicIdKey, -1L)
        exeTiId = intent.getLongExtra(sExeTiIdKey, sDefaultExeTiId)
        exeTiNo = intent.getIntExtra(sExeTiNoKey, sDefaultTiNo)
        from_type = intent.getIntExtra(sFromKey, -1)
        firstPicUrl = intent.getStringExtra(sFirstPicUrlKey)
        activity_status = intent.getIntExtra(sActivityStatusKey, -1)
        //为每个帖子准备评论缓存
        ForumCache.instance
        // Creates an empty CacheMap for this topic in ForumCache only when none exists, so a
        // reopened topic keeps its cached comments.
        if (ForumCache.cache[topicId] == null) {
            ForumCache.cache[topicId] = CacheMap<Long, String>()
        }
        ClickHelper.bindClick(findViewById<IconFontTextView>(R.id.lt_topic_detail_tool_bar_back_itv), this)
        ClickHelper.bindClick(findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv), this)

        // A page finish is forwarded to onPageFinished2 after the default handling.
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                onPageFinished2(view, url)
            }
        })
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                val url = view.url
                Log.e(simpleName, "onProgressChanged newProgress = $newProgress")
                val topicId = TopicLinkUtil().parseTopicId(url)
                // At 100 percent with a network, the loading animation stops and topic URLs call
                // onPageFinished2 as a backup to onPageFinished; its isPageFinished guard keeps
                // the second call from repeating the work. Without a network the loader stays
                // visible.
                if (newProgress == 100) {
                    if (NetworkUtils2.isNetworkAvailable(this@TopicDetailActivity)) {
                        loadingAnimation?.stop()
                        findViewById<ImageView>(R.id.loading_imgv).visibility = View.GONE
                        if (topicId > 0) {
                            onPageFinished2(view, view.url)
                        }
                    }
                }
            }

            // Undoes onShowCustomView: the orientation is freed, fullscreen is cleared, and the
            // video container is hidden and emptied.
            override fun onHideCustomView() {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                findViewById<FrameLayout>(R.id.fl_web_video_container).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_web_video_container).removeAllViews()
                super.onHideCustomView()
            }

            // For full-screen video, forces landscape and fullscreen and hosts the player view in
            // the video container.
            override fun onShowCustomView(view: View?, callback: IX5WebChromeClient.CustomViewCallback?) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                findViewById<FrameLayout>(R.id.fl_web_video_container).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_web_video_container).addView(view)
                super.onShowCustomView(view, callback)
            }

            // Returns a full-size frame holding a 50 by 50 pixel progress bar, shown while
            // full-screen video loads.
            override fun getVideoLoadingProgressView(): View {//播放网络视频时全屏会被调用的方法
                val frameLayout = FrameLayout(context)
                frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                val progressBar = ProgressBar(context)
                progressBar.layoutParams = ViewGroup.LayoutParams(50, 50)
                frameLayout.addView(progressBar)
                return frameLayout//设置网络视频播放时加载框样式
            }
        })
        // Settings are applied before the bridge is added and before initData loads any URL.
        initWebSettings()
        // The bridge is created before addJavascriptInterface, so page calls to "supportJs" reach
        // it and it shares the same handler as the reply retry.
        jsBridge = TopicDetailJsInterface(this, handler)
        // Scroll events go to this activity's ScrollListener overrides.
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).setOnScrollChangeListener(this)
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).addJavascriptInterface(jsBridge, "supportJs")

        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).setOnRefreshListener(object : OnRefreshListener {

            // Without a network the refresh ends at once with a toast. Otherwise the loader is
            // hidden and the page is reloaded from a freshly built URL, which also resets the
            // reply paging.
            override fun onRefresh(it: RefreshLayout) {
                if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                    showToast(getString(R.string.net_error))
                    findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishRefresh(0)
                    return
                }
                loadingAnimation?.stop()
                findViewById<ImageView>(R.id.loading_imgv).visibility = View.GONE
                val url = getTopicUrl2()
                reLoadWapPage(url)
            }

        })
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).setOnLoadMoreListener(object : OnLoadMoreListener {

            // Load-more asks the page for the next reply page with replyListAgain, sending the
            // user id, topic id, page size and the bridge's st and mid cursors. With no bridge,
            // the cursors appear as "null" in the script. evaluateJavascript is used from API 19,
            // a javascript: URL before that.
            override fun onLoadMore(it: RefreshLayout) {
                if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                    showToast(getString(R.string.net_error))
                    findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).finishLoadMore(0)
                    return
                }
                val s = "javascript:replyListAgain(" + UserInfoHelper.getUserId() + ",-2," +
                        topicId + ',' + TopicDetailJsInterface.getTopicReplyPageSize() + ',' + jsBridge?.mReplyListSt + ',' + jsBridge?.mReplyListMid + ')'
                if (Build.VERSION.SDK_INT >= 19) {
                    findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.evaluateJavascript(s, ValueCallback<String> { })
                } else {
                    findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.loadUrl(s)
                }
                Log.d(simpleName, s)
            }

        })
    }

    /**
     * Turns pull-to-refresh on or off.
     */
    fun setRefreshLayoutEnabled(enabled: Boolean) {
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).setEnableRefresh(enabled)
    }

    /**
     * Chooses the bottom buttons from the type name, then loads the URL from getTopicUrl2.
     * Activity topics show the join button and hide tipping. Radio topics hide join and show
     * tipping only when DianTaiChecker allows it. All other topics hide both.
     */
    fun loadTopicByType(topicTypeName: String?) {
        // The animation is taken from the loading image only once and then reused.
        if (loadingAnimation == null) {
            findViewById<ImageView>(R.id.loading_imgv).setBackgroundResource(R.drawable.duiabang_loading_anim)
            loadingAnimation = findViewById<ImageView>(R.id.loading_imgv).background as AnimationDrawable
        }
        if (TextUtils.isEmpty(topicTypeName)) {
            Log.e("TopicDetailActivity", "alreadyBusiness() topicTypeName为空，这个时候只能加载普通帖，特殊帖会加载失败！！！")
        }
        Log.d("TopicDetailActivity", "alreadyBusiness topicTypeName = $topicTypeName , 是否是特殊(分享)帖 = ${isTopicUrl(topicTypeName)}")
        if (topicTypeName == getString(R.string.lt_topic_type_huodong)) {
            //活动
            findViewById<TextView>(R.id.lt_activity_topic_detail_join_huodong_tv).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout).visibility = View.GONE
        } else if (topicTypeName == getString(R.string.lt_topic_type_diantai)) {
            //电台
            findViewById<TextView>(R.id.lt_activity_topic_detail_join_huodong_tv).visibility = View.GONE
            if (DianTaiChecker().canShowDaShang(applicationContext)) {
                findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout).visibility = View.VISIBLE
            } else {
                findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.lt_activity_topic_detail_join_huodong_tv).visibility = View.GONE
            findViewById<FrameLayout>(R.id.lt_activity_topic_detail_dashang_layout).visibility = View.GONE
        }
        val url = getTopicUrl2()
        Log.d("TopicDetailActivity", "load topicDetailWapPage topicId = $topicId")
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout).loadUrl(url)
        // Shows and starts the loading animation only when a network is available. The start is
        // posted to the image view, so it runs after the view is laid out.
        if (NetworkUtils2.isNetworkAvailable(this)) {
            findViewById<ImageView>(R.id.loading_imgv).post {
                findViewById<ImageView>(R.id.loading_imgv).visibility = View.VISIBLE
                loadingAnimation?.start()
            }
        }
    }

    /**
     * Performs the first page load from the values read in initView.
     */
    override fun initData() {
        loadTopicByType(topicTypeName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful reply (replyRequestCode with replyResultCode) reloads the page and bumps
        // the cached reply count, for example "4" to "5", and the label. Other screens are then
        // notified by EventBus and by a broadcast carrying the topic id as an Int.
        if (requestCode == replyRequestCode && resultCode == replyResultCode) {
            Log.d("TopicDetailActivity", "onActivityResult 收到回复成功的通知")
            reLoadWapPage()
            val detail = topicDetail
            if (detail != null) {
                detail.replyNum = (detail.replyNum.toIntNoException() + 1).toString()
                updateReplyCount(detail.replyNum.toIntNoException())
            }
            //评论成功后发送消息
            EventBus.getDefault().post(EventBusReplySuccess(topicId))
            //发送广播通知社区刷新回复数
            BroadcastSender().sendCommentSuccessBroadcast(this, topicId.toInt())
        }
    }

    @SuppressLint("MissingPermission")
    override fun onBackPressed() {
        // Back always just finishes the activity.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the hardware acceleration flag before super.onCreate, parsing Build.VERSION.SDK as
        // an int. Any exception there is ignored.
        try {
            //开启硬件加速
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
            }
        } catch (e: Exception) {
        }

        super.onCreate(savedInstanceState)
        // Gives the window a translucent pixel format.
        window.setFormat(PixelFormat.TRANSLUCENT)
        // Restores the radio player's PlayConfig fields saved by onSaveInstanceState, using "-1"
        // for both ids and a default source label when a key is missing.
        if (savedInstanceState != null) {
            PlayConfig.lessonId = (savedInstanceState.getString("playId") ?: "-1")
            PlayConfig.courseId = (savedInstanceState.getString("playUrl") ?: "-1")
            PlayConfig.sourceLabel = (savedInstanceState.getString("playname") ?: "电台播放")
        }

        //在这里设置UA
        setUserAgent()
        // The user agent is set just before this, after super.onCreate, because it looks up the
        // WebView by id. When the base supplies an immersion bar, it is reset with the toolbar as
        // the title bar, dark status icons and a white status bar.
        if (getImmersionBar() != null) {
            getImmersionBar()!!.reset().titleBar(findViewById<View>(R.id.lt_topic_detail_titlle_toolbar))
                    .statusBarDarkFont(true).statusBarColor(R.color.white).init()
        }
    }

    /**
     * Reloads only when the radio lesson event names this topic.
     */
    @Subscribe
    fun onDianTaiLessonedSuccess(eventBusDianTaiLessonedSuccess: EventBusDianTaiLessonedSuccess) {
        if (topicId == eventBusDianTaiLessonedSuccess.topicId) {
            //上完电台
            reLoadWapPage()
        }
    }

    /**
     * Reloads for any gift event, whatever topic it concerns.
     */
    @Subscribe
    fun onGiftGivingSuccess(onGiftGivingSuccessEvent: GiftGivingSuccessEvent) {
        //打赏成功
        reLoadWapPage()
    }

    /**
     * Reaching the page end triggers the refresh layout's auto load-more, which runs onLoadMore.
     */
    override fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int) {
        findViewById<SmartRefreshLayout>(R.id.lt_activity_topic_detail_reply_layout_wv_srl).autoLoadMore()
    }

    /**
     * Back at the top, and unless loading, the reply label shrinks to its hidden state when
     * replies are open, and the icon slide is reversed if it ran.
     */
    override fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (isLoading) {
            return
        }
        if (topicDetail?.replyStatus == "1") {
            replyCountView.animateToState(TopicDetailScaleTextView.hiddenState)
        }

        if (isAnimating) {
            translateAnimator?.reverse()
            isAnimating = false
        }
    }

    override fun onPause() {
        //如果当前页面存在高清视频全屏 退出时关闭播放
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.onPause()
        if (Build.VERSION.SDK_INT >= 19) {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.evaluateJavascript("javascript:detailDiantaiAudioStopClickJs()", ValueCallback<String> { })
        } else {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.loadUrl("javascript:detailDiantaiAudioStopClickJs()")
        }
        super.onPause()
    }

    override fun onResume() {
        //如果当前页面存在高清视频全屏 返回时候可以播放
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.onResume()
        syncCookies()
        super.onResume()
    }

    /**
     * Both save overloads write the same three PlayConfig values under the keys that onCreate
     * reads back.
     */
    public override fun onSaveInstanceState(bundle: Bundle?, persistentState: PersistableBundle?) {
        super.onSaveInstanceState(bundle, persistentState)
        bundle?.putString("playId", PlayConfig.lessonId)
        bundle?.putString("playUrl", PlayConfig.courseId)
        bundle?.putString("playname", PlayConfig.sourceLabel)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("playId", PlayConfig.lessonId)
        outState.putString("playUrl", PlayConfig.courseId)
        outState.putString("playname", PlayConfig.sourceLabel)
    }

    /**
     * t greater than oldt means the content moved up: oldt 100 and t 140 counts as scrolling up.
     * That expands the reply label if needed and starts the icon slide once.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (isLoading) {
            return
        }
        val isScrollUp = oldt < t
        if (topicDetail?.replyStatus == "1") {
            if (isScrollUp && replyCountView.mCurrentState != TopicDetailScaleTextView.shownState) {
                replyCountView.animateToState(TopicDetailScaleTextView.shownState)
            }
        }

        if (isScrollUp) {
            if (!isAnimating) {
                isAnimating = true
                translateAnimator?.start()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Runs only when finishing. It clears the delayed tasks, destroys the WebView, posts the
        // view count (0 when unknown) with the topic id, cancels the slide and resets page to 0.
        if (isFinishing) {
            handler.removeCallbacksAndMessages(null)
            destroyWebView(findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout))
            EventBus.getDefault().post(EventBusViewSuccess(topicDetail?.viewNum?.toIntNoException() ?: 0, topicId))
            translateAnimator?.cancel()
            page = 0
        }
    }

    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
        // After a login, reloads with a new URL built from the new user id and password, then
        // applies the same xn visibility rules as bindTopicDetail. The slide is created when the
        // icon is shown, and cancelled and dropped when it is hidden.
        reLoadWapPage(getTopicUrl2())
        if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
            findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.GONE
            translateAnimator?.cancel()
            translateAnimator = null
        } else if (!CustomerServiceHelper.IS_DIFF_VIP) {
            findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.VISIBLE
            if (translateAnimator == null)
            // 属性动画，向右平移
                translateAnimator = ObjectAnimator.ofFloat(findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv), "translationX", 0f, (findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).layoutParams.width / 2).toFloat())
        } else if (UserHelper.USER_IS_SKUVIP) {
            // 小能服务，如果是vip用户则不展示
            findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.GONE
            translateAnimator?.cancel()
            translateAnimator = null
        } else {
            findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.VISIBLE
            if (translateAnimator == null)
            // 属性动画，向右平移
                translateAnimator = ObjectAnimator.ofFloat(findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv), "translationX", 0f, (findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).layoutParams.width / 2).toFloat())
        }
    }

    /**
     * 更新回复数显示

     * @param replyNum 回复数
     */
    fun updateReplyCount(replyNum: Int) {
        // With at least one reply, the label gets the write-comment text plus the count and the
        // already-commented text with the count. With none, it gets the write-comment text and a
        // fixed invitation to comment first.
        if (replyNum > 0) {
            replyCountView.setScaleTexts(context.getString(R.string.lt_list_write_comment_text) + AppVersionHelper().formatCount(replyNum), context.getString(R.string.lt_list_comment_text_aleardy) + AppVersionHelper().formatCount(replyNum) + context.getString(R.string.lt_list_comment_text_aleardy_num))
        } else {
            replyCountView.setScaleTexts(context.getString(R.string.lt_list_write_comment_text).toString(), "快来评论抢占沙发")
        }
    }



    val collectCountView: TextView
        get() = findViewById(R.id.lt_activity_topic_detail_collect_count_tv)

    val collectIcon: IconFontTextView
        get() = findViewById(R.id.lt_activity_topic_detail_collect_itv)

    val praiseIcon: IconFontTextView
        get() = findViewById(R.id.lt_activity_topic_detail_praise_itv)

    /**
     * Resolves to the collect layout, which click() handles as the collect button.
     */
    override val loadingLayout: LinearLayout
        get() = findViewById(R.id.lt_activity_topic_detail_collect_layout)

    val shareLayout: LinearLayout
        get() = findViewById(R.id.lt_activity_topic_detail_share_layout)

    //获取话题的创建者id
    val topicCreatorId: Long
        get() = topicDetail?.topicCreator?.toLongNoException() ?: -1L

    fun onPlaceholderHook(isActive: Boolean) {
    }

    /**
     * Builds the page URL. Exe topics use the app URL with the device id. Other topics pass the
     * user id, the password as a code when logged in (empty otherwise), the app type, topic id and
     * group id to the special or general builder, chosen by isTopicUrl.
     */
    fun getTopicUrl2(): String {
        val topicDetailWapPageUrl: String
        if (isExeTopic())
            topicDetailWapPageUrl = ForumHttpServer.getTopicDetailAppUrl(topicId,
                    SystemUtils.getDeviceId())
        else {
            val uCode = if (UserInfoHelper.getUserId() > 0) UserInfoHelper.getPassword() else ""
            if (isTopicUrl(getWapUrl())) {
                topicDetailWapPageUrl = ForumHttpServer.getTopicDetailSpecialNoLoginUrl(applicationContext, UserInfoHelper.getUserId().toInt(), uCode, AppInfo.getAppType(), topicId, SkuHelper.GROUP_ID)
            } else {
                topicDetailWapPageUrl = ForumHttpServer.getTopicDetailGeneralNoLoginUrl(applicationContext, UserInfoHelper.getUserId().toInt(), uCode, AppInfo.getAppType(), topicId, SkuHelper.GROUP_ID)
            }
        }
        if (TextUtils.isEmpty(topicDetailWapPageUrl)) {
        }

        Log.d(simpleName, "getTopicUrl() topicId = " + topicId)
        return topicDetailWapPageUrl

    }

    /**
     * Builds javascript:replyList(userId,-2,topicId,pageSize,st,mid) from the bridge cursors and
     * runs it as onLoadMore does. No result is read, so a failed call is noticed only by the 1500
     * ms check in onPageFinished2.
     */
    fun callReplyListJs() {
        val replyListJsBrige = ("javascript:replyList(" + UserInfoHelper.getUserId() + ",-2,"
                + topicId + ',' + TopicDetailJsInterface.getTopicReplyPageSize() + ','
                + jsBridge?.mReplyListSt + ',' + jsBridge?.mReplyListMid + ')')

        Log.e("TopicDetailActivity", "replyListJsBrige = $replyListJsBrige")

        if (Build.VERSION.SDK_INT >= 19) {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.evaluateJavascript(replyListJsBrige, ValueCallback<String> { })
        } else {
            findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.loadUrl(replyListJsBrige)
        }
    }

    /**
     * 绑定话题详情 UI
     *
     * @param content
     */
    fun bindTopicDetail(content: TopicDetailAllContent?) {
        // Stores content even when it is null. The operation bar and its top line are shown in
        // either case.
        topicDetail = content
        if (content != null) {
            val `object` = TopicDetailObject

            // 点赞 + 点赞数
            setPageState(`object`.isPraiseWithIsPraise(content.isPraise.toIntNoException()),
                    content.upNum.toIntNoException())
            // 收藏
            setLoadingVisible(`object`.isCollectWithIsCollect(content.isCollect.toIntNoException()))
            // 回复数
            if (topicDetail?.replyStatus != "1") {
                // When replies are closed, the label is hidden and its listener removed, so
                // neither the click nor the guide applies.
                replyCountView.visibility = View.GONE
                replyCountView.setOnClickListener(null)
            } else {
                replyCountView.visibility = View.VISIBLE
                updateReplyCount(content.replyNum.toIntNoException())
                ClickHelper.bindClick(replyCountView, getClickListener())
                // The guide check is posted, so it runs after the label is laid out and after its
                // click listener is bound.
                findViewById<TopicDetailScaleTextView>(R.id.lt_activity_topic_detail_reply_count_tv).post { showGuide() }
            }
            // All bar buttons are bound to this activity's click().
            ClickHelper.bindClick(titleView, getClickListener())
            ClickHelper.bindClick(errorLayout, getClickListener())
            ClickHelper.bindClick(loadingLayout, getClickListener())
            // 分享
            ClickHelper.bindClick(shareLayout, getClickListener())

            ClickHelper.bindClick(dashangLayout, getClickListener())
            // The xn icon is hidden when customer service is off, and shown when it is on without
            // the VIP distinction. With the VIP distinction, it is hidden for SKU VIPs and shown
            // for everyone else.
            if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
                findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.GONE
            } else if (!CustomerServiceHelper.IS_DIFF_VIP) {
                findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.VISIBLE
            } else {
                if (UserHelper.USER_IS_SKUVIP) {
                    //小能服务，如果是vip用户则不展示
                    findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.GONE
                } else {
                    findViewById<SimpleDraweeView>(R.id.lt_activity_topic_detail_xn_sdv).visibility = View.VISIBLE
                }
            }
        }
        findViewById<LinearLayout>(R.id.lt_activity_topic_detail_opration_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.lt_activity_topic_detail_opration_top_line).visibility = View.VISIBLE
    }

    /**
     * 评论列表是否已加载
     */
    fun isReplyListLoaded(): Boolean {
        // True once the bridge's mid differs from its default value, meaning a reply page has been
        // reported since the last reset.
        return jsBridge?.mReplyListMid != TopicDetailJsInterface.getReplyListMidDefault()
    }

    /**
     * 允许点击
     */
    fun allowTouchScreen() {
        findViewById<TopicDetailWebView>(R.id.lt_activity_topic_detail_reply_layout_wv_layout)?.setmIsBanTouchScreen(false)
    }

    /**
     * Written from the details callback just before setTopBarVisible reads it.
     */
    fun setActivityStatus(status: Int) {
        //活动状态
        activity_status = status
    }

    override fun setEmptyVisible(isCollect: Boolean) {
        // Stores the collect result in the cached detail, so the next click toggles from it. An
        // uncollect also posts EventBusCancelCollectSuccess for this topic.
        topicDetail?.isCollect = if (isCollect) TopicDetailObject.IS_COLLECT_ALREADY_COLLECT.toString() else TopicDetailObject.IS_COLLECT_NO_COLLECT.toString()
        if (!isCollect) {

            EventBus.getDefault().post(EventBusCancelCollectSuccess(topicId))
        }
    }

    /**
     * This activity handles every bound click itself.
     */
    override fun getClickListener(): ViewClickListener = this

    companion object {

        val activityStatusKey: String
            get() = sActivityStatusKey


        /**
         * Shared across all instances, and reset to 0 whenever an instance finishes.
         */
        var page: Int = 0

        /**
         * Reply request code 1003 and result code 1002 pair up in onActivityResult.
         */
        var replyRequestCode = 1003
            private set
        private var sReplyResultCode = 1002
        val fromKey: String
            get() = sFromKey
        val replyResultCode: Int
            get() = sReplyResultCode

        /**
         * Intent extra keys, written by startWithExtras and read back in initView.
         */
        private val sTopicIdKey = "topicId"
        private val sTopicTypeNameKey = "topicTypeName"
        private val sExeTiIdKey = "topicExeTiId"
        private val sExeTiNoKey = "topicExeTiNo"
        private val sDefaultExeTiId = -1L
        private val sDefaultTiNo = 1
        private val sFirstPicUrlKey = "topicFirstPicUrl"
        private val sFromKey = "from"
        private val sActivityStatusKey = "activity_status"
        private val sLoginRequestCode = 101
        private val sFromListSource = 102

        /** Request code of the reply screen opened from the detail page. */
        val REPLY_REQUEST_CODE: Int
            get() = replyRequestCode

        /** Base of the radio lesson state and listen count, to which a missing count falls back (+2). */
        val lessonStateBase = 0
        var lessonedNumBase = 0

        val loginRequestCode: Int
            get() = sLoginRequestCode

        val topicIdKey: String
            get() = sTopicIdKey

        val topicTypeNameKey: String
            get() = sTopicTypeNameKey

        val exeTiIdKey: String
            get() = sExeTiIdKey

        val exeTiNoKey: String
            get() = sExeTiNoKey

        val defaultExeTiId: Long
            get() = sDefaultExeTiId

        val defaultTiNo: Int
            get() = sDefaultTiNo

        val firstPicUrlKey: String
            get() = sFirstPicUrlKey

        /**
         * Uses empty strings for the type name and picture by default.
         */
        fun start(context: Context?, topicId: Long, topicTypeName: String? = "") {
            startWithType(context, topicId, topicTypeName, "")
        }

        /** Opened from a topic list: the list's code goes in as the "from" extra. */
        fun fromListSource(): Int = sFromListSource

        fun start(context: Context?, topicId: Long, topicTypeName: String?, firstPicUrl: String?) {
            startWithType(context, topicId, topicTypeName, firstPicUrl)
        }

        fun start(context: Context?, topicId: Long, topicTypeName: String?, firstPicUrl: String?, activityStatus: Int) {
            startWithPage(context, topicId, topicTypeName, firstPicUrl, activityStatus)
        }

        fun start(context: Context?, topicId: Long, topicTypeName: String?, from: Int, firstPicUrl: String?) {
            startWithExeTi(context, topicId, topicTypeName, from, firstPicUrl)
        }

        /** An ad that links to a topic: its picture and the activity's status go along. */
        fun startFromAd(context: Context?, topicId: Long, topicTypeName: String?, firstPicUrl: String?, activityStatus: Int) {
            startWithPage(context, topicId, topicTypeName, firstPicUrl, activityStatus)
        }

        /** The radio topic of the lesson being played. */
        fun startForDianTai(context: Context?, topicId: Long, topicTypeName: String?, firstPicUrl: String?) {
            startWithType(context, topicId, topicTypeName, firstPicUrl)
        }

        /**
         * Launches with the default exe values, "from" set to -1 and activity status set to -1.
         */
        fun startWithType(context: Context?, topicId: Long, topicTypeName: String?, firstPicUrl: String?) {
            startWithExtras(context, topicId, defaultExeTiId, defaultTiNo, topicTypeName, firstPicUrl,
                    -1, -1)
        }

        /**
         * Passes topicFrom as the activity status and defaultTiNo (1) as the "from" extra.
         */
        fun startWithPage(context: Context?, topicId: Long, topicTypeName: String?, firstPicUrl: String?, topicFrom: Int) {
            if (context == null) {
                return
            }
            startWithExtras(context, topicId, defaultExeTiId, defaultTiNo, topicTypeName, firstPicUrl, defaultTiNo, topicFrom)

        }

        /**
         * Sets "from" to loginRequestCode, which makes showGuide open the reply screen when the
         * guide was shown before.
         */
        fun startWithTopicType(context: Context?, topicId: Long, topicTypeName: String?) {
            startWithExtras(context, topicId, defaultExeTiId, defaultTiNo, topicTypeName, "", loginRequestCode,
                    -1)
        }

        /**
         * Passes from as the "from" extra, with activity status set to -1.
         */
        fun startWithExeTi(context: Context?, topicId: Long, topicTypeName: String?, from: Int,
                           firstPicUrl: String?) {
            if (context == null) {
                return
            }
            startWithExtras(context, topicId, defaultExeTiId, defaultTiNo, topicTypeName, firstPicUrl, from, -1)
        }

        /**
         * Central launcher used by every start helper. A null context does nothing.
         */
        fun startWithExtras(context: Context?, topicId: Long, exeTiId: Long, exeTiNo: Int,
                            topicTypeName: String?, firstPicUrl: String?, topicRequestCode: Int, topicFrom: Int) {
            if (context == null) {
                return
            }
            val intent = Intent(context, TopicDetailActivity::class.java)
            // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(topicIdKey, topicId)
            intent.putExtra(topicTypeNameKey, topicTypeName)
            intent.putExtra(exeTiIdKey, exeTiId)
            intent.putExtra(exeTiNoKey, exeTiNo)
            intent.putExtra(firstPicUrlKey, firstPicUrl)
            // topicRequestCode becomes the "from" extra and topicFrom the "activity_status" extra,
            // which initView reads into from_type and activity_status.
            intent.putExtra(fromKey, topicRequestCode)
            intent.putExtra(activityStatusKey, topicFrom)
            context.startActivity(intent)
        }

    }

    /**
     * True when the argument equals one of four type strings (huodong, diantai, zixun, unknown
     * special). Such topics get the special page and share URLs and skip the share report.
     */
    override fun isTopicUrl(url: String?): Boolean {
        return url == getString(R.string.lt_topic_type_huodong)
                || url == getString(R.string.lt_topic_type_diantai)
                || url == getString(R.string.lt_topic_type_zixun)
                || url == getString(R.string.lt_topic_type_unknown_special)
    }
}
