/*
 * Runs a phone-number and SMS-code login screen whose button styles and click gates are driven by
 * flags kept in KjsLoginViewModel. Text watchers on the mobile and code fields set those flags,
 * and refreshButtonStates turns them into button styles and the login gate. A code request starts
 * the shared CountdownManager when codeSent reports success. Its ticks block further requests
 * until onCountdownFinish resets remainingSeconds to 0. Any loginResult emission closes the
 * screen.
 */
package com.torvofen.app.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.KeyboardUtils
import com.evdanix.tool_core.helper.EditTextHelper
import com.torvofen.app.R
import com.torvofen.app.base.KjsBaseActivity
import com.torvofen.app.helper.login.LoginHelper
import com.torvofen.app.ui.viewmodel.KjsLoginViewModel
import com.torvofen.app.utils.CountdownManager
import com.torvofen.app.view.login.AutoCompleteLoginView
import com.torvofen.app.view.login.ClearEditText
import com.tencent.mars.xlog.Log

import dialog.TwoButtonDialog

import com.jakewharton.rxbinding2.view.RxView

import mvvm.BaseViewModel

import java.util.concurrent.TimeUnit

class KjsLoginActivity : KjsBaseActivity() {

    private var closeButton: ImageView? = null
    private var agreementCheckBox: CheckBox? = null
    private var agreementText: TextView? = null
    private var guideImage: ImageView? = null
    private var mobileEdit: ClearEditText? = null

    /**
     * Assigned only in createViewModel; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: KjsLoginViewModel

    private var getCodeText: TextView? = null
    private var codeEdit: AutoCompleteLoginView? = null
    private var loginButton: TextView? = null
    private var descText: TextView? = null

    // region 验证码

    private fun canRequestCode(it: Any?): Boolean =
        mViewModel.rememberPassword && mViewModel.remainingSeconds == 0

    /**
     * retryCount is incremented before the check, so the first and second requests send the
     * default code type (count 1 and 2). From the third on (count 3+), a dialog is shown instead,
     * whose left button sends type 2 and right button type 1.
     */
    private fun onRequestCodeClick(o: Any?) {
        mViewModel.retryCount = mViewModel.retryCount + 1
        if (mViewModel.retryCount < 3) {
            mViewModel.sendVerificationCode(mobileEdit?.text.toString().trim())
        } else {
            // 从第3次请求起：弹窗让用户选择获取方式
            TwoButtonDialog.newInstance(true, false, Gravity.CENTER)
                .setContent("如您还未收到短信验证码可尝试电话获取").setType(2).setLeftText("电话获取").setRightText("短信获取")
                .setHighlightColor(resources.getColor(R.color.kjs_main))
                .setOnLeftClickListener { requestCodeBySms(it) }
                .setOnRightClickListener { requestCodeByVoice(it) }
                .show(supportFragmentManager, "")
        }
    }

    private fun requestCodeBySms(view: View) {
        mViewModel.sendVerificationCode(mobileEdit?.text.toString().trim(), type = 2)
    }

    private fun requestCodeByVoice(view: View) {
        mViewModel.sendVerificationCode(mobileEdit?.text.toString().trim(), type = 1)
    }

    // endregion

    // region 业务方法

    private fun finishOnClick(o: Any?) {
        finish()
    }

    /**
     * agreementChecked is set by refreshButtonStates, not by the checkbox; it is true only when
     * both input fields have complete lengths.
     */
    private fun isLoginReady(it: Any?): Boolean = mViewModel.agreementChecked

    private fun onLoginClick(o: Any?) {
        // The checkbox is checked only after the throttle and the field-length gate pass, so an
        // unchecked box shows the guide image instead of logging in.
        if (agreementCheckBox!!.isChecked) {
            mViewModel.login(
                mobileEdit?.text.toString().trim(),
                codeEdit?.text.toString().trim()
            )
        } else {
            guideImage?.visibility = View.VISIBLE
        }
    }

