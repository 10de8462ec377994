/*
 * Each public check names one package and delegates to isInstalled. That method asks the
 * PackageManager for the package's info and turns NameNotFoundException into false.
 */
package com.evdanix.library.share;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查分享平台的客户端是否已安装
 */
public class PlatformAppChecker {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static boolean isWechatInstalled(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, QQ_PACKAGE);
    }

    public static boolean isWeiboInstalled(Context context) {
        return isInstalled(context, WEIBO_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        // A null context counts as not installed instead of failing.
        if (context == null) {
            return false;
        }
        try {
            // Flags 0 asks for basic info only; the result is discarded, and success alone means
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
