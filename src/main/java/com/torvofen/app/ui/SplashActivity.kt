/*
 * Runs the launch screen. After the view is built it asks PrivacyGuide to show its guide, and
 * showPrivacyGuide reports consent to MobSDK. It then either requests phone-state and storage
 * permissions or goes straight to initialisation. initAppAfterPermission refreshes
 * OnlineUpdateAgent, sets up the living and Flutter parts, shows a poster or goes to the main
 * page, and then starts one-key login and the startup task. goToMain opens the native home page
 * and finishes this screen. An ExitEvent quits the whole app.
 */
package com.torvofen.app.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.module_frame.living.APPReflect
import com.evdanix.onlineconfig.api.OnlineUpdateAgent
import com.evdanix.posters.ui.SplashFragment
import com.evdanix.posters.widget.CircleProgress
import com.evdanix.privacyguide.PrivacyGuide
import com.evdanix.privacyguide.PrivacyGuideHost
import com.evdanix.privacyguide.PrivacyGuideRegistrar
import com.evdanix.tool_core.base.DActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torvofen.app.R
import com.torvofen.app.helper.AppStartHelper
import com.torvofen.app.helper.login.OneKeyLoginHelper
import com.mob.MobSDK
import com.tbruyelle.rxpermissions2.RxPermissions
import utils.AppMarketUtils
import common.AppStartupTask
import once.OnceAction
import bravatra.BravaTra
import events.ExitEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : DActivity(), PrivacyGuideHost, PrivacyGuideRegistrar {

    /**
     * Always reports false.
     */
    override fun isAccepted(): Boolean = false

    private fun initPoster() {
        try {
            // With posters disabled, goToMain runs at once, so the splash finishes before one-key
            // login and the startup task are started in the same initAppAfterPermission call.
            if (AppMarketUtils.isPosterEnabled()) {
                val fragment = SplashFragment()
                supportFragmentManager.beginTransaction().replace(R.id.fl_ad, fragment).commit()

                // 设置广告显示结束回调
                fragment.coolDownCallback = CircleProgress.CoolDownCallback { isClosed, posterBean ->
                    if (isClosed) {
                        // Both branches go to the main page once the countdown reports closed. A
                        // poster of type 1 is also stored in AppStartHelper.poster, and if
                        // isClosed is false nothing happens.
                        if (posterBean != null && posterBean.type == 1) {
                            goToMain()
                            AppStartHelper.poster = posterBean
                        } else {
                            goToMain()
                        }
                    }
                }
            } else {
                goToMain()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initOneKeyLogin() {
        OneKeyLoginHelper.instance.initSdk()
    }

    private fun initAppAfterPermission() {
        OnlineUpdateAgent.instance.refresh()
        APPReflect.initLivingSplash(this) // 初始化直播start组件
        APPReflect.initLivingGift() // 初始化所有的礼物资源

        AppStartHelper.startFlutterApp(this)

        initPoster() // 初始化开屏海报

        initOneKeyLogin()

        try {
            // A startup-task exception is only printed, so it does not propagate out of
            // initialisation.
            AppStartupTask().start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestStartPermissions() {
        // The subscriber ignores the granted flag, so initialisation runs after the answer whether
        // the permissions were granted or denied.
        RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { initAppAfterPermission() }
    }

    /**
     * 跳转到首页
     */
    private fun goToMain() {
        AppStartHelper.openNativePage(this) // 进入主页
        finish()
        // Uses no enter animation, and alpha_out as the exit animation for this screen.
        overridePendingTransition(0, R.anim.alpha_out)
    }

    override fun registerCallback(onChanged: () -> Unit) {
        //弹窗被移除后执行
        BravaTra.createTipsDialog().let {
            // onChanged is not called directly. The dialog's dismiss listener runs it through
            // OnceAction.runOnce.
            val once = OnceAction(onChanged)
            it.setDismissListener { _ -> once.runOnce() }
            it.show(supportFragmentManager, "")
        }
    }

    override fun showPrivacyGuide() {
        MobSDK.submitPolicyGrantResult(true, null)
        // Permissions are requested only when the stored time fails TimeUtils.isToday. The key reads 0 on
        // first launch and is overwritten with TimeUtils.getNowMills() after asking, so later launches go straight
        // to initialisation.
        if (!TimeUtils.isToday(SPUtils.getInstance("kjs_sp_setting").getLong("KJS_SP_REQUEST_PERMISSION_TIME", 0L))) {
            requestStartPermissions()
            // The timestamp is saved as soon as the request is issued, before the user answers.
            SPUtils.getInstance("kjs_sp_setting").put("KJS_SP_REQUEST_PERMISSION_TIME", TimeUtils.getNowMills())
        } else {
            initAppAfterPermission()
        }
    }

    override fun getCreateViewLayoutId(): Int = R.layout.activity_splash

    override fun initListener() {
    }

    override fun initDataAfterView() {
        PrivacyGuide.getInstance().showGuideIfNeeded(this)
    }

    override fun initDataBeforeView() {
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, finish is requested before the
        // view is built.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
        }
    }

    override fun findView(mainView: View?, savedInstanceState: Bundle?) {

    }

    override fun initImmersionBar() {
        // Draws content under a transparent status bar with dark icons and keeps the system bars
        // shown.
        ImmersionBar.with(this)?.fitsSystemWindows(false)?.statusBarDarkFont(true)?.transparentStatusBar()?.statusBarColor(R.color.transparent)?.hideBar(BarHide.FLAG_SHOW_BAR)?.init()
    }

    override fun initView(mainView: View?, savedInstanceState: Bundle?) {
    }

    override fun onClick(v: View?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitAppEvent(event: ExitEvent?) {
        // Exits the whole application, not only this activity.
        AppUtils.exitApp()
    }
}
