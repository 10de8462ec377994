/*
 * Adjusts share content per platform. For WeChat only, it rewrites every &isWeChat=0 in titleUrl
 * to &isWeChat=1, and other platforms' parameters stay untouched.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback
import cn.sharesdk.wechat.friends.Wechat

/**
 * 分享到微信时将 titleUrl 中的 isWeChat 参数改为 1
 */
internal object WechatShareCallback : ShareContentCustomizeCallback {

    override fun onShare(platform: Platform, params: Platform.ShareParams) {
        //微信分享
        if (platform.name == Wechat.NAME) {
            params.titleUrl = params.titleUrl.replace("&isWeChat=0", "&isWeChat=1")
        }
    }

}
