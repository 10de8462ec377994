/*
 * Runs the login lifecycle: opening a login screen, fetching and storing the user, refreshing VIP
 * data, and clearing state on logout. After a login, fetchUserInfo zips two requests.
 * UserInfoObserver then saves the merged LogininfoEntity to MMKV under "LoginInfoMMKV" and either
 * claims a VIP through receiveVipInfo or calls syncVipState and onLoginSuccess directly. LoginInfo
 * reads that same key back, so every logged-in check and token lookup depends on saveLoginInfo
 * having run first. onLoginSuccess and logout mirror each other across the local broadcast, the
 * JPush alias and the web cookie.
 */
package com.torvofen.app.helper.login

import android.content.Intent
import android.view.Gravity
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.fragment.app.FragmentActivity
import config.AppInfo
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.EncryptUtils
import com.evdanix.module_frame.living.APPLivingVodHelper
import com.evdanix.tool_core.helper.ApplicationsHelper2
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.just.agentweb.AgentWebConfig
import com.torvofen.app.bean.BaseModle
import com.torvofen.app.bean.LogininfoEntity
import com.torvofen.app.helper.AppJumpHelper
import com.torvofen.app.helper.AppStartHelper
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.KjsResource
import com.torvofen.app.net.RSAUtils
import com.torvofen.app.net.RetrofitUtil
import com.torvofen.app.ui.KjsLoginActivity
import com.tencent.mars.xlog.Log
import com.tencent.mmkv.MMKV
import dialog.TipsDialog
import event.LogoutEvent
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import io.reactivex.schedulers.Schedulers

/**
 * 登录相关操作
 */
class LoginHelper {

    /**
     * Time in milliseconds of the last accepted startOneKeyLogin call. Because it starts at 0, the
     * first call always passes the 2000 ms check.
     */
    private var lastActionTime: Long = 0

