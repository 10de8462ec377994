/*
 * Fetches posters for a display area and position, and dispatches poster clicks. It also sends
 * signed statistics reports. Each network call is built through PosterHelper, runs on the RxJava
 * io scheduler, and delivers its result on the Android main thread. loadPosters wraps
 * requestPosters: it stamps the requested position onto each bean and filters the beans by the
 * current login state before calling onSuccess. jumpToPoster handles some jump types in place and
 * hands every other type to the host app through a local broadcast.
 */
package poster

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.net.PosterHelper
import com.evdanix.posters.ui.PosterHtmlActivity
import com.google.gson.GsonBuilder
import config.AppInfo
import common.DeviceUtils
import session.UserSession
import io.reactivex.functions.Consumer
import encrypt.EncryptUtils
import org.json.JSONObject
import common.SystemUtils

// 公用方法/帮助类
object PosterUtil {
    /**
     * 根据不同的条件和position，加载对应的海报
     * context 上下文
     * position 显示的位置
     * onSuccess 成功加载海报时的回调
     * onError 加载海报失败的回调
     */
    fun loadPosters(context: Context, displayArea: String, position: Int,
                    onSuccess: (List<PosterBean>) -> Unit, onError: (String) -> Unit) {
        requestPosters(context, displayArea, position, Consumer {
            // When resInfo is null, neither onSuccess nor onError is called.
            it.resInfo?.let { res ->
                for (posterBean in res) {
                    // The beans are modified in place before filtering, so every delivered bean
                    // carries the position that was requested.
                    posterBean.position = position
                }
                var result: MutableList<PosterBean>? = null
                // Logged-in users lose posters whose loginStatus is 1, and logged-out users lose
                // those whose loginStatus is 2. Any other loginStatus value is kept in both cases.
                if (UserSession.isLogin()) {
                    result = ArrayList<PosterBean>()
                    for (posterBean in res) {
                        if (posterBean.loginStatus != 1) {
                            result.add(posterBean)
                        }
                    }
                } else if (!UserSession.isLogin()) {
                    result = ArrayList<PosterBean>()
                    for (posterBean in res) {
                        if (posterBean.loginStatus != 2) {
                            result.add(posterBean)
                        }
                    }
                }
                result?.let {
                    onSuccess(it)
                }
            }
        }, Consumer {
            // An error with a null message is dropped, so the caller receives no callback at all.
            it.message?.let {
                onError(it)
            }
        })
    }
    /**
     * 根据不同的条件，加载对应的海报
     */
    @SuppressLint("CheckResult")
    fun requestPosters(context: Context, displayArea: String, position: Int,
                       onNext: Consumer<BaseModel<List<PosterBean>>>, onError: Consumer<in Throwable>) {
        // Screen width is truncated to Int. The last argument is 2 for VIP users and 1 otherwise.
        val sub = PosterHelper.makeRequest().getPosterByPosition(AppInfo.getAppId(),
                displayArea,
                position, DeviceUtils.getScreenWidth(context).toInt(), 1, if (UserSession.isVip()) 2 else 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(onNext, onError)
        sub.isDisposed
    }

    /**
     * 跳转到海报
     * context 上下文
     * posterBean 海报数据
     */
    fun jumpToPoster(context: Context, posterBean: PosterBean?) {
        posterBean?.let {
            // A getJumpParam value that is not JSON object text is treated as an empty object.
            val json = try { JSONObject(it.getJumpParam()) } catch (e: Exception) { JSONObject() }
            // Types 19 and 21 open PosterHtmlActivity with the same arguments. Type 20 does
            // nothing. Every other type is broadcast.
            when (it.getJumpType()) {
                19 -> {
                    PosterHtmlActivity.start(context, it.getJumpType(), it.getTopTitle(), json.optString("param"), it.appAdManageId)
                }
                20 -> {
                }
                21 -> {
                    PosterHtmlActivity.start(context, it.getJumpType(), it.getTopTitle(), json.optString("param"), it.appAdManageId)
                }
                // 跳转到哪里都将通过通信交给宿主app自己进行处理
                else -> {
                    // Receivers must register with this process's LocalBroadcastManager for
                    // "POSTER_CLICK_ACTION". The Bundle stored under "POSTER_BUNDLE_NAME" holds
                    // the bean's Gson JSON under "POSTER_CLICK_DATA".
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("POSTER_CLICK_ACTION").apply {
                        var bundle = Bundle()
                        bundle.putString("POSTER_CLICK_DATA", GsonBuilder().create().toJson(posterBean, PosterBean::class.java))
                        putExtra("POSTER_BUNDLE_NAME", bundle)
                    })
                }
            }
        }
    }

    /**
     * 上报点击消息条、帖子统计数据
     *
     * @param context 上下文
     * @param posterId 海报id
     */
    @SuppressLint("CheckResult")
    fun reportNoticeStatistics(context: Context, posterId: Int, type: Int) {
        // The sign is computed from the app secret joined with the current milliseconds. That
        // timestamp is not among the request arguments.
        val sign = EncryptUtils.encrypt(AppInfo.getSecret() + System.currentTimeMillis().toString())
        // The response is ignored and errors are only printed. The user id is converted to Int
        // before sending.
        val disposable = PosterHelper.makeRequest()
                .posterNoticeStatistics(AppInfo.getAppId(), SystemUtils.getDeviceId(),
                        posterId, DeviceUtils.getScreenWidth(context).toInt(), type, UserSession.getUserId().toInt(), sign)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe({

                }, { it.printStackTrace() })
        disposable.isDisposed
    }

    /**
     * 上报点击海报统计数据
     *
     * @param context 上下文
     * @param posterId 海报id
     */
    @SuppressLint("CheckResult")
    fun reportAdPositionStatistics(context: Context, posterId: Int, type: Int) {
        val sign = EncryptUtils.encrypt(AppInfo.getSecret() + System.currentTimeMillis().toString())
        // This call takes the same argument order as posterNoticeStatistics: poster id, then
        // screen width.
        val disposable = PosterHelper.makeRequest()
                .posterAdPositionStatistics(AppInfo.getAppId(), SystemUtils.getDeviceId(),
                        posterId, DeviceUtils.getScreenWidth(context).toInt(), type, UserSession.getUserId().toInt(), sign)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe({

                }, { it.printStackTrace() })
        disposable.isDisposed
    }

    /**
     * 开屏页跳转时的统计
     *
     * @param context 上下文
     * @param startupId 开屏页海报Id
     */
    @SuppressLint("CheckResult")
    fun reportStartupStatistics(context: Context, startupId: Int, type: Int) {
        val sign = EncryptUtils.encrypt(AppInfo.getSecret() + System.currentTimeMillis().toString())
        // Unlike the two calls above, the screen width comes before startupId here.
        val disposable = PosterHelper.makeRequest()
                .startupPageStatistics(AppInfo.getAppId(), SystemUtils.getDeviceId(),
                        DeviceUtils.getScreenWidth(context).toInt(), startupId, type, UserSession.getUserId().toInt(), sign)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe({
                }, { it.printStackTrace() })
        disposable.isDisposed
    }
}
