package com.evdanix.video.utils;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Whether the device has a connected network; sharing a course page to WeChat.
 */
public class NetworkUtil {

    /** What share posts to the handler when WeChat is missing (or too old to share). */
    public static final int MSG_NO_WECHAT = 2184;

    public static boolean isConnected(Context context) {
        return SSXUtils.hasNetWorkConection(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return SSXUtils.hasNetWorkConection(context);
    }

    /** Shares the page at url with the given title to WeChat friends through ShareSDK. */
    public static void share(Context context, String title, String url, Handler handler) {
        ShareSDK.initSDK(context);
        Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);
        if (wechat == null || !wechat.isClientValid()) {
            handler.sendEmptyMessage(MSG_NO_WECHAT);
            return;
        }
        Wechat.ShareParams params = new Wechat.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(title);
        params.setUrl(url);
        wechat.share(params);
    }
}
