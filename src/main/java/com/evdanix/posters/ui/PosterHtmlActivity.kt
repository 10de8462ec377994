/*
 * Shows a web page in a WebView for one of two callers: a serialized poster passed under
 * poster_data, or a title, jump type and ad id passed through start. initView reads the extras
 * first and sets up the header and the floating jump button from whichever source is present. It
 * then calls setupWebView, which picks the URL from those same fields. Every view lookup goes
 * through getCachedView, so each id is resolved by findViewById once and reused. The share icon
 * fetches share content and sends it out as a local broadcast, while the jump button reports a
 * click statistic before navigating.
 */
package com.evdanix.posters.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evdanix.posters.R
import com.evdanix.posters.model.KeTangBaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.model.ShareContentBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.widget.PosterShadowHelper
import com.evdanix.posters.widget.PosterWebView
import com.gyf.immersionbar.ImmersionBar
import config.AppInfo
import io.reactivex.functions.Consumer
import poster.PosterUtil
import util.DensityUtil2
import java.util.HashMap

/**
 * 功能：用来展示 html 格式的内容
 */
class PosterHtmlActivity : AppCompatActivity() {

    /**
     * Non-null only when the activity was opened with poster_data; initView, setupWebView, the
     * scroll listener and jumpToPoster all branch on it.
     */
    private var poster: PosterBean? = null
    private var title: String? = null
    /**
     * Filled only on the non-poster path; 0 when the extra is absent, which leaves the share icon
     * at its layout default.
     */
    private var jumpType: Int = 0
    private var appAdManageId: Int = 0
    private var buttonShowRunnable: ShowViewRunnable? = null
    /**
     * Created lazily by getCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.poster_activity_html)
        // Status bar setup runs before initView so the layout already fits the system windows when
        // the views are first looked up.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.poster_white)
            .navigationBarEnable(false)
            .fullScreen(false)
            .init()
        initView()
    }

    private fun initView() {
        val splash = intent.extras
        if (splash != null) {
            // If both keys are present, poster_data wins and the html-content extras are ignored.
            if (splash.containsKey("poster_data")) {
                poster = splash.getSerializable("poster_data") as PosterBean
            } else if (splash.containsKey("poster_html_content")) {
                splash.getString("poster_html_content")
                title = splash.getString("title")
                jumpType = splash.getInt("jumpType")
                appAdManageId = splash.getInt("appAdManageId")
            }
        }
        // Poster colors go through Color.parseColor, which throws IllegalArgumentException unless
        // the string is a form it accepts, such as #RRGGBB.
        if (poster != null) {
            (getCachedView(R.id.poster_web_title) as TextView).text = poster!!.topTitle
            (getCachedView(R.id.poster_web_share) as ImageView).visibility = View.GONE
            (getCachedView(R.id.poster_web_button) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.poster_web_button) as TextView).text = poster!!.jumpButtonText
            (getCachedView(R.id.poster_web_button) as TextView).setTextColor(
                Color.parseColor(
                    poster!!.jumpButtonFontColor
                )
            )
            // The shadow height is 3 dp and the radius 50 dp, converted to pixels and truncated to
            // Int, so the button draws as a rounded pill.
            PosterShadowHelper()
                .setBackgroundColor(Color.parseColor(poster!!.jumpButtonColor))
                .setShadowDx(0)
                .setShadowDy(DensityUtil2.dpToPx(this, 3F).toInt())
                .setRadius(DensityUtil2.dpToPx(this, 50F).toInt())
                .setShadowRadius(9)
                .setShadowColor(Color.parseColor("#D8D8D8"))
                .into((getCachedView(R.id.poster_web_button) as TextView))
        } else {
            (getCachedView(R.id.poster_web_title) as TextView).text = title
            (getCachedView(R.id.poster_web_button) as TextView).visibility = View.GONE
            // 只要是 19 都显示分享按钮
            when (jumpType) {
                // Only 19 and 21 change the share icon; any other jump type keeps whatever
                // visibility the layout declares.
                19 -> {
                    (getCachedView(R.id.poster_web_share) as ImageView).visibility = View.VISIBLE
                }
                21 -> {
                    (getCachedView(R.id.poster_web_share) as ImageView).visibility = View.GONE
                }
            }
        }
        // Runs after the header branch because setupWebView reads the poster, or the stored
        // appAdManageId, to choose the URL.
        setupWebView()
        // 点返回键
        (getCachedView(R.id.poster_web_back) as ImageView).setOnClickListener {
            finish()
        }
        // 点分享
        (getCachedView(R.id.poster_web_share) as ImageView).throttleClick {
            // Wrapped in throttleClick, so taps at 0 s, 0.4 s and 1.2 s trigger two requests, not
            // three.
            requestShareContent()
        }
        // 点自定义跳转按钮
        (getCachedView(R.id.poster_web_button) as TextView).setOnClickListener {
            // The statistic is reported first, and only when a poster exists; navigation is then
            // handed to PosterUtil with the same poster.
            jumpToPoster()
            PosterUtil.jumpToPoster(this, poster)
        }
        // Guarded so the runnable is built once, holding the jump button; onDestroy clears it from
        // the button's handler.
        if (buttonShowRunnable == null) {
            buttonShowRunnable =
                ShowViewRunnable(getCachedView(R.id.poster_web_button) as TextView)
        }
        (getCachedView(R.id.poster_web) as PosterWebView).setMOnScrollChangeListener(object :
            PosterWebView.OnScrollChangeListener {
            override fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int) {
            }

            override fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int) {
            }

            // Without a poster the button stays hidden, because initView already set it to GONE
            // and this branch is skipped.
            override fun onScroll(scrollX: Int, scrollY: Int) {
                if (poster != null) { // 内容来自海报才有跳转按钮
                    // scrollY of 0 or 1 counts as the top and shows the button; 2 or more hides
                    // it.
                    if (scrollY < 2) {
                        // 滑动到顶部，显示自定义跳转按钮
                        (getCachedView(R.id.poster_web_button) as TextView).setVisibility(View.VISIBLE)
                    } else {
                        (getCachedView(R.id.poster_web_button) as TextView).setVisibility(View.GONE)
                    }
                }
            }
        })
    }

    /**
     * 点击分享，需要向后台请求分享内容
     */
    private fun requestShareContent() {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the broadcast is sent.
        PosterHelper.makeDuiaRequest().getShareContent(AppInfo.getUserId(), 6).subscribeOn(
            io.reactivex.schedulers.Schedulers.io()
        )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<KeTangBaseModel<ShareContentBean>> {
                override fun accept(t: KeTangBaseModel<ShareContentBean>?) {
                    // A null response or a null resInfo sends nothing, and the user sees no
                    // feedback.
                    t?.let {
                        it.resInfo?.let {
                            // The share bean is stamped with this page's ad id so the receiver of
                            // POSTER_WEB_SHARE_ACTION knows which ad was shared.
                            it.appAdManageId = appAdManageId
                            val intent = Intent("POSTER_WEB_SHARE_ACTION")
                            intent.putExtra(
                                "POSTER_WEB_SHARE_DATA",
                                it
                            )
                            androidx.localbroadcastmanager.content.LocalBroadcastManager
                                .getInstance(this@PosterHtmlActivity)
                                .sendBroadcast(intent)
                        }
                    }
                }
            }, object : Consumer<Throwable> {
                // Failures are only printed to the stack trace; the share tap otherwise does
                // nothing.
                override fun accept(t: Throwable?) {
                    t?.printStackTrace()
                }
            }).isDisposed
    }

    /*************************************** 以下都是 webview 的相关操作 *****************************************/

    private fun setupWebView() {
        // Settings are applied before loadUrl below so the first page load already has JavaScript
        // and DOM storage enabled.
        val webSettings = WebSettingsHelper.getSettings(getCachedView(R.id.poster_web) as PosterWebView)
        //支持javascript
        webSettings.javaScriptEnabled = true;

        // 不支持缩放
        webSettings.setSupportZoom(false)

        // 不显示缩放工具
        webSettings.builtInZoomControls = false;

        //扩大比例的缩放
        webSettings.useWideViewPort = true;

        //不使用缓存，自适应屏幕
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE;
        // SINGLE_COLUMN with overview mode fits the page's width to the screen instead of letting
        // it scroll sideways.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true

        //设置缓存
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true

        // 5.0 以上需要设置混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // 混合内容用兼容模式：不加载 http 脚本
            // Compatibility mode lets an https page load some http subresources, as the inline
            // note says, without allowing every mixed load.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // With a poster, displayType 2 treats content as a URL and 1 builds the ad page from the
        // poster's own id; any other value loads nothing.
        if (poster != null) {
            when (poster!!.displayType) {
                2 -> {
                    (getCachedView(R.id.poster_web) as PosterWebView).loadUrl(poster!!.content)
                }
                1 -> {
                    (getCachedView(R.id.poster_web) as PosterWebView).loadUrl(buildShareAdUrl(poster!!.appAdManageId))
                }
            }
        } else {
            (getCachedView(R.id.poster_web) as PosterWebView).loadUrl(buildShareAdUrl(appAdManageId))
        }

        (getCachedView(R.id.poster_web) as PosterWebView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                (getCachedView(R.id.poster_web_progress) as ProgressBar).progress = newProgress
            }
        }

        (getCachedView(R.id.poster_web) as PosterWebView).webViewClient = object : WebViewClient(){
            // The bar is hidden on finish and reset to 0 and shown on the next start, so each
            // navigation shows progress from the beginning.
            override fun onPageFinished(webView: WebView?, str: String?) {
                super.onPageFinished(webView,str)
                (getCachedView(R.id.poster_web_progress) as ProgressBar).visibility = View.GONE
            }

            override fun onPageStarted(webView: WebView?, str: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView,str,bitmap)
                (getCachedView(R.id.poster_web_progress) as ProgressBar).visibility = View.VISIBLE
                (getCachedView(R.id.poster_web_progress) as ProgressBar).progress = 0
            }
        }
    }

    /**
     * Each recognized environment code from AppInfo returns its own host followed by the ad id,
     * such as id 42 giving a URL ending in shareAd/42.
     */
    private fun buildShareAdUrl(appAdManageId: Int): String {
        when (AppInfo.getEnvType()) {
            127474 -> {
                return "http://advert.api.test.example/app/ad/shareAd/" + appAdManageId
            }
            193010 -> {
                return "http://advert.api.rd.example/app/ad/shareAd/" + appAdManageId
            }
            258546 -> {
                return "https://advert.api.example/app/ad/shareAd/" + appAdManageId
            }

        }
        // Any unrecognized environment code falls back to the same host as the last case.
        return "https://advert.api.example/app/ad/shareAd/" + appAdManageId
    }

    /**
     * 广告点击跳转，上报一下统计信息
     */
    private fun jumpToPoster() {
        // The reporting call is chosen by position: -2 and -1 each have their own call, and every
        // other value, including 0, goes to the ad-position report.
        if (poster != null) {
            when (poster!!.position) {
                -2 -> {
                    PosterUtil.reportStartupStatistics(
                        this,
                        poster!!.id,
                        1
                    )
                }
                -1 -> {
                    PosterUtil.reportNoticeStatistics(
                        this,
                        poster!!.id,
                        1
                    )
                }
                else -> {
                    PosterUtil.reportAdPositionStatistics(
                        this,
                        poster!!.id,
                        1
                    )
                }
            }
        }
    }

    /**
     * Uses RxView.clicks with throttleFirst, so the first click passes through and any further
     * clicks within the next second are dropped.
     */
    private fun View.throttleClick(bindClickListener: View.OnClickListener) {
        val localDisposable = com.jakewharton.rxbinding2.view.RxView.clicks(this)
            .throttleFirst(1L, java.util.concurrent.TimeUnit.SECONDS)
            .subscribe(object : Consumer<Any> {
                override fun accept(t: Any?) {
                    bindClickListener.onClick(this@throttleClick)
                }
            })
        localDisposable.isDisposed
    }

    /**
     * Removes any pending ShowViewRunnable so it cannot run against the button after the activity
     * is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (buttonShowRunnable != null) {
            (getCachedView(R.id.poster_web_button) as TextView).handler.removeCallbacks(buttonShowRunnable!!)
        }
    }

    /**
     * When run, it makes the view it was built with visible.
     */
    private class ShowViewRunnable(private val targetView: View) : Runnable {
        override fun run() {
            targetView.visibility = View.VISIBLE
        }
    }

    /**
     * A null lookup result is cached too, but the next call sees null and runs findViewById again.
     */
    fun getCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var resView = viewCache?.get(resId)
        if (resView == null) {
            resView = findViewById(resId)
            viewCache?.put(resId, resView)
        }
        return resView
    }
    companion object {

        /**
         * Builds the extras read by the second branch of initView; poster_data is never set here,
         * so the page opens without a jump button.
         */
        fun start(context: Context, jumpType: Int, title: String, htmlContent: String, appAdManageId: Int) {
            val intent = Intent(context, PosterHtmlActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("poster_html_content", htmlContent)
            bundle.putInt("jumpType", jumpType)
            bundle.putInt("appAdManageId", appAdManageId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
