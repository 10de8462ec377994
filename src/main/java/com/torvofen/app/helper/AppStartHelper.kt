/*
 * Bridges the Flutter UI and native Android code through the shared MethodChannel held in channel.
 * bindMethodChannel routes Flutter calls by method name to native screens, WeChat sharing and mini
 * programs, feedback, and the live and replay launchers. notifyLivingDetail, sendUserInfoToFlutter
 * and notifyLivingVodFinished send events the other way. channel must be assigned before any of
 * these are used, because each skips its work while it is null. startFlutterApp does work only on
 * its first call and schedules JPushSyncTask to apply push tags and the push alias. userInfoJson
 * turns the LoginInfo state into the JSON used by both the getUserInfo reply and the sendUserInfo
 * push.
 */
package com.torvofen.app.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import config.AppInfo
import common.DeviceUtils
import session.UserSession
import cn.jpush.android.api.JPushInterface
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.NetworkUtils
import com.evdanix.duiadown.DuiaDownData
import com.evdanix.library.share.ShareSdkUtil
import com.evdanix.library.share.selfshare.SelfPlatformConstants
import com.evdanix.library.share.selfshare.SelfShareBuilder
import com.evdanix.library.share.selfshare.SelfShareContentCustomizeCallback
import com.evdanix.library.share.selfshare.SelfShareItem
import com.evdanix.onlineconfig.api.OnlineConfigManager
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.ui.PosterNoticeListActivity
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.tool_core.helper.ApplicationsHelper2
import com.evdanix.tool_core.helper.SchemeHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.unique_id.DuiaUniqueID
import com.evdanix.videotransfer.VideoTransferHelper
import com.google.gson.Gson
import com.torvofen.app.R
import com.torvofen.app.bean.FlutterUserEntity
import com.torvofen.app.bean.PubicClassBean
import com.torvofen.app.bean.ShareBean
import com.torvofen.app.helper.login.LoginHelper
import com.torvofen.app.helper.login.LoginInfo
import com.torvofen.app.ui.AddCcDownActivity
import com.torvofen.app.ui.KjsFollowWxActivity
import com.torvofen.app.ui.KjsOrderFormListActivity
import com.torvofen.app.ui.KjsPayWebViewActivity
import com.torvofen.app.ui.KjsUserInfoActivity
import com.torvofen.app.ui.SettingActivity
import com.torvofen.app.utils.KjscUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import common.CommonUtils
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import java.util.Timer
import java.util.TimerTask
import app.bravatra.BravaTraDialog
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import vipdialog.BuyVipDialog

/**
 * As a Kotlin object this is one instance per process, so channel, started, poster and liveType
 * are shared by every caller.
 */
object AppStartHelper {
    /**
     * Assigned from outside; bindMethodChannel and all native-to-Flutter calls reach it through
     * safe calls.
     */
    var channel: MethodChannel? = null
    /**
     * Set by the first startFlutterApp call, so later calls neither log again nor schedule a
     * second push sync timer.
     */
    private var started = false

