/*
 * Drives a one-key login flow: it configures an external login SDK, builds and opens an
 * authorization page, and turns the SDK's callbacks into a server login request or a fallback to
 * the regular login screen. initSdk is called first; it initializes the SDK and starts the
 * pre-fetch. openAuthPage builds the page UI, registers the callbacks and triggers the request. A
 * token parsed from a code-1000 result is posted through Retrofit, and LoginObserver handles the
 * response on the main thread. The companion handlers receive the helper instance explicitly
 * because they have no outer `this`, and through it they share the llPrivacyGuide view.
 */
package com.torvofen.app.helper.login

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import config.AppInfo
import com.evdanix.tool_core.helper.ApplicationsHelper2
import com.torvofen.app.R
import com.torvofen.app.bean.LogininfoEntity
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.KjsResource
import com.torvofen.app.net.RetrofitUtil
import com.tencent.mars.xlog.Log
import j3.a_2
import p3.b_2
import utils.AppMarketUtils
import org.json.JSONObject
import kotlin.LazyThreadSafetyMode
import kotlin.text.trimIndent

/**
 * Description: 一键登录Helper
 */
class OneKeyLoginHelper {


    /**
     * Each createLoginUi call replaces this view, and updatePrivacyGuide toggles it later; it
     * stays null until the first createLoginUi, so every access uses safe calls.
     */
    private var llPrivacyGuide: ImageView? = null

    /**
     * 登录界面UI配置
     */
    private fun createLoginUi(): b_2 {

        // The views built here go to the b_2 builder chain at the end, and each I1 call attaches
        // one of them. Only the other-login and privacy-guide views get click lambdas, which route
        // to onOtherLoginClick and hidePrivacyGuideOnClick. The toast from createToast and the two
        // agreement URLs from LoginHelper are passed in as well.
        val bgDrawable =
            ApplicationsHelper2.getContext().resources.getDrawable(R.drawable.login_shape_15_solid_white_top_rlbg)
        val logoDrawable =
            ApplicationsHelper2.getContext().resources.getDrawable(R.mipmap.kjs_ic_launcher)
        val loginBtnBg =
            ApplicationsHelper2.getContext().resources.getDrawable(R.drawable.kjs_login_btn_bg)

        val checkIconDraw =
            ApplicationsHelper2.getContext().resources.getDrawable(R.drawable.login_sy_checked_icon)
        val unCheckIconDraw =
            ApplicationsHelper2.getContext().resources.getDrawable(R.drawable.login_sy_unchecked_icon)


        //登录标题文本
        val tvLogin = TextView(ApplicationsHelper2.getContext())
        tvLogin.text = "登录"
        tvLogin.setTextColor(
            ApplicationsHelper2.getContext().resources.getColor(R.color.cl_onekey_login_title)
        )
        tvLogin.textSize = 19f
        tvLogin.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // -2 is WRAP_CONTENT in both dimensions; the -1 passed with ALIGN_PARENT_TOP below is
        // RelativeLayout.TRUE.
        val rpTvLogin = RelativeLayout.LayoutParams(-2, -2)
        rpTvLogin.addRule(RelativeLayout.CENTER_HORIZONTAL)
        rpTvLogin.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
        rpTvLogin.setMargins(0, AppMarketUtils.dp2px(20f), 0, 0)
        tvLogin.layoutParams = rpTvLogin


        //编辑其他登录按钮
        val otherLogin = ImageView(ApplicationsHelper2.getContext())
        // The view has no explicit vertical rule, so only the 211dp top margin places it, centered
        // horizontally.
        otherLogin.setBackgroundResource(R.drawable.login_drawable_otherlogin_selector)
        val rpOtherLogin = RelativeLayout.LayoutParams(-2, -2)
        rpOtherLogin.addRule(RelativeLayout.CENTER_HORIZONTAL)
        rpOtherLogin.setMargins(0, AppMarketUtils.dp2px(211f), 0, 0)
        otherLogin.layoutParams = rpOtherLogin


        //加载Dialog 界面
        val layoutInflater = LayoutInflater.from(ApplicationsHelper2.getContext())
        // The layout is inflated with a null root, so its XML layout params are dropped; the next
        // line sets MATCH_PARENT (-1) for both dimensions.
        val rlDialog =
            layoutInflater.inflate(R.layout.login_sy_dialog_layout, null) as RelativeLayout
        rlDialog.layoutParams = RelativeLayout.LayoutParams(-1, -1)


        //dialog 右上角退出按钮
        val dialogExitIVButton = ImageView(ApplicationsHelper2.getContext())
        // The drawable is looked up by name at runtime. If the name is not found, getIdentifier
        // returns 0, and setBackgroundResource(0) leaves the button with no background.
        dialogExitIVButton.setBackgroundResource(
            ApplicationsHelper2.getContext().resources.getIdentifier(
                "login_sy_close_icon",
                "drawable",
                ApplicationsHelper2.getContext().packageName
            )
        )
        val rpExitButton = RelativeLayout.LayoutParams(-2, -2)
        // The button is a fixed 26dp square, 16dp from the top and right edges, aligned to the
        // parent's right.
        rpExitButton.setMargins(0, AppMarketUtils.dp2px(16f), AppMarketUtils.dp2px(16f), 0)
        rpExitButton.width = AppMarketUtils.dp2px(26f)
        rpExitButton.height = AppMarketUtils.dp2px(26f)
        rpExitButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        dialogExitIVButton.layoutParams = rpExitButton


        //隐私引导提示，默认隐藏
        llPrivacyGuide = ImageView(ApplicationsHelper2.getContext())
        llPrivacyGuide?.setImageResource(R.drawable.login_sy_privacy_guide)
        val llParams2 = RelativeLayout.LayoutParams(
            AppMarketUtils.dp2px(139f),
            AppMarketUtils.dp2px(27f)
        )
        llParams2.setMargins(AppMarketUtils.dp2px(42f), AppMarketUtils.dp2px(236f), 0, AppMarketUtils.dp2px(15f))
        llParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        llPrivacyGuide?.layoutParams = llParams2
        llPrivacyGuide?.visibility = View.GONE


        //平台说明文字
        val tvDes = TextView(ApplicationsHelper2.getContext())
        tvDes.text = "*中国企业财务管理协会企业会计实务专委会指定学习平台"
        tvDes.setTextColor(
            ApplicationsHelper2.getContext().resources.getColor(R.color.cl_onekey_des)
        )
        tvDes.textSize = 12f
        val rvTvDest = RelativeLayout.LayoutParams(-2, -2)
        rvTvDest.addRule(RelativeLayout.CENTER_HORIZONTAL)
        rvTvDest.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1)
        // At 320dp from the top, the description sits below the other-login button (211dp) and the
        // privacy guide (236dp).
        rvTvDest.setMargins(0, AppMarketUtils.dp2px(320f), 0, 0)
        tvDes.layoutParams = rvTvDest


