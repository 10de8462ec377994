/*
 * Routes in-app jump requests and poster clicks to their screens. A string type picks the pay web
 * page, a live room, a live detail or a video; a poster's numeric jumpType and JSON jumpParam pick
 * a web view, a scheme request, a WeChat mini program or a nested jumpByType call (type 18). A
 * live-room id reaches openSectionRelevant, which fetches the section on an IO thread and hands
 * the response to LivingCcObserver on the main thread. That observer then calls LiveRoomLauncher's
 * live or replay entry point.
 */
package com.torvofen.app.helper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.evdanix.posters.model.FlutterClickEvent
import com.evdanix.posters.model.PosterBean
import com.evdanix.tool_core.helper.EventBusHelper
import com.evdanix.tool_core.helper.SchemeHelper
import com.evdanix.tool_core.helper.ServerUrls
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.videotransfer.VideoTransferHelper
import com.torvofen.app.bean.LivingCcEntity
import com.torvofen.app.helper.login.LoginHelper
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.KjsResource
import com.torvofen.app.net.RetrofitUtil
import com.torvofen.app.ui.KjsPayWebViewActivity
import com.torvofen.app.ui.NormalWebViewActivity
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.AppInfo
import common.DeviceUtils
import session.UserSession
import utils.AppMarketUtils
import utils.DateUtils
import org.json.JSONObject

object AppJumpHelper {

    /**
     * Checks in order: exact "vipCenter", then whether the text contains "jumpLiving@",
     * "liveDetail@" or "videoPlay@". The id is whatever follows the last '@', so "jumpLiving@123"
     * yields 123. An empty id or an unmatched type does nothing.
     */
    fun jumpByType(context: Context, type: String) {

        if (type == "vipCenter") {
            context.startActivity(
                Intent(
                    context,
                    KjsPayWebViewActivity::class.java
                )
            )
        } else if (type.contains("jumpLiving@")) {
            // Logged-out users go to one-key login carrying the id. Logged-in users without live
            // permission are offered the vip dialog, as after a login that carried the id.
            val liveId = type.substringAfterLast("@")
            if (liveId.isNotEmpty()) {
                if (UserSession.isLogin()) {
                    if (UserSession.hasLivePermission()) {
                        openSectionRelevant(Integer.parseInt(liveId))
                    } else {
                        AppStartHelper.showBuyVipDialog()
                    }
                } else {
                    LoginHelper.instance.startOneKeyLogin(Integer.parseInt(liveId))
                }
            }
        } else if (type.contains("liveDetail@")) {
            val liveId = type.substringAfterLast("@")
            if (liveId.isNotEmpty()) {
                //当为直播详情
                try {
                    // A non-numeric id is caught here, so neither the detail notification nor the
                    // FlutterClickEvent is posted.
                    AppStartHelper.notifyLivingDetail(Integer.parseInt(liveId))
                    EventBusHelper.post(FlutterClickEvent())
                } catch (e: NumberFormatException) {
                }
            }
        } else if (type.contains("videoPlay@")) {
            val liveId = type.substringAfterLast("@")
            if (liveId.isNotEmpty()) {
                // Video ids are parsed as Long, so this branch accepts ids larger than the Int
                // range used by the other branches.
                VideoTransferHelper.getInstance().gotoVideoPlay(liveId.toLong())
            }
        }
    }

    /**
     * 分享微信小程序
     */
    fun openMiniProgramShared(
        context: Context?,
        path: String,
        originalId: String?
    ) {
        // Always asks launchMiniProgram to append the device and session query parameters to the
        // path.
        launchMiniProgram(context, path, originalId, true)
    }

