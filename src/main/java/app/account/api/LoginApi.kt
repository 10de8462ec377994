/*
 * Sends the login-by-SMS-code and code-request calls. Each packs its parameters into a map, passes
 * it through RSAUtils.encrypt and delivers the result on the main thread to a KjsHttpObserver.
 * Neither call takes a login token, so both can run before the user is signed in.
 */
package app.account.api

import com.torvofen.app.bean.LogininfoEntity
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.RSAUtils
import com.torvofen.app.net.RetrofitUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import config.AppInfo

import java.util.HashMap

class LoginApi {

    @Throws(Exception::class)
    fun loginByCode(mobile: String, code: String, observer: KjsHttpObserver<LogininfoEntity>) {
        val paramsMap: HashMap<String, Any> = HashMap()
        paramsMap["mobile"] = mobile
        paramsMap["code"] = code
        paramsMap["deviceId"] = AppInfo.deviceId()
        paramsMap["clientType"] = 1

        // Client details are nested as a map under extendParam, and deviceId is sent twice: at the
        // top level and here as idfaOrImei.
        val extendParam: MutableMap<String, Any> = HashMap()
        extendParam["channel"] = AppInfo.channel()
        extendParam["idfaOrImei"] = AppInfo.deviceId()
        extendParam["appTerminal"] = 1
        extendParam["version"] = AppInfo.versionName()

        paramsMap["extendParam"] = extendParam

        RetrofitUtil.getService()
            .loginCode(RSAUtils.encrypt(paramsMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    /**
     * 获取手机验证码
     *
     * @param mobile     手机号码
     */
    fun sendLoginSms(
        mobile: String,
        sendType: Int,
        observer: KjsHttpObserver<String>
    ) {
        // This builds the same map as AccountApi.sendCode and hits the same sendCode endpoint;
        // only the order in which the keys are inserted differs.
        val paramsMap: HashMap<String, Any> = HashMap()
        paramsMap["mobile"] = mobile
        paramsMap["sendType"] = sendType
        RetrofitUtil.getService()
            .sendCode(RSAUtils.encrypt(paramsMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