    companion object {
        /**
         * Shared single instance; the debounce in startOneKeyLogin only works if every caller uses
         * this same object and its lastActionTime.
         */
        val instance: LoginHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginHelper() }
    }

    /**
     * Resolves the user agreement page URL once from AppInfo.getEnvCode(): two specific codes pick
     * other hosts and any other code gets the default. Being lazy, it ignores any env change after
     * first access.
     */
    val apiUrl_login by lazy {
        when (AppInfo.getEnvCode()) {
            127474 -> {
                "https://list.test.evdanix.com/userAgreement"
            }
            193010 -> {
                "https://list.rd.evdanix.com/userAgreement"
            }
            else -> {
                "https://list.evdanix.com/userAgreement"
            }
        }
    }

    /**
     * Same env-code selection as apiUrl_login, for the policy page.
     */
    val apiUrl_privacy by lazy {
        when (AppInfo.getEnvCode()) {
            127474 -> {
                "https://list.test.evdanix.com/policy"
            }
            193010 -> {
                "https://list.rd.evdanix.com/policy"
            }
            else -> {
                "https://list.evdanix.com/policy"
            }
        }
    }

    /**
     * Same env-code selection again, for the cancellation page.
     */
    val apiUrl_logout by lazy {
        when (AppInfo.getEnvCode()) {
            127474 -> {
                "https://list.test.evdanix.com/cancellation"
            }
            193010 -> {
                "https://list.rd.evdanix.com/cancellation"
            }
            else -> {
                "https://list.evdanix.com/cancellation"
            }
        }
    }

    /**
     * The action is the package name plus a suffix, e.g. "<package>LOGIN_SUCCESS", so receivers
     * must register that exact concatenation. LocalBroadcastManager keeps delivery inside this
     * process.
     */
    private fun sendLoginBroadcast(success: Boolean) {
        val loginIntent =
            Intent(ApplicationsHelper2.getApplication().packageName + if (success) "LOGIN_SUCCESS" else "LOGIN_LOGOUT")
        LocalBroadcastManager.getInstance(ApplicationsHelper2.getApplication()).sendBroadcast(loginIntent)
    }

    /**
     * Calls receiveVip for the stored user. Status 1 stores the returned VIP bean, saves,
     * completes login and calls showBuyVipDialog(false). Status 0 still completes login, using the
     * VIP data already stored. Status 2 does nothing. It only runs when isLoggedIn() is true,
     * which UserInfoObserver ensures by saving first.
     */
    private fun receiveVipInfo() {
        val loginInfo = LoginInfo.INSTANCE
        if (loginInfo.isLoggedIn()) {
            RetrofitUtil.getService().receiveVip(loginInfo.loginToken.toString(), loginInfo.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : KjsHttpObserver<LogininfoEntity.UserVipBean>() {
                    override fun onResponse(resource: KjsResource<LogininfoEntity.UserVipBean>?) {
                        when (resource?.status) {
                            2 -> {

                            }
                            1 -> {
                                // loginEntity decodes a fresh object from MMKV on each access, so
                                // the change to userVip only persists because saveLoginInfo(this)
                                // writes it back.
                                LoginInfo.INSTANCE.loginEntity?.run {
                                    userVip = resource?.data
                                    saveLoginInfo(this)
                                    onLoginSuccess(this)
                                    AppStartHelper.showBuyVipDialog(false)
                                }
                            }
                            0 -> {
                                LoginInfo.INSTANCE.loginEntity?.run {
                                    syncVipState(this)
                                    onLoginSuccess(this)
                                }
                            }
                        }
                    }
                })
        }
    }

    /**
     * Checks the stored token with the server. Status 1 refreshes VIP data. Status 0 forces a
     * logout dialog only for failure codes "20108" and "20109"; other codes and status 2 are
     * ignored.
     */
    fun checkLoginStatus() {
        val loginInfo = LoginInfo.INSTANCE
        if (loginInfo.isLoggedIn()) {
            RetrofitUtil.getService().loginCheck(loginInfo.loginToken.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : KjsHttpObserver<String>() {
                    override fun onResponse(resource: KjsResource<String>?) {
                        when (resource?.status) {
                            1 -> {
                                refreshVipInfo()
                            }
                            0 -> {
                                when (resource?.failureCode) {
                                    "20108", "20109" -> {
                                        showSingleLoginDialog()
                                    }
                                }
                            }
                            2 -> {
                            }
                        }
                    }
                })
        }
    }

    /**
     * Sends userVip and getKjbUser together, and zip emits only once both respond. The second
     * request carries an RSA-encrypted map of the mobile number and clientType "1". The combined
     * BaseModle goes to UserInfoObserver on the main thread.
     */
    fun fetchUserInfo(loginInfo: LogininfoEntity) = Observable.zip(
        RetrofitUtil.getService().userVip(loginInfo.token, loginInfo.frontUserInfoRsp.userId),
        RetrofitUtil.getService().getKjbUser(loginInfo.token, RSAUtils.encrypt(HashMap<String, String>().apply {
            this["mobile"] = loginInfo.frontUserInfoRsp.mobile
            this["clientType"] = "1"
        })),
        { t1, t2 ->
            val response = BaseModle<LogininfoEntity>()
            // Only when both responses carry "000000" are the two beans written into loginInfo.
            // Otherwise the result gets "500000" and both status texts joined, and loginInfo is
            // left unchanged.
            if (t1.statusCode == "000000" && t2.statusCode == "000000") {
                response.statusCode = "000000"
                response.statusText = t1.statusText + "---" + t2.statusText
                loginInfo.userVip = t1.data as LogininfoEntity.UserVipBean
                loginInfo.kjbUserBean = t2.data as LogininfoEntity.KjbUserBean
                response.data = loginInfo
            } else {
                response.statusCode = "500000"
                response.statusText = "接口请求失败${t1.statusText}---${t2.statusText}"
            }
            response
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            UserInfoObserver(
                loginInfo,
                this
            )
        )

    /**
     * 处理获取用户信息的请求回调
     * 处理登录成功后的逻辑 保持用户信息
     */
    class UserInfoObserver(
        private val loginInfo: LogininfoEntity,
        private val loginHelper: LoginHelper
    ) : KjsHttpObserver<LogininfoEntity>() {

        // On status 1 it saves first, so LoginInfo can see the user before anything reads it. If
        // userVip.receive is 0, receiveVipInfo completes login after its own request; any other
        // value completes it at once. A failed save only shows a toast, so no login broadcast is
        // sent.
        override fun onResponse(resource: KjsResource<LogininfoEntity>?) {
            when (resource?.status) {
                1 -> {
                    with(resource) {
                        if (loginHelper.saveLoginInfo(loginInfo)) {
                            if (loginInfo.userVip.receive == 0) {
                                loginHelper.receiveVipInfo()
                            } else {
                                loginHelper.syncVipState(loginInfo)
                                loginHelper.onLoginSuccess(loginInfo)
                            }
                        } else {
                            ToastHelper.showMessage("用户信息存储失败")
                        }
                    }
                }
                0 -> {
                    ToastHelper.showMessage("获取用户信息失败")
                }
            }
        }
    }

    /**
     * Replaces only the VIP part of the stored entity and pushes user info to Flutter. Unlike
     * receiveVipInfo, it does not call onLoginSuccess, so alias, cookie and broadcast stay
     * untouched. Statuses 0 and 2 are ignored.
     */
    fun refreshVipInfo() {
        val loginInfo = LoginInfo.INSTANCE
        if (loginInfo.isLoggedIn()) {
            RetrofitUtil.getService().userVip(loginInfo.loginToken.toString(), loginInfo.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : KjsHttpObserver<LogininfoEntity.UserVipBean>() {
                    override fun onResponse(resource: KjsResource<LogininfoEntity.UserVipBean>?) {
                        when (resource?.status) {
                            2 -> {
                            }
                            1 -> {
                                LoginInfo.INSTANCE.loginEntity?.run {
                                    userVip = resource?.data
                                    saveLoginInfo(this)
                                    AppStartHelper.sendUserInfoToFlutter()
                                }
                            }
                            0 -> {
                            }
                        }
                    }
                })
        }
    }

    fun startLoginActivity() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the Application
        // context rather than from an Activity.
        ApplicationsHelper2.getApplication().startActivity(
            Intent(
                ApplicationsHelper2.getApplication(),
                KjsLoginActivity::class.java
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun login() {
        startOneKeyLogin(0)
    }

    /**
     * liveType is stored on AppStartHelper for syncVipState to read later. Debounce example: a
     * call at 10000 is accepted, one at 11500 is dropped (difference 1500), and one at 12100 is
     * accepted (difference 2100 > 2000). Dropped calls do not move lastActionTime.
     */
    fun startOneKeyLogin(liveType: Int) {
        val currentTime = System.currentTimeMillis()
        // ignore repeated calls within 2 seconds
        if (currentTime - lastActionTime > 2000) {
            lastActionTime = currentTime
            val appStartHelper = AppStartHelper
            appStartHelper.liveType = liveType
            // Uses the one-key auth page when it is available and falls back to the regular login
            // activity otherwise.
            if (OneKeyLoginHelper.instance.isOneKeyEnabled()) {
                OneKeyLoginHelper.instance.openAuthPage()
            } else {
                startLoginActivity()
            }
        }
    }

    /**
     * The alias is the lowercase MD5 of the token, "_" and the userId, with sequence 1, which
     * matches deleteAlias in logout. The token comes from storage, so this must run after
     * saveLoginInfo. The cookie uses the token of the passed entity.
     */
    fun onLoginSuccess(loginInfo: LogininfoEntity) {
        sendLoginBroadcast(true)
        ApplicationsHelper2.getApplication().run {
            JPushInterface.setAlias(
                this,
                1,
                "${EncryptUtils.encryptMD5ToString(LoginInfo.INSTANCE.loginToken).lowercase()}_${LoginInfo.INSTANCE.userId}"
            )
            AgentWebConfig.syncCookie(
                AppStartHelper.webBaseUrl,
                "d_t=${loginInfo.token}"
            )
        }
    }

    /**
     * Acts only when a positive liveType was recorded. login() passes 0, so a plain login skips
     * it. With userVip.type > 0 it opens the section; otherwise it shows the buy-VIP dialog.
     */
    fun syncVipState(loginInfo: LogininfoEntity) {
        val appStartHelper = AppStartHelper
        if (appStartHelper.liveType > 0) {
            if (loginInfo.userVip.type > 0) {
                AppJumpHelper.openSectionRelevant(appStartHelper.liveType)
            } else {
                appStartHelper.showBuyVipDialog()
            }
        }
    }

    fun logout() {
        Log.e("Login", "登出")
        sendLoginBroadcast(false)
        JPushInterface.deleteAlias(ApplicationsHelper2.getApplication(), 1)
        // Removing the key makes LoginInfo.isLoggedIn() false immediately, because LoginInfo reads
        // storage on every access.
        MMKV.defaultMMKV().remove("LoginInfoMMKV")
        AgentWebConfig.removeAllCookies()
    }

    /**
     * Returns MMKV's encode result; UserInfoObserver treats false as a storage failure and stops
     * the login flow.
     */
    fun saveLoginInfo(loginInfo: LogininfoEntity): Boolean {
        return MMKV.defaultMMKV().encode("LoginInfoMMKV", loginInfo)
    }

    fun showSingleLoginDialog() {
        // Logs out and posts LogoutEvent before any UI work. If the top activity is not a
        // FragmentActivity, state is still cleared but no dialog is shown.
        GlobalScope.launch(Dispatchers.Main) {
            logout()
            EventBusHelper.post(LogoutEvent())
            with(ActivityUtils.getTopActivity()) {
                if (this is FragmentActivity) {
                    TipsDialog.newInstance(
                        false,
                        false,
                        Gravity.CENTER
                    ).setContent("登录已失效，请重新登录")
                        .setActionText("确定")
                        .setOnActionClickListener {
                            val actList = arrayOf("LivingActivity", "RecordActivity")
                            var actName: String? = null
                            run loop@{
                                actList.forEach {
                                    // Finishes the top activity only if its localClassName
                                    // contains one of the listed names, stopping at the first
                                    // match. The float view is closed in either case.
                                    if (this.localClassName.contains(it)) {
                                        actName = it
                                        return@loop
                                    }
                                }
                            }
                            if (!actName.isNullOrEmpty()) {
                                this.finish()
                            }
                            APPLivingVodHelper.closeFloatView()
                        }
                        .show(this.supportFragmentManager, "")
                }
            }
        }
    }
}