    /**
     * Falls back to the default original id when originalId is empty. Leaves req.path unset when
     * path is empty, even if isAddSkuIdAndSkuName is true.
     */
    fun launchMiniProgram(
        context: Context?, path: String, originalId: String?,
        isAddSkuIdAndSkuName: Boolean
    ) {
        // Returns with a toast before any request is built when ShareSDK reports the WeChat client
        // as not valid.
        if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid) {
            ToastHelper.showToast("微信未安装,请先安装微信")
            return
        }
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = if (!AppMarketUtils.isNotEmpty(originalId)) "YOUR_MINI_PROGRAM_ORIGINAL_ID" else originalId
        if (AppMarketUtils.isNotEmpty(path)) {
            if (isAddSkuIdAndSkuName) {
                // Produces a query such as
                // skuId=5&platform=1&appType=2&shareUserId=42&collegeId=7&d_t=…&subId=9 from the
                // device settings and the user session.
                var pathForDc = "skuId=" + DeviceUtils.getSkuId(context) + "&platform=1" + "&appType=" + AppInfo.getAppType()
                pathForDc = pathForDc + "&shareUserId=" + UserSession.getUserId()
                pathForDc += "&collegeId=" + DeviceUtils.getCollegeId(context)
                    .toString() + "&d_t=" + UserSession.getDt()
                pathForDc += "&subId=" + DeviceUtils.getSubjectId(
                    context,
                    DeviceUtils.getSkuId(context),
                )
                // Only the last path segment is checked for '?'. "pages/a?x=1" gets "&" plus the
                // parameters, while "pages/a" gets "?" plus the parameters, so an existing query
                // is extended rather than given a second '?'.
                val substring = path.substringAfterLast("/")
                if (substring.contains("?")) {
                    req.path = "$path&$pathForDc"
                } else {
                    req.path = "$path?$pathForDc"
                }
            } else {
                req.path = path
            }
        }
        // In the WeChat SDK, type 0 launches the release build and 2 the preview build. Only app
        // id 258546 gets the release build.
        if (AppInfo.getAppId() == 258546) {
            req.miniprogramType = 0
        } else {
            req.miniprogramType = 2
        }
        api.sendReq(req)
    }

    /**
     * App 跳转
     *
     */
    fun handlePosterClick(context: Context, posterBean: PosterBean) {
        Log.e("LG","广告点击"+posterBean.jumpType)
        // jumpParam must be valid JSON. JSONObject throws JSONException otherwise, and nothing in
        // this method catches it.
        val jsonObject = JSONObject(posterBean.jumpParam)
        var intent = Intent()
        var url = jsonObject.optString("param")
        // Only a non-empty param containing "http" is kept. Anything else falls back to the
        // server's message view page for this poster id, so the web-view types always receive a
        // URL.
        url = if (AppMarketUtils.isNotEmpty(url) && url.contains("http")) {
            url
        } else {
            ServerUrls.getKetangServerUrl() + "appJpushMessage/view/?id=" + posterBean.id
        }

        // Types 1, 2 and 4 differ only in extras: 1 and 4 add title and isShowZX, and 4 turns
        // sharing off. NEW_TASK lets a non-activity context start these screens.
        when (posterBean.jumpType) {

            //网页链接跳转
            1 -> {
                intent = Intent(context, NormalWebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", posterBean.title)
                intent.putExtra("isShowZX", false)
                intent.putExtra("sharePicUrl", posterBean.imgUrl)
                intent.putExtra("isShare", true)
                intent.putExtra("ShareType", 6)
                intent.putExtra("goMain", false)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }

            //分享网页
            2 -> {
                intent = Intent(context, NormalWebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("sharePicUrl", posterBean.imgUrl)
                intent.putExtra("isShare", true)
                intent.putExtra("ShareType", 6)
                intent.putExtra("goMain", false)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }

            3 -> {
                // Logged-in users get the same shareable web view as type 2. Logged-out users are
                // sent through the scheme router with a webview task carrying the URL and image
                // instead.
                if (UserSession.isLogin()) {//已登录
                    intent = Intent(context, NormalWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("sharePicUrl", posterBean.imgUrl)
                    intent.putExtra("isShare", true)
                    intent.putExtra("ShareType", 6)
                    intent.putExtra("goMain", false)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                } else {
                    val bundleGotoWebV = Bundle()
                    bundleGotoWebV.putString("type", "duiaapp")
                    bundleGotoWebV.putString("task", "webview")
                    bundleGotoWebV.putString("taskurl", url)
                    bundleGotoWebV.putString("taskimage", posterBean.imgUrl)
                    SchemeHelper.startScheme(61591, bundleGotoWebV)
                }
            }

            //小程序
            17 -> {
                if (UserSession.isLogin()) {//已登录
                    // Uses the raw param as the mini program path rather than the http-checked
                    // url, together with originalId from the same JSON. Logged-out users only get
                    // a toast and a scheme request with task "finish".
                    val param = jsonObject.optString("param")
                    val originalId = jsonObject.optString("originalId")
                    openMiniProgramShared(context, param, originalId)
                } else {
                    ToastHelper.showToast("请先登录再尝试")
                    val bundleGotoWebV = Bundle()
                    bundleGotoWebV.putString("type", "duiaapp")
                    bundleGotoWebV.putString("task", "finish")
                    SchemeHelper.startScheme(61591, bundleGotoWebV)
                }
            }

            4 -> {
                intent = Intent(context, NormalWebViewActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", posterBean.title)
                intent.putExtra("isShowZX", false)
                intent.putExtra("sharePicUrl", posterBean.imgUrl)
                intent.putExtra("isShare", false)
                intent.putExtra("ShareType", 6)
                intent.putExtra("goMain", false)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
            //App 内 跳转各页面
            18 -> {
                // The param is treated as a jumpByType string such as "videoPlay@12", so a poster
                // can reach any jumpByType target.
                val param = jsonObject.optString("param")
                jumpByType(context, param)
            }
            else -> {}
        }
    }

    /**
     * Decides between live and replay from the section response. Live is chosen when type is 1 and
     * the server time is before endTime; every other case goes to replay. A status other than 1,
     * or null data, opens nothing.
     */
    private class LivingCcObserver : KjsHttpObserver<LivingCcEntity>() {
        override fun onResponse(resource: KjsResource<LivingCcEntity?>?) {
            if (resource?.status == 1) {
                val data = resource.data ?: return
                val systemTime = data.systemTime
                val endTime = data.endTime
                var isTimeAvailable: Boolean? = null
                if (systemTime != null) {
                    // systemTime is in seconds. For example, 1700000000 becomes 1700000000000 ms
                    // and is compared with endTime parsed as yyyy-MM-dd HH:mm:ss. A null
                    // systemTime leaves the flag null, which forces the replay branch.
                    isTimeAvailable = (systemTime?.toLong()!! * 1000) < DateUtils.toMillis(
                        endTime,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                }
                // 获取当前状态
                if (resource.data?.type == 1 && isTimeAvailable == true) {
                    val sectionName = resource.data?.sectionName
                    val teacherName = resource.data?.teacherName
                    val vodccLiveId = resource.data?.liveRoomId
                    // A live room needs a non-empty section name, teacher name and room id.
                    // Without them this branch returns silently.
                    if (sectionName.isNullOrEmpty() || teacherName.isNullOrEmpty() || vodccLiveId.isNullOrEmpty()) {
                        return
                    }
                    // endTime is reformatted to HH:mm and passed as launchLiving's startTime; for
                    // example, an endTime ending in 20:30:00 becomes "20:30".
                    LiveRoomLauncher.launchLiving(
                        resource.data?.sectionId!!,
                        resource.data?.courseId!!,
                        sectionName,
                        teacherName,
                        vodccLiveId,
                        resource.data?.verticalPhoto,
                        DateUtils.formatMillis(
                            DateUtils.toMillis(endTime, "yyyy-MM-dd HH:mm:ss"),
                            "HH:mm"
                        )
                    )
                } else {
                    val sectionName = resource.data?.sectionName
                    val teacherName = resource.data?.teacherName
                    val vodccLiveId = resource.data?.liveRoomId
                    val vodccRecordId = resource.data?.livePlaybackId
                    // Replay also needs a playback id. While any of the four values is empty, the
                    // user is told the replay is still being generated.
                    if (sectionName.isNullOrEmpty() || teacherName.isNullOrEmpty() || vodccLiveId.isNullOrEmpty() || vodccRecordId.isNullOrEmpty()) {
                        ToastHelper.showToast("回放生成中")
                        return
                    }
                    // A liveId that AppMarketUtils does not accept as non-empty is replaced with
                    // "" before being passed as launchReplay's vodccLiveId.
                    val liveId = if (AppMarketUtils.isNotEmpty(resource.data?.liveId))
                        resource.data?.liveId
                    else ""
                    // Passes no file path and progress 0, so launchReplay takes its branch without
                    // a local file.
                    LiveRoomLauncher.launchReplay(
                        resource.data?.sectionId!!,
                        resource.data?.courseId!!,
                        sectionName,
                        teacherName,
                        vodccLiveId,
                        liveId,
                        vodccRecordId,
                        null,
                        0,
                        resource.data?.verticalPhoto
                    )
                }
            }
        }

    }

    fun openSectionRelevant(sectionId: Int) {
        RetrofitUtil.getService().getSectionRelevant(sectionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LivingCcObserver())
        // liveType is set right after subscribing, without waiting for the response.
        AppStartHelper.liveType = 0

    }
}
