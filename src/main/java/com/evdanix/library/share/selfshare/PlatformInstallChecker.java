/*
 * Maps a ShareSDK platform name to the client app it needs and checks whether that app is
 * installed. When the app is missing it shows a centered toast naming the missing client. The
 * three WeChat variants share one check, QQ and QZone share another, and SinaWeibo has its own.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.PlatformAppChecker;
import com.evdanix.library.share.ToastUtil2;

/**
 * 平台是否被安装了
 */
public class PlatformInstallChecker {

    /**
     * platName must not be null, because equals is called on it directly.
     */
    public boolean isPlatformInstalled(Context context, String platName) {
        if (
                platName.equals(Wechat.NAME) ||
                        platName.equals(WechatFavorite.NAME) ||
                        platName.equals(WechatMoments.NAME)
                ) {
            if (!PlatformAppChecker.isWechatInstalled(context)) {
                ToastUtil2.showCenterMessage("微信未安装，请先安装微信客户端");
                return false;
            } else {
                return true;
            }

        } else if (
                platName.equals(QQ.NAME) ||
                        platName.equals(QZone.NAME)
                ) {
            if (!PlatformAppChecker.isQQInstalled(context)) {
                ToastUtil2.showCenterMessage("QQ未安装，请先安装QQ客户端");
                return false;
            } else {
                return true;
            }
        } else if (platName.equals(SinaWeibo.NAME)) {
            if (!PlatformAppChecker.isWeiboInstalled(context)) {
                ToastUtil2.showCenterMessage("新浪微博未安装，请先安装新浪微博客户端");
                return false;
            } else {
                return true;
            }
        }
        // Any name other than these six falls through to false without a toast, so ShareActivity
        // silently ignores a tap on such an item.
        return false;
    }
}