    private fun onAgreementChecked(button: CompoundButton, isChecked: Boolean) {
        // Hides the guide on any toggle, checked or unchecked.
        guideImage?.visibility = View.GONE
    }

    private fun onMobileChanged(sequence: CharSequence) {
        // rememberPassword marks an 11-character mobile number; it gates both the code button and
        // login.
        mViewModel.rememberPassword = sequence.length == 11
        refreshButtonStates()
    }

    private fun onCodeChanged(sequence: CharSequence) {
        // loadingVisible marks a 6-character code entry.
        mViewModel.loadingVisible = sequence.length == 6
        refreshButtonStates()
    }

    private fun onKeyboardChanged(keyboardHeight: Int) {
        if (keyboardHeight > 0) {
            descText?.visibility = View.GONE
        } else {
            descText?.visibility = View.VISIBLE
        }
    }

    private fun onCountdownTick(time: Long) {
        Log.e("timeChange", "time:$time")
        // A nonzero remainingSeconds keeps canRequestCode false until onCountdownFinish. For a
        // tick of 15, the label reads "重新获取45s".
        mViewModel.remainingSeconds = time.toInt()
        getCodeText?.text = "重新获取${60 - time}s"
        refreshButtonStates()
    }

    private fun onCountdownFinish() {
        // Zero re-enables code requests, provided the mobile number is still 11 characters.
        mViewModel.remainingSeconds = 0
        getCodeText?.text = "获取验证码"
        refreshButtonStates()
    }

    /**
     * 根据 ViewModel 状态刷新获取验证码按钮与登录按钮的样式，并同步登录可用状态。
     */
    private fun refreshButtonStates() {
        // True means a code may be requested now, with the same test as canRequestCode:
        // 11-character number and no running countdown.
        val counting = mViewModel.rememberPassword && mViewModel.remainingSeconds == 0
        if (counting) {
            getCodeText?.setTextColor(resources.getColor(R.color.kjs_main))
            getCodeText?.setBackgroundResource(R.drawable.kjs_login_get_verification_code_main_bg)
        } else {
            getCodeText?.setTextColor(resources.getColor(R.color.cl_9d9d9d))
            getCodeText?.setBackgroundResource(R.drawable.kjs_login_get_verification_code_bg)
        }

        val isReady = mViewModel.rememberPassword && mViewModel.loadingVisible
        if (isReady) {
            // Example: mobile length 11 and code length 6 set this true, so login clicks pass the
            // isLoginReady filter. Shortening either field sets it back to false.
            mViewModel.agreementChecked = true
            loginButton?.setBackgroundResource(R.drawable.shape_radius_25_bg_press)
        } else {
            mViewModel.agreementChecked = false
            loginButton?.setBackgroundResource(R.drawable.shape_radius_25_bg_nor)
        }
    }

    // endregion

    // region 初始化

    override fun getLayoutId(): Int = R.layout.activity_kjs_login

    fun parseArguments(bundle: Bundle?) {}

    override fun initView(view: View?) {
        closeButton = findViewById(R.id.kjs_login_close)
        agreementCheckBox = findViewById(R.id.kjs_login_cb_agreement)
        agreementText = findViewById(R.id.kjs_login_tv_agreement)
        guideImage = findViewById(R.id.kjs_login_iv_guide)
        mobileEdit = findViewById(R.id.kjs_login_mobile)
        getCodeText = findViewById(R.id.kjs_login_get_verification_code)
        codeEdit = findViewById(R.id.kjs_login_verification_code)
        loginButton = findViewById(R.id.kjs_login_tv)
        descText = findViewById(R.id.kjs_login_des)
        setupAgreement()
    }

    override fun initData(savedInstanceState: Bundle?) {
        observeViewModel()
    }

    override fun createViewModel(): BaseViewModel {
        mViewModel = ViewModelProvider(this).get(KjsLoginViewModel::class.java)
        return mViewModel
    }

