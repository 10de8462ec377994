/*
 * Uploads a profile image as a multipart form and updates user info, each run on an IO thread with
 * the result delivered on the main thread. The upload goes to a host chosen by baseUrl, while the
 * update uses RetrofitUtil's default service and the stored login token.
 */
package app.account.api

import com.torvofen.app.bean.LogininfoEntity
import com.torvofen.app.helper.login.LoginInfo
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.RetrofitUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import config.AppInfo

import java.io.File
import java.util.HashMap

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UserApi {

    /**
     * Maps AppInfo.env() to a host: the two listed codes each pick their own host, and any other
     * value falls through to the default one.
     */
    private fun baseUrl(): String {
        return when (AppInfo.env()) {
            127474 -> "https://api-test.service.example"
            193010 -> "https://api-rd.service.example"
            else -> "https://api.service.example"
        }
    }

    fun uploadHeadImage(file: File, observer: KjsHttpObserver<String>) {
        val multipartBody: MultipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("moduleName", "user")
            .addFormDataPart("businessName", "headImg")
            .addFormDataPart("needImgDomain", "false")
            .addFormDataPart("file", file.name, file.asRequestBody("image/png".toMediaTypeOrNull()))
            .build()

        RetrofitUtil.getService(baseUrl())
            .uploadFile(multipartBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

    fun updateUserInfo(map: HashMap<String, Any>, observer: KjsHttpObserver<LogininfoEntity.FrontUserInfoRspBean>) {
        RetrofitUtil.getService().userInfoUpdate(LoginInfo.INSTANCE.loginToken.toString(), map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}
