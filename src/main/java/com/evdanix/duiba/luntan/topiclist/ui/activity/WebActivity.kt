/*
 * Opens the URL passed in the "url" extra inside a WebView, under a toolbar whose back icon closes
 * the activity and whose title and right icon are blanked. initView reads the extra, wires the
 * toolbar and then calls initWebView. That method configures zoom, JavaScript and DOM storage,
 * installs WebActivityClient, and normalizes the URL before loading it. start is the entry point
 * that packs the URL into the intent.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.posters.ui.WebSettingsHelper
import java.util.HashMap

/**
 * 用WebView打开传入Url的Activity
 *
 */

 class WebActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_web
    }

    override fun initData() {

    }

    override fun click(v: View) {

    }



    /**
     * Filled from the intent in initView and possibly rewritten by dealUrl before it is loaded.
     */
    private var url:String? = null


    override fun initView() {

            // The URL must be read before initWebView runs below, because dealUrl dereferences it.
            url = intent.getStringExtra("url")
            (getCachedView(R.id.bang_tool_bar_back_itv) as IconFontTextView).setOnClickListener {
                finish()
            }
            val  mTitle = (getCachedView(R.id.bang_tool_bar_title_tv) as TextView)
            mTitle.text = ""
            val right = (getCachedView(R.id.bang_tool_bar_right_itv) as IconFontTextView)
            right.text = ""


                initWebView()


    }


    //处理Url
    private fun   dealUrl(){
        //如果地址不是以http开头则填充http
        if (!url!!.startsWith("http"))
            url = "http://" + url

    }

    /**
     * Zoom is turned off both as built-in controls and as a supported gesture, while JavaScript
     * and DOM storage are switched on. dealUrl has to run before loadUrl, since it may rewrite the
     * url field that is loaded.
     */
    private fun  initWebView(){
        ((getCachedView(R.id.webView) as View) as WebView?)?.let { WebSettingsHelper.getSettings(it) }?.setBuiltInZoomControls(false)
        ((getCachedView(R.id.webView) as View) as WebView?)?.let { WebSettingsHelper.getSettings(it) }?.javaScriptEnabled = true //支持javascript
        ((getCachedView(R.id.webView) as View) as WebView?)?.let { WebSettingsHelper.getSettings(it) }?.setSupportZoom(false)
        ((getCachedView(R.id.webView) as View) as WebView?)?.let { WebSettingsHelper.getSettings(it) }?.setDomStorageEnabled(true)
        (getCachedView(R.id.webView) as WebView).setWebViewClient(WebActivityClient())
        //要访问的地址
        dealUrl()
        ((getCachedView(R.id.webView) as View) as WebView?)?.loadUrl(url)

    }

    private var viewCache:HashMap<Int,View?>?=null
    /**
     * Memoizes findViewById results per id. A stored null counts as a miss and triggers a fresh
     * lookup.
     */
    override fun getCachedView(resId: Int): View? {

        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![resId]

        if (view == null) {
            view = findViewById<View>(resId)
            viewCache!![resId] = view
        }

        return view
    }


    companion object {
        /**
         * 跳转到网页
         */
         fun start(context: Context, url: String) {
            // The key "url" must match the one read in initView.
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtra("url", url)
            }
            context.startActivity(intent)
        }
    }

}