    private fun observeViewModel() {
        // On success, starts a 60-second countdown and then posts false so that the same true
        // value does not restart the countdown.
        mViewModel.codeSent.observe(this) { isSuccess ->
            if (isSuccess) {
                CountdownManager.getInstance().start(60)
                mViewModel.codeSent.postValue(false)
            }
        }
        // Any emitted value, whatever its content, finishes the activity.
        mViewModel.loginResult.observe(this) {
            finish()
        }
    }

    private fun setupAgreement() {
        val agreement = SpannableStringBuilder()
        agreement.append("我已阅读并同意用户注册协议和隐私条款")

        // The url lambda is evaluated only on click, so the URL is read from LoginHelper when the
        // link is tapped rather than when the span is built.
        fun agreementClickableSpan(title: String, url: () -> String?) = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Intent(this@KjsLoginActivity, NormalWebViewActivity::class.java).run {
                    putExtra("title", title)
                    putExtra("url", url())
                    putExtra("goMain", false)
                    startActivity(this)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.kjs_main)
                ds.isUnderlineText = false
            }
        }

        // 用户注册协议 start~end
        var start = "我已阅读并同意用户注册协议和隐私条款".indexOf("用户注册协议")
        // "用户注册协议" starts at index 7 and has 6 characters, so the span covers 7 until 13 (end is
        // exclusive).
        var end = "我已阅读并同意用户注册协议和隐私条款".indexOf("用户注册协议") + 6
        agreement.setSpan(
            agreementClickableSpan(
                "《用户注册协议》"
            ) { LoginHelper.instance.apiUrl_login },
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 隐私条款 start~end
        start = "我已阅读并同意用户注册协议和隐私条款".indexOf("隐私条款")
        // "隐私条款" starts at index 14, so the span covers 14 until 18.
        end = "我已阅读并同意用户注册协议和隐私条款".indexOf("隐私条款") + 4
        agreement.setSpan(
            agreementClickableSpan(
                "《隐私条款》"
            ) { LoginHelper.instance.apiUrl_privacy },
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is required for ClickableSpan taps to be delivered; the transparent
        // highlight removes the press tint.
        agreementText?.movementMethod = LinkMovementMethod.getInstance()
        agreementText?.highlightColor = Color.TRANSPARENT
        agreementText?.text = agreement
    }

    override fun initListener() {
        // Each clickable view takes at most one click per 2 seconds; later clicks in that window
        // are dropped before the filters run.
        val timeThrottler = 2L
        val timeUnit = TimeUnit.SECONDS
        RxView.clicks(closeButton!!).throttleFirst(timeThrottler, timeUnit).subscribe { finishOnClick(it) }
        RxView.clicks(loginButton!!).throttleFirst(timeThrottler, timeUnit)
            .filter { isLoginReady(it) }
            .subscribe { onLoginClick(it) }
        RxView.clicks(getCodeText!!).throttleFirst(timeThrottler, timeUnit)
            .filter { canRequestCode(it) }
            .subscribe { onRequestCodeClick(it) }
        agreementCheckBox?.setOnCheckedChangeListener { button, isChecked ->
            onAgreementChecked(button, isChecked)
        }
        EditTextHelper.addTextWatcher(mobileEdit) { onMobileChanged(it) }
        EditTextHelper.addTextWatcher(codeEdit) { onCodeChanged(it) }
        // CountdownManager is a shared instance, so these listeners replace any set earlier and
        // are paired with stop() in onDestroy.
        CountdownManager.getInstance().setTickListener { onCountdownTick(it) }
        CountdownManager.getInstance().setFinishListener { onCountdownFinish() }
        KeyboardUtils.registerSoftInputChangedListener(this) { onKeyboardChanged(it) }
    }

    // endregion

    override fun onDestroy() {
        super.onDestroy()
        CountdownManager.getInstance().stop()
    }

}