      //授权页UI参数
      return  b_2.b_3()
            .f2(Color.parseColor("#ffffff"))
            .g2("登录")
            .h2(true)
            .j2(19)
            .i2(
                ApplicationsHelper2.getContext().resources.getColor(R.color.cl_onekey_login_title)
            )
          .P1(true)
        .O1(bgDrawable)
          .e2(logoDrawable)
          .d2(true)
          .m2(
              ApplicationsHelper2.getContext().resources.getColor(R.color.cl_onekey_login_title)
          )
          .k2(75)
          .n2(19)
          .l2(true)
          .K1("dialog_enter_anim", "dialog_exit_anim")
          .Z1("本机号码一键登录")
          .a2(ApplicationsHelper2.getContext().resources.getColor(R.color.white))
          .X1(loginBtnBg)
          .Y1(144)
          .b2(16)
          .W1(50)
          .c2(300)
          .M1("用户注册协议", LoginHelper.instance.apiUrl_login)
          .N1("隐私条款", LoginHelper.instance.apiUrl_privacy)
          .L1(
              ApplicationsHelper2.getContext().resources.getColor(R.color.cl_onekey_basePrivacy),
              ApplicationsHelper2.getContext().resources.getColor(R.color.cl_onekey_logintextcolor)
          )
          .s2(263)
          .p2(36)
          .q2(true)
          .w2(13)
          .v2("登录即表同意", "以及", "和", "", "")
          .r2(43)
          .t2(true)
          .u2(false)
          .C2(true)
          .o2(createToast())
          .D2(0, 4)
          .B2(unCheckIconDraw)
          .S1(checkIconDraw)
          .Q1(0, 0, 0, 0)
          .R1(20, 20)
          .T1(
              true, AppMarketUtils.getScreenWidth(
                  ApplicationsHelper2.getContext(),
                  true
              ), 370, 0, 0, true
          )
          .U1(true)
          .V1(rlDialog)
          .z2(0xFF909399.toInt())
          .y2(104)
          .x2(true)
          .I1(tvLogin, false, false, null)
          .I1(dialogExitIVButton, true, false, null)
          .I1(otherLogin, false, false) { context: Context?, view: View? ->
              onOtherLoginClick(
                  context,
                  view
              )
          }.I1(
              llPrivacyGuide, false, false
          ) { _, view -> hidePrivacyGuideOnClick(view) }
          .I1(tvDes, false, false, null)
          .A2(true)
          .J1()
    }

    /**
     * The toast's content comes from an inflated layout instead of a text message, and the builder
     * receives this Toast object through o2.
     */
    private fun createToast(): Toast {
        val view = LayoutInflater.from(ApplicationsHelper2.getContext())
            .inflate(R.layout.login_sy_toast_null, null)
        val toast = Toast(ApplicationsHelper2.getContext())
        toast.view = view
        return toast
    }


    /**
     * 初始化一键登录sdk
     */
     fun initSdk() {
        // isOneKeyEnabled always returns true here, so the try block runs every time.
        if (isOneKeyEnabled()) {
            try {
                // The debug flag is set before initialization with the id and a logging callback.
                a_2.b().h(AppInfo.isDebug())

                //设置相关参数
                a_2.b().d(ApplicationsHelper2.getContext()
                    , "YOUR_APP_ID") { code: Int, result: String ->
                    logInitStep(
                        code,
                        result
                    )
                }
            //一键登录授权预取号
                if (LoginInfo.INSTANCE.isLoggedIn()) {
                    // Users already logged in skip the pre-fetch step, but initialization above
                    // has still run.
                    return
                }
                a_2.b().c { code: Int, result: String ->
                    logPreFetch(
                        code,
                        result
                    )
                }
            } catch (e: Exception) {
                // Any exception from the SDK calls is only logged; the caller gets no error and
                // the flow simply does not start.
                Log.e(
                    "一键登录",
                    "闪验JVPreLogin一键登录[init] 失败$e"
                )
            }
        }
    }

    /**
     * 打开授权页面 一键登录
     */
    fun openAuthPage() {
        // createLoginUi runs here, so llPrivacyGuide is assigned before the event listener
        // registered next can refer to it.
        a_2.b().g(createLoginUi(), null)
        // Page events go to updatePrivacyGuide, and `this` is passed because that handler lives in
        // the companion.
        a_2.b().f { stage: Int,  status: Int, result: String ->
            updatePrivacyGuide(
                this, stage,status,result )
        }
        // Two callbacks are passed: the first goes to onAuthCodeResult and the second to
        // onOneKeyLoginResult, which starts the server request on code 1000.
        a_2.b().e(
            false,
            { code: Int, result: String? -> onAuthCodeResult(code, result) }
        ) { code: Int, result: String? -> onOneKeyLoginResult(this, code, result) }

    }

    /** 验证是否启用一键登录  */
    fun isOneKeyEnabled(): Boolean {
        // Hard-coded true, so initSdk has no disabled path.
        return true
    }


    /**
     * 一键登录接口结果处理
     */
    class LoginObserver : KjsHttpObserver<LogininfoEntity>() {
        /**
         * Status 2 only calls i(true). Status 1 needs non-null data for fetchUserInfo. Status 0
         * falls back to the login screen. A null response or any other status does nothing.
         */
        override fun onResponse(onResult: KjsResource<LogininfoEntity>?) {
            if (onResult?.status == 2) {
                a_2.b().i(true)
            } else if (onResult?.status == 1) {
                a_2.b().i(false)
                LoginHelper.instance.fetchUserInfo(onResult!!.data!!)
                a_2.b().a()
            } else if (onResult?.status == 0) {
                a_2.b().i(false)
                LoginHelper.instance.startLoginActivity()
                a_2.b().a()
            }

        }

    }
    /**
     * For example, {"token":"abc"} gives "abc", "{}" gives "" because optString returns "" for a
     * missing key, and non-JSON text throws inside JSONObject and also returns "".
     */
    private fun parseToken(result: String): String {
        val token: String
        try {
            val jsonObject = JSONObject(result)
            token = jsonObject.optString("token")
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        return token
    }

    /**
     * 执行一键登录请求
     *
     * @param token 解析结果中取出的 token 字段
     */
    private fun requestOneKeyLogin(token: String) {
        // The request subscribes on the IO scheduler and delivers to LoginObserver on the Android
        // main thread. The device id is passed twice, together with the literal "1", the app type
        // as text and the channel.
        val api = RetrofitUtil.getService()
        api.loginOnekey(
            token, AppInfo.getDeviceId(),
            "1",
            AppInfo.getAppType().toString(), AppInfo.getDeviceId(), AppInfo.getChannel()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoginObserver()
            )
    }

companion object{

    /**
     * Created on first access under a lock; the constructor stays public, so other instances can
     * still be made.
     */
    val instance: OneKeyLoginHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { OneKeyLoginHelper() }


    private fun logInitStep(code: Int, result: String) {
        // trimIndent drops the raw string's leading and trailing blank lines and common indent.
        // For example, code 1000 with result "ok" logs the prefix, then "初始化步骤：", a newline and
        // "日志:code=1000result=ok".
        Log.e(
            "一键登录",
            "闪验一键登录init" + """
         初始化步骤：
         日志:code=${code}result=$result
         """.trimIndent()
        )
    }



    /**
     * 预取号结果
     */
    private fun logPreFetch(code: Int, result: String) {
        Log.e(
            "一键登录",
            "闪验预取号code=$code"
                    + "result=$result"
        )
    }

    /**
     * 点击隐私引导提示后将其隐藏
     */
    private fun hidePrivacyGuideOnClick(view: View?) {
        // Only the clicked view is hidden; the llPrivacyGuide field is not touched.
        view?.visibility = View.GONE
    }

    /**
     * 授权页“其他登录方式”点击事件处理
     */
    private fun onOtherLoginClick(context: Context?, view: View?) {
        // The view arguments are unused: a click always opens the regular login activity and then
        // calls a().
        LoginHelper.instance.startLoginActivity()
        a_2.b().a()
    }


    /**
     * 根据授权页事件显示或隐藏隐私引导提示
     */
    private fun updatePrivacyGuide(me: OneKeyLoginHelper, stage: Int, status: Int, result: String?) {
        // Stage 2 with status 1 hides the guide, and stage 3 hides it on 1 and shows it on 0. Any
        // other stage/status pair leaves its visibility unchanged.
        when (stage) {
            2 -> if (status == 1) {
                me.llPrivacyGuide?.visibility = View.GONE
            }
            3 -> when (status) {
                1 -> me.llPrivacyGuide?.visibility = View.GONE
                0 -> me.llPrivacyGuide?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 拉起授权页的结果回调
     * code 不为 1000 时打开登录界面并关闭授权页
     *
     * @param result 请求结果内容
     */
    private fun onAuthCodeResult(code: Int, result: String?) {
        a_2.b().i(false)
        // Only 1000 counts as success here; any other code, for example 1011, opens the regular
        // login activity before a() is called.
        if (code != 1000) {
            LoginHelper.instance.startLoginActivity()
            a_2.b().a()
        }
        Log.e(
            "一键登录",
            "getAuthCode=$code" + "result=$result"
        )
    }

    /**
     * 一键登录结果回调
     * 1000 时解析 token 并请求登录，1011 时关闭授权页，其余情况打开登录界面
     */
    private fun onOneKeyLoginResult(me: OneKeyLoginHelper, code: Int, result: String?) {
        a_2.b().i(false)
        // On success the result carries the token, so it is masked as *** in the log; other codes
        // log the raw result.
        Log.e(
            "一键登录",
            ">>>>>>>code:$code>result:${if (code == 1000) "***" else result}"
        )
        when (code) {
            1000 -> {
                Log.e("一键登录", ">>>>>>>content:***")
                // Code 1000 needs a non-null result. Even if parseToken yields "", the request is
                // still sent with that empty token.
                me.requestOneKeyLogin(me.parseToken(result!!))
            }
            1011 -> {
                Log.e(
                    "一键登录",
                    ">>>>code:$code>>>>>>>result:$result"
                )
                // Unlike the default branch, 1011 only calls a() and does not open the login
                // activity.
                a_2.b().a()
            }
            else -> {
                // Every code other than 1000 and 1011 lands here.
                LoginHelper.instance.startLoginActivity()
                a_2.b().a()
            }
        }
    }
}

}
