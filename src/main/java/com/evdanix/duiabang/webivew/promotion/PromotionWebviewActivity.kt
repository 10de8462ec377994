/*
 * Hosts a promotional H5 page in an AgentWeb view, going through an SSO redirect when the user is
 * already signed in. initView takes the target URL from the intent, and initData checks the
 * network and builds the web view, whose client and JavaScript bridge call back into this
 * activity. Pages set a back action and share info through the bridge, the web view client clears
 * both on navigation, and onBackPressed and the share button read them. A login event reloads the
 * page through SSO.
 */
package com.evdanix.duiabang.webivew.promotion

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout

import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.webview.promotion.WebShareInfo
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.library.share.ShareSdkUtil
import com.google.gson.Gson
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import java.net.URLEncoder

import web.PromotionWebSettings

import org.greenrobot.eventbus.Subscribe

import utils.NetworkUtils2

import config.AppInfo
import session.UserSession

import sso.SsoParamsBuilder

import kotlinx.android.synthetic.main.activity_promotion_webview.*

/**
 * description：活动页面
 */
class PromotionWebviewActivity : BaseActivity() {

    companion object {
        val extraUrlKey = "extraUrl"

        /**
         * With FLAG_ACTIVITY_SINGLE_TOP, starting this while it is already on top of the task
         * reuses that instance instead of stacking a second one.
         */
        fun start(context: Context, url: String) {
            val intent = Intent(context, PromotionWebviewActivity::class.java)
            intent.putExtra(extraUrlKey,url)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(intent)
        }

    }


    override fun getLayoutId(): Int {
        return R.layout.activity_promotion_webview
    }

    private var agentWeb: AgentWeb? = null
    // Holds the JavaScript to run on back, or "rootback" to close the page. Null means ordinary
    // web history navigation.
    private var backAction: String? = null
    // Holds the raw JSON share payload from the page. While it is empty, each new title hides the
    // share button.
    internal var shareInfo: String? = null

    // 按环境选择单点登录地址
    private fun getSsoLoginUrl(): String {

        // Picks the SSO endpoint by the environment code from AppInfo, and any unmatched code
        // falls through to the last host.
        return when {
            AppInfo.getEnvType() == 127474 -> {
                "http://sso.test.example/mobile/h5Login"
            }
            AppInfo.getEnvType() == 193010 -> {
                "https://sso.rd.example/mobile/h5Login"
            }
            else -> {
                "https://sso.example/mobile/h5Login"
            }
        }
    }

    fun buildLoginUrl(): String {
        return getSsoLoginUrl() + "?" + SsoParamsBuilder.build(
            UserSession.getUserId().toInt(),
            UserSession.getDt(),
            AppInfo.getAppType(),
            SkuHelper.SKU_ID_CURRENT,
            "",
            37
        ) + "&r=${URLEncoder.encode(webUrl)}"
    }

    private var webUrl: String? = "http://promo.test.example/api/g-p/note/index"

    fun getStartUrl(): String? {

        //拦截-登录的Url
        val loginUserInfoHelper = LoginUserInfoHelper.getInstance()
        if (loginUserInfoHelper.isLogin) {
            //登录了走Sso拿到单点登录链接
            return buildLoginUrl()
        } else {
            return webUrl
        }
    }

    fun setInterceptBack(cmd: String) {
        backAction = cmd
    }


    @SuppressLint("JavascriptInterface")
    fun initAgentWeb() {

        val webViewClient = PromotionWebViewClient(this)
        val promotionJsBridge = PromotionJsBridge(this)
        val webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                if (TextUtils.isEmpty(shareInfo)) {
                    note_tv_right.visibility = View.GONE
                }
                title?.let { note_tv_title.text = it}

            }

            override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
                super.onShowCustomView(view, callback)
            }


        }
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                rl_parent
                , RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            .useDefaultIndicator()
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setAgentWebWebSettings(PromotionWebSettings())
            .setWebChromeClient(webChromeClient)
            .setWebViewClient(webViewClient)
            .createAgentWeb()
            .ready()
            .go(getStartUrl())
        // Registers the bridge as supportJs, the name pages use to reach PromotionJsBridge.
        agentWeb?.jsInterfaceHolder?.addJavaObject("supportJs", promotionJsBridge)
    }

    fun setBackAction(backAction: String?) {
        this.backAction = backAction
    }

    fun bindShare(shareinfo: String) {
        this.shareInfo = shareinfo
        // Bridge calls arrive off the main thread, so the view changes are posted to the UI
        // thread. The JSON is parsed only when the button is tapped, and the icon URL is completed
        // by HttpUrlUtils before sharing.
        note_tv_title.post {
            note_tv_right.visibility = View.VISIBLE
        note_tv_right.setOnClickListener {
            val shareInfo = Gson().fromJson(shareinfo, WebShareInfo::class.java)
            if (shareInfo != null) {
                ShareSdkUtil.shareWithImage(
                    this,
                    shareInfo.title,
                    shareInfo.description, shareInfo.link,
                    HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(shareInfo.icon)
                )
            }
        }
        }

    }

    fun shareNow(shareinfo: String) {
        val shareInfo = Gson().fromJson(shareinfo, WebShareInfo::class.java)
        if (shareInfo != null) {
            ShareSdkUtil.shareWithImage(
                this,
                shareInfo.title,
                shareInfo.description, shareInfo.link,
                shareInfo.icon
            )
        }
    }

    override fun initData() {

        // Without a network connection, shows the no-network placeholder, whose retry re-runs this
        // check, so the web view is built only once connected.
        if (!NetworkUtils2.isConnected(this)) {
            showEmpty(BaseSubstituteEnum.noNet) {
                initData()
            }
        } else {
            dismissAllDialogs()
            initAgentWeb()
        }

    }

    override fun onBackPressed() {
        // H5通过interceptBack指定返回时要调用的js方法，"rootback"表示直接关闭页面
        backAction?.let {
            if ("rootback" == it) {
                finish()
            } else {
                agentWeb?.jsAccessEntrace?.quickCallJs(it)
            }
        }

        if (TextUtils.isEmpty(backAction)
            && agentWeb?.back() == false
        ) {
            finish()
        }
        // Also finishes when the web view was never built, for example while the no-network
        // placeholder is showing.
        if (agentWeb == null) {
            finish()
        }
    }


    override fun click(view: View) {}


    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()
        agentWeb?.clearWebCache()
        super.onDestroy()
    }

    override fun onPause() {
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onResume() {
        agentWeb?.webLifeCycle?.onResume()
        super.onResume()
    }

    @Subscribe
    fun onloginSuccessEvent(loginSuccess: LoginSuccessEvent) {
        // Reloads through SSO after a login, such as one started by the bridge's h5AdLogin, so the
        // page sees the new session.
        agentWeb?.urlLoader?.loadUrl(buildLoginUrl())
    }

    override fun initView() {
        // A missing or empty extra falls back to the default promotion URL.
        webUrl = intent.getStringExtra(extraUrlKey)
        if (TextUtils.isEmpty(webUrl)){
            webUrl = "http://promo.test.example/api/g-p/note/index"
        }
        iv_back.setOnClickListener {
            onBackPressed()
        }
    }



}