    /**
     * The share of the home's clickShare and of the course player's share button: without WeChat
     * only a toast; otherwise the share screen with WeChat and Moments, sharing the app's own link
     * when the share has none.
     */
    fun clickShare(context: Context, selfSharetApi: ShareBean?) {
        //初始化微信API  验证微信是否安装
        val weixinApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        val isInstall = weixinApi.isWXAppInstalled
        // When WeChat is not installed only the toast is shown: nothing is built, no EventBus
        // event is posted and no dialog opens.
        if (!isInstall) {
            ToastHelper.show("安装微信客户端方可分享，抱歉")
        } else {
            //初始化分享信息
            val shareItems: ArrayList<SelfShareItem> = ArrayList()
            // These empty defaults stay in place when the ShareBean is null, so the dialog then
            // carries only the fallback link, with a blank title and text.
            var shareTitle: String = ""
            var shareContent: String = ""
            var shareTitleQ: String = ""
            var shareContextQ: String = ""
            var linkUrl: String? = null
            var imgUrl: String? = null
            var from: Boolean? = null
            if (selfSharetApi == null) {
                // The fallback link is used only when the whole ShareBean is null; a non-null
                // ShareBean whose linkUrl is null passes null to withShareUrl.
                linkUrl = "http://android.myapp.com/myapp/detail.htm?apkName=com.torvofen.app"
            } else {
                selfSharetApi.let {
                    // The F fields feed the builder and are what every platform shares by default;
                    // the Q fields are applied only to Moments, in the callback below.
                    shareTitle = it.titleF ?: ""
                    shareContent = it.contentF ?: ""
                    shareTitleQ = it.titleQ ?: ""
                    shareContextQ = it.contentQ ?: ""
                    linkUrl = it.linkUrl
                    imgUrl = it.imgUrl
                    from = it.iconIsVip
                }
            }

            // The third argument is the ShareSDK platform name, which the customize callback
            // compares against to tell the two targets apart.
            shareItems.add(SelfShareItem("微信好友", SelfPlatformConstants.SELFPLATFORM_WX_ICON, Wechat.NAME, context.getDrawable(R.drawable.kjs_share_icon_weixin)))
            shareItems.add(SelfShareItem("朋友圈", SelfPlatformConstants.SELFPLATFORM_WXMENT_ICON, WechatMoments.NAME, context.getDrawable(R.drawable.kjs_share_icon_moments)))

            val builder = SelfShareBuilder()
                    .withContentText(shareContent)
                    .withTitle(shareTitle)
                    .withShareUrl(linkUrl)
                    .withImgUrl(imgUrl)
                    .withSharePlatforms(shareItems)
            builder.withLauncherResId(AppInfo.getLauncherResId())

            // Posts an empty String on the default EventBus before the dialog opens, so any
            // subscriber to String events receives it.
            EventBus.getDefault().post("")

            // Runs for the platform the user picks and changes the params only when that platform
            // is Moments. Other platforms keep the builder's F title and text.
            builder.withShareContentCustomizeCallback(object : SelfShareContentCustomizeCallback {
                override fun onShare(platform: Platform, paramsToShare: Platform.ShareParams) {
                    val name = platform.name
                    // The name check ignores case.
                    if (name.equals(WechatMoments.NAME, true)) {
                        paramsToShare.setTitle(shareTitleQ)
                        // For example, titleQ "A" with an empty contentQ shares title "A" and text
                        // "A", while a non-empty contentQ becomes the text.
                        if (shareContextQ.length > 0)
                            paramsToShare.setText(shareContextQ)
                        else
                            paramsToShare.setText(shareTitleQ)
                    }
                }
            })

            ShareSdkUtil.showShareDialog(context, builder)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun bindMethodChannel(context: Context) {
        //设置回调处理
        channel?.setMethodCallHandler { call, result ->
            try {
                Log.e("LG", "flutter通道" + call.method + "--" + call.arguments)
                // The arguments are turned into text and parsed by Gson into a ShareBean. The
                // result, which may be null, is then passed to clickShare.
                if (call.method == "clickShare") {
                    //解析数据
                    clickShare(context, Gson().fromJson(call.arguments.toString(), ShareBean::class.java))
                } else if (call.method == "getUserInfo") {
                    // Replies with a fresh JSON string, because userInfoJson is rebuilt on every
                    // access.
                    result.success(userInfoJson)
                } else if (call.method == "getAppInfo") {
                    // The cached value becomes true only when its text is "true" in any letter
                    // case; every other value gives false.
                    val cachedValue: String = OnlineConfigManager.getInstance().getCachedValue(context, "show_master_style_category").toBoolean().toString()
                    // env is always reported as release here, whatever AppInfo.getEnvCode()
                    // returns.
                    result.success(mapOf(
                            "env" to "release",
                            "showMasterStyleCategory" to cachedValue.toBoolean(),
                            "duiaUniqueID" to DuiaUniqueID.instance.uniqueID))
                } else if (call.method == "showToast") {
                    // The argument is cast directly, so a non-String argument throws into the
                    // outer catch and no toast appears.
                    ToastHelper.show(call.arguments as String)
                } else if (call.method == "goLogin") {
                    LoginHelper.instance.login()
                } else if (call.method == "buyVipDialog") {
                    showBuyVipDialog()
                } else if (call.method == "updateUserInfo") {
                    sendUserInfoToFlutter()
                } else if (call.method == "jumpToAccountSettings") {//账号设置
                    val gotoUserInfo = Intent(context, KjsUserInfoActivity::class.java)
                    context.startActivity(gotoUserInfo)
                } else if (call.method == "jumpToVipCenter") {//会员中心
                    val gotoMyVIP = Intent(context, KjsPayWebViewActivity::class.java)
                    context.startActivity(gotoMyVIP)
                } else if (call.method == "jumpToMessage") {//消息
                    // This is the only jump in the handler that adds FLAG_ACTIVITY_NEW_TASK, which
                    // Android requires when the context is not an Activity.
                    val gotoMyMessage = Intent(context, PosterNoticeListActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(gotoMyMessage)
                } else if (call.method == "jumpToZixun") {//跳转小程序
                    // Both mini program values come from cached online config. No request is sent
                    // when the id is empty, and an empty path leaves req.path unset.
                    val zxMiniWxPath = OnlineConfigManager.getInstance().getCachedValue(context, "kjs_zx_mini_wx_path").toString()
                    val zxMiniWxId = OnlineConfigManager.getInstance().getCachedValue(context, "kjs_zx_mini_wx_id").toString()
                    // WeChat presence is checked through ShareSDK's Wechat platform here, not
                    // through the WX API check that clickShare uses.
                    if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                        ToastHelper.show("微信未安装,请先安装微信")
                    } else {
                        if (zxMiniWxId.isNotEmpty()) {
                            //初始化微信API
                            val weixinApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
                            val req = WXLaunchMiniProgram.Req()
                            req.userName = zxMiniWxId

                            if (zxMiniWxPath.isNotEmpty()) {
                                // Builds a query with the user's mobile, the app type and the SKU,
                                // followed by fixed scene and position parameters.
                                val pathParams = "mobile=${UserSession.getMobile()}&appType=${AppInfo.getAppType()}&sku=${DeviceUtils.getSku(context)}" +
                                        "&sceneC=1&scene=home_page&position=c_jstczx_homeconsult&action=5&platform=1"
                                // Only the part after the last "/" is checked for "?". For
                                // example, "pages/home?a=1" gives "home?a=1", so the extra
                                // parameters are joined with "&". "pages/home" gives "home", so
                                // they are joined with "?".
                                val paramMark = zxMiniWxPath.substringAfterLast("/")
                                req.path = zxMiniWxPath + (if (paramMark.contains("?")) "&" else "?") + pathParams
                            }

                            // 258546: release environment -> release mini program, otherwise preview
                            if (AppInfo.getEnvCode() == 258546) {
                                req.miniprogramType = 0
                            } else {
                                req.miniprogramType = 2
                            }

                            // The request is sent only after userName, the optional path and
                            // miniprogramType have all been set.
                            weixinApi.sendReq(req)
                        }
                    }
                } else if (call.method == "jumpToMineDownload") {//缓存中心
                    // Opens a screen by a numeric scheme id that SchemeHelper resolves, with no
                    // extra data.
                    SchemeHelper.startScheme(61556, null)
                } else if (call.method == "jumpToMineOrder") {
                    val gotoMyOrderFrom = Intent(context, KjsOrderFormListActivity::class.java)
                    context.startActivity(gotoMyOrderFrom)
                } else if (call.method == "jumpToMineFeedback") {//反馈
                    // Without a network connection only the error toast appears and the feedback
                    // screen is not opened.
                    if (NetworkUtils.isConnected()) {
                        // A JSON or SDK error while attaching the extra info is only printed, and
                        // the feedback screen still opens afterwards.
                        try {
                            val extInfo = JSONObject()
                            // An empty nickname sends the app's default nickname without a userid.
                            // A non-empty nickname is sent together with the user id.
                            if (TextUtils.isEmpty(UserSession.getNickname())) {
                                extInfo.put("nickname", AppInfo.getDefaultNickname())
                            } else {
                                extInfo.put("nickname", UserSession.getNickname())
                                extInfo.put("userid", UserSession.getUserId())
                            }
                            FeedbackAPI.setAppExtInfo(extInfo)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        FeedbackAPI.openFeedbackActivity()
                    } else {
                        ToastHelper.show(context.getString(R.string.str_duia_tc_net_error_tip))
                    }
                } else if (call.method == "jumpToMineToRate") {//去评分
                    CommonUtils.openMarket(context, context.packageName)
                } else if (call.method == "jumpToMineWeixin") {//关注微信
                    val gotoWxFollow = Intent(context, KjsFollowWxActivity::class.java)
                    context.startActivity(gotoWxFollow)
                } else if (call.method == "jumpToMineSetting") {//设置
                    val gotoSetting = Intent(context, SettingActivity::class.java)
                    context.startActivity(gotoSetting)
                } else if (call.method == "toDownloadPage") {
                    // Only a String argument is accepted. It must be JSON with an integer
                    // courseId, otherwise JSONObject throws and the screen does not open.
                    if (call.arguments is String) {
                        val jsonObject = JSONObject(call.arguments.toString())
                        val intent = Intent(context, AddCcDownActivity::class.java)
                        intent.putExtra("classId", jsonObject.getInt("courseId"))
                        // downType 20 is the same value that jumpToRecord filters on when it looks
                        // for a finished local download.
                        intent.putExtra("downType", 20)
                        context.startActivity(intent)
                    }
                } else if (call.method == "onClickAppBanner") {
                    if (call.arguments is String) {
                        val posterBean =
                            Gson().fromJson(call.arguments.toString(), PosterBean::class.java)
                        // Gson returns null for a JSON null, so this check keeps handlePosterClick
                        // from receiving one.
                        if (posterBean != null) {
                            AppJumpHelper.handlePosterClick(context, posterBean)
                        }
                    }
                } else if (call.method == "jumpToLiving") {
                    val args = call.arguments
                    // Needs non-empty text, and every key read below must be present, because
                    // getInt and getString throw on a missing key and abort the launch.
                    if (args != null && !TextUtils.isEmpty(args.toString())) {
                        val jsonObject = JSONObject(call.arguments.toString())
                        val sectionId: Int = jsonObject.getInt("sectionId")
                        val courseId: Int = jsonObject.getInt("courseId")
                        val courseName: String = jsonObject.getString("courseName")
                        val teacherName: String = jsonObject.getString("teacherName")
                        val liveroomId: String = jsonObject.getString("liveroomId")
                        val teacherImg: String = jsonObject.getString("teacherHeadImg")
                        val coursePlanTime: String = jsonObject.getString("courseStartTime")
                        LiveRoomLauncher.launchLiving(sectionId, courseId, courseName, teacherName, liveroomId,
                                teacherImg, coursePlanTime)
                    }
                } else if (call.method == "jumpToPracticeCourseInfo") {
                    val args = call.arguments
                    // This branch validates the text with isValidJson before parsing, not just
                    // with an emptiness check.
                    if (args != null && CommonUtils.isValidJson(args.toString())) {
                        val jsonObject = JSONObject(call.arguments.toString())
                        VideoTransferHelper.getInstance().gotoVideoPlay(jsonObject.getLong("id"))
                    }
                } else if (call.method == "jumpToRecord") {
                    val args = call.arguments
                    if (args != null && !TextUtils.isEmpty(args.toString())) {
                        Log.e("LG", "record json =" + call.arguments)
                        val jsonObject = JSONObject(call.arguments.toString())
                        val sectionId: Int = jsonObject.getInt("sectionId")
                        val courseId: Int = jsonObject.getInt("courseId")
                        val courseName: String = jsonObject.getString("courseName")
                        val teacherName: String = jsonObject.getString("teacherName")
                        val liveroomId: String = jsonObject.getString("liveroomId")
                        val liveId: String = jsonObject.getString("liveId")
                        val recordId: String = jsonObject.getString("recordId")
                        val progress: Int = jsonObject.getInt("progress")
                        val teacherImg: String = jsonObject.getString("teacherHeadImg")
                        // Scans every download task for one with downType 20, status 12 and
                        // matching section and course ids. The first match's filePath goes to
                        // launchReplay, and null is passed when none matches. For example, with
                        // sectionId 5 and courseId 9, a task with those ids but a different status
                        // is skipped.
                        val downTaskEntitys: Map<String, DownTaskEntity> = DuiaDownData.getDownTasks()
                        var entity: DownTaskEntity? = null
                        for (downTaskEntity in downTaskEntitys.values) {
                            if (downTaskEntity.downType == 20 && downTaskEntity.status == 12 && downTaskEntity.sectionId.toInt() == sectionId && downTaskEntity.classID.toInt() == courseId) {
                                entity = downTaskEntity
                                break
                            }
                        }
                        LiveRoomLauncher.launchReplay(sectionId, courseId, courseName, teacherName, liveroomId,
                                liveId, recordId, entity?.filePath, progress, teacherImg)
                    }
                } else if (call.method == "showBravaTra") {
                    val args = call.arguments
                    // Copies the JSON fields into a PubicClassBean for the dialog. Every key is
                    // required, as in the live branch above.
                    if (args != null && !TextUtils.isEmpty(args.toString())) {
                        Log.e("LG", "record json =" + call.arguments)
                        val jsonObject = JSONObject(call.arguments.toString())
                        val sectionId: Int = jsonObject.getInt("sectionId")
                        val courseId: Int = jsonObject.getInt("courseId")
                        val courseName: String = jsonObject.getString("courseName")
                        val courseStartTime: String = jsonObject.getString("courseStartTime")
                        val courseEndTime: String = jsonObject.getString("courseEndTime")
                        val teacherName: String = jsonObject.getString("teacherName")
                        val liveroomId: String = jsonObject.getString("liveroomId")
                        // The subscribeNum value is read into isSubscription and stored back into
                        // subscribeNum.
                        val isSubscription: Int = jsonObject.getInt("subscribeNum")
                        val teacherImg: String = jsonObject.getString("teacherHeadImg")
                        Log.e("bravaTra", "[定时器]直播播放前20分钟，展示提醒弹窗")
                        val classBean = PubicClassBean()
                        classBean.sectionId = sectionId
                        classBean.courseId = courseId
                        classBean.courseName = courseName
                        classBean.courseStartTime = courseStartTime
                        classBean.courseEndTime = courseEndTime
                        classBean.teacherName = teacherName
                        classBean.liveroomId = liveroomId
                        classBean.subscribeNum = isSubscription
                        classBean.teacherHeadImg = teacherImg
                        // The dialog needs a FragmentActivity's fragment manager. If the top
                        // activity is of another type, or there is none, nothing is shown.
                        if (ActivityUtils.getTopActivity() is FragmentActivity) {
                            val dialog: BravaTraDialog = BravaTraDialog.show3((ActivityUtils.getTopActivity() as FragmentActivity).supportFragmentManager, classBean)
                            // On dismissal the listener only logs, and only when the dialog
                            // reports that it was clicked; it takes no other action.
                            dialog.setOnDismissListener(DialogInterface.OnDismissListener { di ->
                                //dismiss 状态是 弹窗是否被点击 或没有点击。
                                if (dialog.isClicked()) {
                                    Log.e("bravaTra", "[定时器]点击提醒弹窗进去")
                                }
                            })
                        }
                    }
                }
            } catch (t: Throwable) {
                Log.e("LG", t.message + "", t);
            }
        }
    }

    /**
     * Creates a separate channel on the engine's messenger that is independent of channel. It
     * handles only postCatchedException, whose argument text is reported to Umeng as an error with
     * the application context. Other method names are ignored.
     */
    fun registerExceptionChannel(flutterEngine: FlutterEngine, context: Context) {
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "com.kuaijishi.flutter/kjs_exception_channel").setMethodCallHandler { call, result ->
            try {
                Log.e("LG", "flutter_throw通道" + call.method + "--" + call.arguments)
                if (call.method == "postCatchedException") {
                    if (call.arguments.toString() != null) {
                        MobclickAgent.reportError(ApplicationsHelper2.getApplication(), call.arguments.toString())
                    }
                }
            } catch (t: Throwable) {
                Log.e("LG", t.message + "", t);
            }
        }
    }

    /**
     * Starts the screen behind a numeric scheme id from SchemeHelper, with no extra data.
     */
    fun openNativePage(context: Context) {
        val intent = SchemeHelper.createIntent(61593, null)
        context.startActivity(intent)
    }

    /**
     * Flutter receives a map that has the single key id.
     */
    fun notifyLivingDetail(id: Int) {
        Log.e("LG", "native->flutter通道jumpToLivingDetial--" + id)
        channel?.invokeMethod("jumpToLivingDetial", mapOf("id" to id))
    }

    fun syncPushSettings(context: Context) {
        // Tags are set only while the notice flag in MMKV is on, and the flag counts as on when it
        // was never written. When the flag is off, this method does not clear tags set earlier.
        val value: Boolean = MMKV.defaultMMKV().decodeBool("kjs_sp_notice", true)
        if (value) {
            val tagSet: MutableSet<String> = LinkedHashSet()
            //环境区分 (258546: release environment)
            if (AppInfo.getEnvCode() == 258546) {
                tagSet.add("PMSG_VIP0_" + DeviceUtils.getSku(context))
            } else {
                tagSet.add("PMSG_VIP0_" + DeviceUtils.getSku(context) + "_dev")
            }
            if (!tagSet.isEmpty())
                // The second argument is the JPush sequence number for the request, and alias
                // calls below use their own.
                JPushInterface.setTags(context, 27, tagSet)
        }

        if (LoginInfo.INSTANCE.isLoggedIn()) {
            // The alias is the lowercase MD5 hex of the login token plus an underscore and the
            // user id. For example, a hash "ab12…" with user 42 gives "ab12…_42". When logged out,
            // the alias is deleted under the same sequence number 1.
            var alias: String = EncryptUtils.encryptMD5ToString(LoginInfo.INSTANCE.loginToken).lowercase();

            alias += "_" + LoginInfo.INSTANCE.userId
            Log.e("jpush", "setAlias:$alias")
            JPushInterface.setAlias(context, 1, alias)
        } else {
            Log.e("jpush", "deleteAlias")
            JPushInterface.deleteAlias(context, 1)
        }
    }

    fun sendUserInfoToFlutter() {
        Log.e("LG", "native->flutter通道sendUserInfo")
        channel?.let {
            // Pushes the same JSON that getUserInfo returns, so Flutter sees changes without
            // having to ask.
            it.invokeMethod("sendUserInfo", userInfoJson)
        }
    }

    /**
     * Rebuilt on every access. Parts of LoginInfo that are missing leave their fields null, and
     * Gson leaves out null fields by default, so those keys are absent from the JSON.
     */
    val userInfoJson: String
        get() {
            val entity = FlutterUserEntity().apply {
                this.userId = LoginInfo.INSTANCE.userId
                this.token = LoginInfo.INSTANCE.loginToken
                this.mobile = LoginInfo.INSTANCE.frontUserInfo?.mobile
                this.userHeader = LoginInfo.INSTANCE.frontUserInfo?.headPortraitSmall
                this.nickname = LoginInfo.INSTANCE.frontUserInfo?.nickname
                this.vipType = LoginInfo.INSTANCE.userVip?.type
                this.vipDueTime = LoginInfo.INSTANCE.userVip?.endDate
                this.duiaUserId = LoginInfo.INSTANCE.loginEntity?.kjbUserBean?.duiaUserId
                this.duiaUserToken = LoginInfo.INSTANCE.loginEntity?.kjbUserBean?.token
            }
            return Gson().toJson(entity)
        }

    // 127474: test environment, 193010: rc environment
    val imgBaseUrl: String
        get() = when (AppInfo.getEnvCode()) {
            127474 -> "https://img.test.edu-platform.example"
            193010 -> "https://img.rd.edu-app.example"
            else -> "https://img.edu-app.example"
        }
    /**
     * Uses the same environment codes as imgBaseUrl; any other code, release included, gets the
     * last host.
     */
    val webBaseUrl: String
        get() = when (AppInfo.getEnvCode()) {
            127474 -> "https://web.test.edu-platform.example"
            193010 -> "https://www.rd.edu-app.example"
            else -> "https://www.edu-app.example"
        }

    /**
     * Only the first call does work: it logs the same start data that getAppInfo returns, as a
     * JSON string, and schedules the push sync.
     */
    fun startFlutterApp(context: Context) {
        if (!started) {
            Log.e("flutter", "(initXLog:${Thread.currentThread().getStackTrace()[2].getLineNumber()})")
            val cachedValue: String = OnlineConfigManager.getInstance().getCachedValue(context, "show_master_style_category").toBoolean().toString()
            Log.e("flutter", "(startApp:${Thread.currentThread().getStackTrace()[2].getLineNumber()}) " + KjscUtils.toLogMessage("{\"env\":\"release\",\"showMasterStyleCategory\":${cachedValue},\"duiaUniqueID\":\"${DuiaUniqueID.instance.uniqueID}\"}"))
            // A new Timer runs JPushSyncTask once after 3500 ms, so syncPushSettings runs on the
            // timer's background thread rather than the main thread.
            Timer().schedule(JPushSyncTask(context), 3500)
            started = true
        }
    }

    /**
     * Keeps the context passed to startFlutterApp until the timer fires, and then applies the push
     * tags and alias.
     */
    internal class JPushSyncTask(private val context: Context) : TimerTask() {
        override fun run() {
            syncPushSettings(context)
        }
    }


    var poster: PosterBean? = null
    var liveType: Int = 0
    /**
     * buyMode is true when the call comes from the channel. The dialog is shown only when the top
     * activity is a FragmentActivity, otherwise the call does nothing.
     */
    fun showBuyVipDialog(buyMode: Boolean = true) {
        val top: Activity? = ActivityUtils.getTopActivity()
        if (top is FragmentActivity)
            BuyVipDialog.newInstance(true, false, 17, buyMode).show(top.supportFragmentManager, null)
    }

    fun notifyLivingVodFinished(livingType: Int, sectionId: Int, courseId: Int) {
        // The course id is sent under the key couseId, so the receiving side must read it by that
        // spelling.
        channel?.invokeMethod("finishLivingVodPost", mapOf("livingType" to livingType, "sectionId" to sectionId, "couseId" to courseId))
    }
}
