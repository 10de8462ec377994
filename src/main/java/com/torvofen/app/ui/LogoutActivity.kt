/*
 * Runs the account cancellation screen as three panels on one layout: a notice panel, an SMS-code
 * panel and a final confirmation panel, switched by toggling visibility. Taps become throttled Rx
 * streams that call KjsLogoutViewModel, and its LiveData results (code sent, code verified,
 * account cancelled) come back through observeViewModel to move the screen forward. Shared state
 * lives in the ViewModel: pendingLogout gates the next-step button, lastCodeType blocks new code
 * requests while CountdownManager runs, and remainingSeconds counts code requests. createViewModel
 * must run before initData, and initView before initListener, because the later methods
 * dereference what the earlier ones assign.
 */
package com.torvofen.app.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.evdanix.tool_core.helper.TextChangeHelper
import com.torvofen.app.R
import com.torvofen.app.base.KjsBaseActivity
import com.torvofen.app.helper.login.LoginHelper
import com.torvofen.app.helper.login.LoginInfo
import com.torvofen.app.ui.viewmodel.KjsLogoutViewModel
import com.torvofen.app.utils.CountdownManager
import com.torvofen.app.view.login.AutoCompleteLoginView

import java.util.concurrent.TimeUnit

import dialog.ConfirmDialog
import dialog.OptionDialog

import mvvm.BaseViewModel

import com.jakewharton.rxbinding2.view.RxView

class LogoutActivity : KjsBaseActivity() {

    // ViewModel
    lateinit var mViewModel: KjsLogoutViewModel

    // ================= View 引用 =================
    private var closeIcon: ImageView? = null
    private var noticeText: TextView? = null
    private var logoutText: TextView? = null
    private var noticeLayout: ConstraintLayout? = null
    private var verificationLayout: ConstraintLayout? = null
    private var mobileText: TextView? = null
    private var codeInput: AutoCompleteLoginView? = null
    private var getCodeText: TextView? = null
    private var checkLogoutText: TextView? = null
    private var finalCheckLayout: ConstraintLayout? = null
    private var confirmLogoutText: TextView? = null

    private var descText: TextView? = null
    private var iconImage: ImageView? = null


    override fun createViewModel(): BaseViewModel? {
        // ViewModelProvider scoped to this activity returns the same ViewModel instance across
        // configuration changes, so counters and LiveData survive rotation.
        mViewModel = ViewModelProvider(this).get(KjsLogoutViewModel::class.java)
        return mViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Observers are registered first so that results from requests made from this point on
        // reach the UI.
        observeViewModel()
        //获取当前登录用户的手机号
        val loginInfo = LoginInfo.INSTANCE
        val userInfo = loginInfo.frontUserInfo
        val phone = userInfo?.mobile
        //设置给用户的提醒文本
        mobileText = findViewById(R.id.kjs_logout_tv_mobile)
        // Masks the middle digits: for example 12345678901 is shown as 123****8901.
        mobileText?.text = "短信验证码已发送至${phone?.substring(0,3)}****${phone?.substring(7,11)}"
    }

