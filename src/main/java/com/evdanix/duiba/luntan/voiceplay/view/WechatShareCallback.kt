/*
 * Rewrites the link for WeChat shares only, changing the "&isWeChat=0" query part of titleUrl to
 * "&isWeChat=1"; other platforms keep the link unchanged.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.wechat.friends.Wechat

internal class WechatShareCallback : ShareContentCustomizeCallback {
    override fun onShare(platform: Platform, paramsToShare: Platform.ShareParams) {
        if (platform.name == Wechat.NAME) {
            var url = paramsToShare.titleUrl
            url = url.replace("&isWeChat=0", "&isWeChat=1")
            paramsToShare.titleUrl = url
        }
    }
}
