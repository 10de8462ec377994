/*
 * Hosts one web page in a WebView. launch packs a URL and an optional title into an Intent, and
 * the activity reads them lazily from its intent. initView configures the view through
 * WebViewUtil, exposes a WebViewJsBridge to page scripts and sets the toolbar title. initData
 * installs the download listener and the page clients, then loads the first URL. The toolbar back
 * button and the system back key both call gobackOrFinish with that first URL, and onDestroy hands
 * the view to destroyWebView before the base teardown.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.util.WebViewUtil
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import click.ClickHelper
import kotlinx.android.synthetic.main.duiabang_activity_webview_util.*
import utils.NetworkUtils2

/**
 * @Description: webview的界面
 */

class WebViewUtilActivity : BaseActivity() {

    companion object {
        /**
         * @param context : 上下文
         * @param title   : h5的toolbar上面的title是否不需要，设置了这个就不需要webview自己获取了
         * @param url: 进页面要加载的h5的地址
         */
        fun launch(context: Context, url: String, title: String = "") {
            val starter = Intent(context, WebViewUtilActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK, because there is no existing task to join.
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            starter.putExtra(LOAD_URL, url)
            // The default empty title leaves the toolbar blank, which lets onPageFinished fill it
            // in from the page's own title.
            starter.putExtra(PAGE_TITLE, title)
            context.startActivity(starter)
        }

        const val LOAD_URL = "load_url"
        const val PAGE_TITLE = "page_title"
    }

    /**
     * These are read on first use, and getStringExtra yields null if the extra is absent.
     */
    val mFirstUrl by lazy { intent.getStringExtra(LOAD_URL) }
    val mPageTitle by lazy { intent.getStringExtra(PAGE_TITLE) }
    val mWebViewUtil: WebViewUtil by lazy { WebViewUtil() }

    fun finishDelayed() {
        // The post queues finish behind the work already waiting on the view's message queue,
        // instead of running it immediately.
        duiabang_util_webview.post { finish() }
    }

    override fun getLayoutId(): Int = R.layout.duiabang_activity_webview_util

    override fun initView() {
        mWebViewUtil.settingX5WebView(duiabang_util_webview)
        // Page scripts reach the bridge's exposed methods through a global object named supportJs.
        duiabang_util_webview.addJavascriptInterface(WebViewJsBridge(this), "supportJs")
        duiabang_tool_bar_title_tv.text = mPageTitle
        ClickHelper.click(duiabang_tool_bar_back_itv, this)
    }

    override fun click(view: View) {
        if (view == duiabang_tool_bar_back_itv) {
            mWebViewUtil.gobackOrFinish(duiabang_util_webview, this, mFirstUrl)
        }
    }

    override fun initData() {
        duiabang_util_webview.setDownloadListener { url, _, _, _, _ ->
            if (TextUtils.isEmpty(url)) {
                return@setDownloadListener
            }
            // Downloads are not handled in the page; the URL is handed to whichever app answers
            // ACTION_VIEW.
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
        //webChromeClient
        duiabang_util_webview.webChromeClient = WebChromeClient()

        duiabang_util_webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                duiabang_util_webview ?: return
                dismissAlertDialog()
                // The title is only filled while it is still empty, so a title passed to launch
                // wins over the page title.
                if (TextUtils.isEmpty(duiabang_tool_bar_title_tv?.text ?: "")) {
                    duiabang_tool_bar_title_tv.text = view?.title ?: ""
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                duiabang_util_webview ?: return
                dismissAlertDialog()
                // The failing page is replaced with the failure URL. The substitute view is
                // loadingFail while a network is available and noNet otherwise. Either retry
                // action closes the dialogs and steps the WebView back one history entry.
                view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
                if (NetworkUtils2.isNetworkAvailable(applicationContext)) {
                    showEmpty(BaseSubstituteEnum.loadingFail) {
                        dismissAllDialogs()
                        view?.goBack()
                    }
                } else {
                    showEmpty(BaseSubstituteEnum.noNet) {
                        dismissAllDialogs()
                        view?.goBack()
                    }
                }

            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                com.tencent.mars.xlog.Log.d("WebViewUtilActivity", "url = $url")
                // Returning true means the app took the URL. mailto: and tel: are consumed without
                // loading. http and https fall through to the default, so the WebView loads them
                // itself. Any other scheme is offered to an external app; an exception, such as
                // having no handler, is printed, and the URL is still consumed.
                return when {
                    url.startsWith("mailto:") || url.startsWith("tel:") -> true
                    url.startsWith("http://") || url.startsWith("https://") -> super.shouldOverrideUrlLoading(view, url)
                    else -> {
                        try {
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(url)
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        true
                    }
                }
            }
        }

        // The load comes last, so the first page's callbacks reach the clients set above.
        duiabang_util_webview.loadUrl(mFirstUrl)
    }

    override fun onBackPressed() {
        mWebViewUtil.gobackOrFinish(duiabang_util_webview, this, mFirstUrl)
    }

    override fun onDestroy() {
        mWebViewUtil.destroyWebView(duiabang_util_webview)
        super.onDestroy()
    }
}
