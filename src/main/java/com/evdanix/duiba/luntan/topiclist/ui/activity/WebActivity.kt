package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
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



    private var url:String? = null


    override fun initView() {

            // start() always supplies this extra.
            url = intent.getStringExtra("url")
            getCachedView<IconFontTextView>(R.id.bang_tool_bar_back_itv).setOnClickListener {
                finish()
            }
            val  mTitle = getCachedView<TextView>(R.id.bang_tool_bar_title_tv)
            mTitle.text = ""
            val right = getCachedView<IconFontTextView>(R.id.bang_tool_bar_right_itv)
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
     * Settings and the client are applied before dealUrl and loadUrl, so the first page already
     * loads with JavaScript and DOM storage enabled.
     */
    private fun  initWebView(){
        (getCachedView<View>(R.id.webView) as WebView?)?.let { WebSettingsHelper.getSettings(it) }?.setBuiltInZoomControls(false)
        (getCachedView<View>(R.id.webView) as WebView?)?.let { WebSettingsHelper.getSettings(it) }?.javaScriptEnabled = true //支持javascript
        (getCachedView<View>(R.id.webView) as WebView?)?.let { WebSettingsHelper.getSettings(it) }?.setSupportZoom(false)
        (getCachedView<View>(R.id.webView) as WebView?)?.let { WebSettingsHelper.getSettings(it) }?.setDomStorageEnabled(true)
        getCachedView<WebView>(R.id.webView).setWebViewClient(WebActivityClient())
        //要访问的地址
        dealUrl()
        (getCachedView<View>(R.id.webView) as WebView?)?.loadUrl(url)

    }

    private var viewCache:HashMap<Int,View?>?=null
    /**
     * Same lookup cache as elsewhere: one findViewById per id, and null results are retried on
     * each call.
     */
    override fun <T : View?> getCachedView(resId: Int): T {

        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![resId]

        if (view == null) {
            view = findViewById<View>(resId)
            viewCache!![resId] = view
        }

        return view as T
    }


    companion object {
        /**
         * 跳转到网页
         */
         fun start(context: Context, url: String) {
            // The "url" key must match the one read in initView.
            val intent = Intent(context, WebActivity::class.java).apply {
                putExtra("url", url)
            }
            context.startActivity(intent)
        }
    }

}
