/*
 * Builds the account requests (verification-code check, logoff and SMS code send) and runs each on
 * an IO thread, delivering results to the caller's KjsHttpObserver on the Android main thread. The
 * check and logoff calls read the current token from LoginInfo.INSTANCE, so they expect a login to
 * have happened first.
 */
package app.account.api

import com.torvofen.app.helper.login.LoginInfo
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.RSAUtils
import com.torvofen.app.net.RetrofitUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

/**
 * 账号相关
 */
class AccountApi {

    @Throws(Exception::class)
    fun checkCode(code: String, observer: KjsHttpObserver<String>) {
        val paramsMap: HashMap<String, Any> = HashMap()
        // With no front user info stored, the mobile goes out as an empty string instead of
        // failing.
        paramsMap["mobile"] = LoginInfo.INSTANCE.frontUserInfo?.mobile ?: ""
        paramsMap["code"] = code

        RetrofitUtil.getService()
            .checkCode(LoginInfo.INSTANCE.loginToken.toString(), RSAUtils.encrypt(paramsMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun logoff2(observer: KjsHttpObserver<String>) {
        RetrofitUtil.getService()
            .logoff(LoginInfo.INSTANCE.loginToken.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }


    /**
     * 获取手机验证码
     *
     * @param mobile     手机号码
     */
    fun sendCode(mobile: String, sendType: Int, observer: KjsHttpObserver<String>) {
        val paramsMap: HashMap<String, Any> = HashMap()
        paramsMap["sendType"] = sendType
        paramsMap["mobile"] = mobile
        // Unlike checkCode, no login token is passed here; the request carries only the encoded
        // map.
        RetrofitUtil.getService()
            .sendCode(RSAUtils.encrypt(paramsMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
