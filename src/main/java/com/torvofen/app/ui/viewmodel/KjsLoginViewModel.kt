/*
 * Drives code-based login. sendVerificationCode checks the number locally, then asks the server
 * for an SMS or voice code, and login submits the number and the code. Both requests report back
 * through a KjsHttpObserver: status 2 shows loading, 0 hides it and toasts an error, and 1 hides
 * it and publishes the result through codeSent or loginResult. Nothing here makes login wait for a
 * sent code, so the two calls are independent.
 */
package com.torvofen.app.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import app.account.api.LoginApi
import mvvm.BaseViewModel
import com.evdanix.tool_core.helper.ToastHelper
import com.torvofen.app.bean.LogininfoEntity
import com.torvofen.app.helper.login.LoginHelper
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.KjsResource
import utils.AppMarketUtils

/**
 * 登录ViewModel
 * 处理登录相关的网络请求
 */
class KjsLoginViewModel : BaseViewModel() {

    /**
     * Created on the first request, then reused by both methods of this ViewModel.
     */
    private val mKjsLoginModel: LoginApi by lazy { LoginApi() }

    // ========== 状态 ==========

    var agreementChecked = false

    var rememberPassword = false

    var loadingVisible = false

    var remainingSeconds = 0

    var retryCount = 0

    // ========== LiveData ==========

    /** 验证码发送成功 */
    val codeSent = MutableLiveData<Boolean>()

    /** 登录结果 */
    val loginResult = MutableLiveData<LogininfoEntity>()

    /**
     * 登录
     * @param mobile 手机号
     * @param code 验证码
     */
    @Throws(Exception::class)
    fun login(mobile: String, code: String) {
        mKjsLoginModel.loginByCode(mobile, code, object : KjsHttpObserver<LogininfoEntity>() {
            override fun onResponse(resource: KjsResource<LogininfoEntity>?) {
                // A null resource gives a null status, which matches no branch, so it is silently
                // ignored; that is why the !! inside the branches never sees null.
                when (resource?.status) {
                    // 失败
                    0 -> {
                        hideLoading()
                        // Failure code -9999 gets the fixed disconnected-network toast, and any
                        // other failure shows the server message as is.
                        if (resource!!.failureCode == "-9999") {
                            ToastHelper.showToast("网络连接已断开，请检查网络后重试")
                        } else {
                            ToastHelper.showToast(resource.message)
                        }
                    }
                    // 成功
                    1 -> {
                        hideLoading()
                        val loginHelper = LoginHelper.instance
                        // The helper receives the login data before loginResult is posted, so
                        // observers of loginResult are notified only after that hand-over.
                        loginHelper.fetchUserInfo(resource!!.data)
                        loginResult.postValue(resource.data)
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
     * @param mobile 手机号
     * @param type 验证码类型：1=短信验证码，2=语音验证码
     */
    fun sendVerificationCode(mobile: String, type: Int = 1) {
        // 校验手机号
        if (!AppMarketUtils.isMobileNumber(mobile)) {
            // An invalid number returns early, with no request, no loading state and no codeSent
            // post.
            ToastHelper.showToast("您填写的手机号格式错误")
            return
        }

        // 发送验证码
        mKjsLoginModel.sendLoginSms(mobile, type, object : KjsHttpObserver<String>() {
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
                        // Types other than 1 or 2 show no toast but still post codeSent.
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
