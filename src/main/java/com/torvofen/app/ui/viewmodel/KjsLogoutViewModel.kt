/*
 * Handles account deletion in three server calls: sendVerificationCode sends a code to the
 * logged-in mobile, verifyLogout checks the entered code, and logout deletes the account. Each
 * result arrives in a KjsHttpObserver callback. Status 2 shows loading, 0 hides it and toasts the
 * error, and 1 hides it and posts to codeSent, verifySuccess or logoutSuccess. The class does not
 * chain these calls; logout runs even if verifySuccess was never posted, so any order is left to
 * the caller.
 */
package com.torvofen.app.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.account.api.AccountApi
import mvvm.BaseViewModel
import com.evdanix.tool_core.helper.ToastHelper
import com.torvofen.app.helper.login.LoginInfo
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.KjsResource

/**
 * 注销ViewModel
 * 处理注销相关的网络请求和状态管理
 */
class KjsLogoutViewModel : BaseViewModel() {

    /**
     * Lazily built on first use and shared by all three requests.
     */
    private val mKjsLogoutModel: AccountApi by lazy { AccountApi() }

    // ========== 状态 ==========

    var pendingLogout = false

    var lastCodeType = 0

    var remainingSeconds = 0

    // ========== LiveData ==========

    /** 验证码发送成功 */
    val codeSent = MutableLiveData<Boolean>()

    /** 验证码校验成功 */
    val verifySuccess = MutableLiveData<Boolean>()

    /** 注销结果 */
    val logoutSuccess = MutableLiveData<Boolean>()

    /**
     * 校验验证码
     * @param code 验证码
     */
    @Throws(Exception::class)
    fun verifyLogout(code: String) {
        mKjsLogoutModel.checkCode(code, object : KjsHttpObserver<String>() {
            override fun onResponse(resource: KjsResource<String>?) {
                // A null resource has a null status and matches no branch, so the !! in the
                // branches never sees null.
                when (resource?.status) {
                    // 失败
                    0 -> {
                        hideLoading()
                        // Failure code -9999 maps to a fixed disconnected-network toast, and other
                        // failure codes show the server's message.
                        if (resource!!.failureCode == "-9999") {
                            ToastHelper.showToast("网络连接已断开，请检查网络后重试")
                        } else {
                            ToastHelper.showToast(resource.message)
                        }
                    }
                    // 成功
                    1 -> {
                        hideLoading()
                        verifySuccess.postValue(true)
                    }
                    // 加载中
                    2 -> {
                        showLoading()
                    }
                }
            }
        })
    }

    /**
     * 执行注销
     */
    fun logout() {
        // Sends no arguments, so nothing in this call ties the deletion to the code checked in
        // verifyLogout.
        mKjsLogoutModel.logoff2(object : KjsHttpObserver<String>() {
            override fun onResponse(resource: KjsResource<String>?) {
                when (resource?.status) {
                    // 失败
                    0 -> {
                        hideLoading()
                        if (resource!!.failureCode == "-9999") {
                            ToastHelper.showToast("网络连接已断开，请检查网络后重试")
                        } else {
                            ToastHelper.showToast(resource.message)
                        }
                    }
                    // 成功
                    1 -> {
                        hideLoading()
                        ToastHelper.showToast("注销成功")
                        logoutSuccess.postValue(true)
                    }
                    // 加载中
                    2 -> {
                        showLoading()
                    }
                }
            }
        })
    }

    /**
     * 发送验证码
     * @param type 验证码类型：1=短信验证码，2=语音验证码
     */
    fun sendVerificationCode(type: Int = 1) {
        // The mobile comes from cached user info. With no user info or no mobile, the request
        // still goes out with an empty string, because no validation happens here, unlike the
        // login ViewModel.
        val phone = LoginInfo.INSTANCE.frontUserInfo?.mobile ?: ""
        mKjsLogoutModel.sendCode(phone, type, object : KjsHttpObserver<String>() {
            override fun onResponse(resource: KjsResource<String>?) {
                when (resource?.status) {
                    // 失败
                    0 -> {
                        hideLoading()
                        if (resource!!.failureCode == "-9999") {
                            ToastHelper.showToast("网络连接已断开，请检查网络后重试")
                        } else {
                            ToastHelper.showToast(resource.message)
                        }
                    }
                    // 成功
                    1 -> {
                        hideLoading()
                        // Type 1 toasts that an SMS was sent and type 2 that a call is coming; any
                        // other type skips the toast yet still posts codeSent.
                        if (type == 1) {
                            ToastHelper.showToast("验证码发送成功，请注意查收")
                        } else if (type == 2) {
                            ToastHelper.showToast("电话拨打中，请注意接听")
                        }
                        codeSent.postValue(true)
                    }
                    // 加载中
                    2 -> {
                        showLoading()
                    }
                }
            }
        })
    }
}
