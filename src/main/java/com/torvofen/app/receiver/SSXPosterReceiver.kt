/*
 * Handles poster broadcasts with two actions. A click action decodes a PosterBean from JSON in the
 * poster bundle and hands it to AppJumpHelper for navigation. A web-share action reads a
 * ShareContentBean, checks that WeChat is installed, builds a share link for the current
 * environment and opens a share dialog offering WeChat friends and moments.
 */
package com.torvofen.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.evdanix.library.share.ShareSdkUtil
import com.evdanix.library.share.selfshare.SelfPlatformConstants
import com.evdanix.library.share.selfshare.SelfShareBuilder
import com.evdanix.library.share.selfshare.SelfShareItem
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.model.ShareContentBean
import com.evdanix.tool_core.helper.ToastHelper
import com.google.gson.GsonBuilder
import com.torvofen.app.R
import com.torvofen.app.helper.AppJumpHelper
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.AppInfo

class SSXPosterReceiver : BroadcastReceiver() {
    private var posterBundle: Bundle? = null

    private var action: String? = null

    override fun onReceive(context: Context, intent: Intent?) {
        // When the intent is null, both fields keep the values from the previous broadcast on this
        // instance, so a stale action may still be handled.
        intent?.let {
            posterBundle = it.getBundleExtra("POSTER_BUNDLE_NAME")
            action = it.action
        }
        action?.let {
            if (it == "POSTER_CLICK_ACTION") {
                val json = posterBundle?.getString("POSTER_CLICK_DATA")
                // The bundle carries the clicked poster as a JSON string under POSTER_CLICK_DATA,
                // which is decoded before routing.
                val posterBean = GsonBuilder().create().fromJson<PosterBean>(json, PosterBean::class.java)
                AppJumpHelper.handlePosterClick(context, posterBean)
            } else if (it == "POSTER_WEB_SHARE_ACTION") {
                // The share payload comes as a Serializable extra on the intent itself, not from
                // the poster bundle.
                val shareContentBean = intent?.getSerializableExtra("POSTER_WEB_SHARE_DATA") as ShareContentBean
                // Sharing goes on only when the WeChat client is installed; otherwise a toast is
                // shown and nothing else happens.
                val isInstallWx = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").isWXAppInstalled
                if (!isInstallWx) {
                    ToastHelper.showMessage("\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef\u65b9\u53ef\u5206\u4eab\uff0c\u62b1\u6b49")
                } else {
                    // environment codes select the test, rd and release hosts
                    val shareUrl = when (AppInfo.getEnvironment()) {
                        127474 ->
                            "http://advert-test.example/app/ad/shareAd/"

                        193010 ->
                            "http://advert-rd.example/app/ad/shareAd/"

                        else ->
                            "https://advert.example/app/ad/shareAd/"
                    }
                    // The ad id is appended directly to the environment's base path, so an id of
                    // 42 on the release environment gives the release base followed by 42.
                    val url = shareUrl + shareContentBean.appAdManageId
                    // Two targets are offered, WeChat friends and moments, each paired with its
                    // ShareSDK platform name and icon drawable.
                    val selfShareList: MutableList<SelfShareItem> = ArrayList()
                    selfShareList.add(SelfShareItem("\u5fae\u4fe1\u597d\u53cb", SelfPlatformConstants.SELFPLATFORM_WX_ICON, Wechat.NAME, context.getDrawable(R.drawable.kjs_share_icon_weixin)))
                    selfShareList.add(SelfShareItem("\u670b\u53cb\u5708", SelfPlatformConstants.SELFPLATFORM_WXMENT_ICON, WechatMoments.NAME, context.getDrawable(R.drawable.kjs_share_icon_moments)))
                    val selfShareBuilder = SelfShareBuilder()
                        .withContentText(shareContentBean.txContent)
                        .withTitle(shareContentBean.txTitle)
                        .withShareUrl(url)
                        .withSharePlatforms(selfShareList)
                        .withLauncherResId(AppInfo.getLauncherResId())
                    ShareSdkUtil.showShareDialog(context, selfShareBuilder)
                }
            }
        }
    }


}