    override fun initListener() {
        // Each button passes its first tap and drops further taps for the next two seconds; the !!
        // operators depend on initView having found every view.
        RxView.clicks(closeIcon!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { onCloseClick(it) }

        RxView.clicks(noticeText!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { openLogoutNotice(it) }

        RxView.clicks(logoutText!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { showVerificationLayout(it) }

        // Taps pass only while lastCodeType is 0, which is the value onCountdownFinish restores,
        // so a new code cannot be requested mid-countdown.
        RxView.clicks(getCodeText!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .filter { canRequestCode(it) }
            .subscribe { onGetCodeFiltered(it) }

        // The next-step tap is dropped until onCodeChanged has seen a six-character code.
        RxView.clicks(checkLogoutText!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .filter { canCheckLogout(it) }
            .subscribe { onCheckLogoutClick(it) }

        RxView.clicks(confirmLogoutText!!)
            .throttleFirst(2, TimeUnit.SECONDS)
            .subscribe { showLogoutDialog(it) }

        TextChangeHelper.onTextChanged(codeInput) { s ->
            onCodeChanged(s)
        }
        // Countdown ticks and completion drive both the get-code label and the lastCodeType gate.
        CountdownManager.getInstance().setTickListener { onCountdown(it) }
        CountdownManager.getInstance().setFinishListener { onCountdownFinish() }
        //监听键盘弹起
        KeyboardUtils.registerSoftInputChangedListener(this) {
            updateDescVisibility(it)
        }
    }

    override fun initView(view: View?) {
        closeIcon = findViewById(R.id.kjs_logout_iv_close)
        noticeText = findViewById(R.id.kjs_logout_tv_notice)
        logoutText = findViewById(R.id.kjs_logout_tv_logout)
        noticeLayout = findViewById(R.id.kjs_logout_cl_notice)
        verificationLayout = findViewById(R.id.kjs_logout_cl_verification_code)
        mobileText = findViewById(R.id.kjs_logout_tv_mobile)
        codeInput = findViewById(R.id.kjs_logout_aclv_code)
        getCodeText = findViewById(R.id.kjs_logout_tv_get_code)
        checkLogoutText = findViewById(R.id.kjs_logout_tv_logout_check_code)
        finalCheckLayout = findViewById(R.id.kjs_logout_cl_final_check)
        confirmLogoutText = findViewById(R.id.kjs_logout_tv_confirm_logout)
        descText = findViewById(R.id.kjs_logout_tv_des)
        iconImage = findViewById(R.id.kjs_logout_iv_icon)
    }

    override fun getLayoutId(): Int = R.layout.activity_logout

    fun initBundle(bundle: Bundle?) {}

    // ================= 点击事件 =================

    /** 点击关闭按钮 */
    private fun onCloseClick(it: Any) {
        hideSoftInput()
        // Acts as back navigation: from the code or confirmation panel it returns to the notice
        // panel, and only from the notice panel does it close the screen.
        if (verificationLayout?.isVisible == true || finalCheckLayout?.isVisible == true) {
            verificationLayout?.isVisible = false
            finalCheckLayout?.isVisible = false
            noticeLayout?.isVisible = true
        } else {
            finish()
        }
    }

    /**
     * 跳转注销须知
     */
    private fun openLogoutNotice(it: Any) {
        val intent =
            Intent(this@LogoutActivity, NormalWebViewActivity::class.java)
        intent.putExtra("title", "《账号注销须知》")
        intent.putExtra(
            "url",
            LoginHelper.instance.apiUrl_logout
        )
        intent.putExtra("goMain", false)
        startActivity(intent)
    }

    //隐藏软键盘
    private fun hideSoftInput() {
        // The safe cast and the null check on peekDecorView avoid a crash when the service or
        // decor view is unavailable.
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        val decorView = window.peekDecorView()
        if (decorView != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(decorView.windowToken, 0)
        }
    }

    /**
     * Exactly six characters enable the next step; 5 or 7 leave pendingLogout false. Length counts
     * the raw text, while verification sends the trimmed text.
     */
    private fun onCodeChanged(s: CharSequence) {
        // 使用 ViewModel 管理验证码状态
        mViewModel.pendingLogout = s.length == 6
        updateCheckButton()
    }

    // ================= 获取验证码 =================

    /** 点击获取验证码 */
    private fun onGetCodeFiltered(it: Any) {
        requestCode()
    }

    private fun onCountdown(t: Long) {
        // 更新 ViewModel 中的倒计时状态
        mViewModel.lastCodeType = t.toInt()
        // The label shows 60 minus the tick value, so a tick of 15 reads as 45s, in grey while
        // waiting.
        getCodeText?.text = "重新获取${60 - t}s"
        getCodeText?.setTextColor(resources.getColor(R.color.cl_9d9d9d))
    }

    private fun onCountdownFinish() {
        // 重置 ViewModel 中的倒计时状态
        mViewModel.lastCodeType = 0
        // Restores the label and main colour and reopens the gate checked by canRequestCode.
        getCodeText?.text = "获取验证码"
        getCodeText?.setTextColor(resources.getColor(R.color.kjs_main))
    }


    /**
     * 更新描述文本和图标显示状态
     * @param keyBoardHeight 键盘高度，大于0表示键盘已显示
     */
    private fun updateDescVisibility(keyBoardHeight: Int) {
        // A positive height means the keyboard is up, so the description and icon are hidden; they
        // return when it closes.
        if (keyBoardHeight > 0) {
            descText?.isVisible = false
            iconImage?.isVisible = false
        } else {
            descText?.isVisible = true
            iconImage?.isVisible = true
        }
    }

    private fun showVerificationLayout(it: Any) {
        noticeLayout?.isVisible = false
        verificationLayout?.isVisible = true
        // Entering the code panel sends a code at once, without the canRequestCode check applied
        // to the get-code button.
        requestCode()
    }

    private fun canRequestCode(it: Any) = mViewModel.lastCodeType == 0

    private fun canCheckLogout(it: Any) = mViewModel.pendingLogout

    // ================= 验证码逻辑 =================

    private fun requestCode() {
        // 使用 ViewModel 管理重试状态
        mViewModel.remainingSeconds = 1 + mViewModel.remainingSeconds
        // The counter is raised before the check, so starting from 0 the first two requests send
        // directly and from the third on the user picks a channel.
        if (mViewModel.remainingSeconds < 3) {
            mViewModel.sendVerificationCode()
        } else {
            OptionDialog
                .newInstance(true, false, Gravity.CENTER)
                .setContent("如您还未收到短信验证码可尝试电话获取")
                .setType(2)
                .setConfirmText("电话获取")
                .setCancelText("短信获取")
                .setConfirmTextColor(resources.getColor(R.color.kjs_main))
                .setConfirmListener {
                    // The confirm button (phone) sends type 2, and the cancel button (SMS) sends
                    // type 1.
                    mViewModel.sendVerificationCode(2)
                }
                .setCancelListener {
                    mViewModel.sendVerificationCode(1)
                }
                .show(supportFragmentManager, "")
        }
    }

    // ================= 注销验证 =================

    /** 点击下一步 */
    private fun onCheckLogoutClick(it: Any) {
        hideSoftInput()
        // The keyboard is hidden first so the result panel is not covered.
        mViewModel.verifyLogout(codeInput?.text.toString().trim())
    }

    // ================= 最终确认弹窗 =================

    private fun showLogoutDialog(it: Any) {
        ConfirmDialog
            .newInstance(true, false, Gravity.CENTER)
            .setTitle("确定注销")
            .setContent("账号注销后,将失去账号中的历史记录和权益,确定要注销您的账号吗?")
            .setConfirmText("确定")
            .setCancelText("放弃注销")
            .setConfirmTextColor(R.color.kjs_main)
            .setConfirmListener(::confirmLogout)
            .setCancelListener(::cancelLogout)
            .show(supportFragmentManager, "")
    }

    private fun confirmLogout(v: View) {
        mViewModel.logout()
    }

    /**
     * Abandoning at this stage closes the whole screen rather than returning to an earlier panel.
     */
    private fun cancelLogout(v: View) = finish()

    private fun updateCheckButton() {
        // Button styling mirrors pendingLogout: white on the pressed background when enabled, grey
        // otherwise.
        if (mViewModel.pendingLogout) {
            checkLogoutText?.setTextColor(resources.getColor(R.color.cl_ffffff))
            checkLogoutText?.setBackgroundResource(R.drawable.shape_radius_25_bg_press)
        } else {
            checkLogoutText?.setTextColor(resources.getColor(R.color.cl_999999))
            checkLogoutText?.setBackgroundResource(R.drawable.kjs_logout_bg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared countdown when this screen is destroyed.
        CountdownManager.getInstance().stop()
    }

    // ================= 观察 ViewModel 的 LiveData =================
    private fun observeViewModel() {
        // 观察验证码发送成功事件
        mViewModel.codeSent.observe(this) {
            // Only a true value starts the countdown; onCodeSent then posts false so the LiveData
            // does not hold a stale true for later observers.
            onCodeSent(it)
        }

        // 观察验证成功事件
        mViewModel.verifySuccess.observe(this) {
            // A true value switches to the final confirmation panel, and the value is then reset
            // in the same way.
            showFinalCheck(it)
        }

        // 观察注销成功事件
        mViewModel.logoutSuccess.observe(this) {
            onLogoutSuccess(it)
        }
    }

    /**
     * 验证码发送成功回调
     */
    private fun onCodeSent(success: Boolean) {
        if (success) {
            // Sixty is the countdown length, matching the 60 used when the tick label is built.
            CountdownManager.getInstance().start(60)
            // 重置 LiveData 状态
            mViewModel.codeSent.postValue(false)
        }
    }

    /**
     * 显示最终确认页面
     */
    private fun showFinalCheck(success: Boolean) {
        if (success) {
            noticeLayout?.isVisible = false
            verificationLayout?.isVisible = false
            finalCheckLayout?.isVisible = true
            // 重置 LiveData 状态
            mViewModel.verifySuccess.postValue(false)
        }
    }

    /**
     * 注销完全成功回调
     */
    private fun onLogoutSuccess(success: Boolean) {
        if (success) {
            // UI 层处理页面导航
            val userInfoActivity = ActivityUtils.getActivityList()
            // Takes the entry one before last in the ActivityUtils list; getOrNull gives null with
            // fewer than two entries, and the safe cast skips any activity that is not
            // KjsUserInfoActivity.
            val userInfoActivityT =
                userInfoActivity.getOrNull(userInfoActivity.size - 2) as? KjsUserInfoActivity
            userInfoActivityT?.finish()
            // Login state is cleared before the login screen starts, and this screen closes last.
            LoginHelper.instance.logout()
            LoginHelper.instance.startLoginActivity()
            finish()
        }
    }

}
