/*
 * Handles login and live-room broadcasts, returning early for a null intent or an empty action. An
 * action equal to the package name plus ".loginSuccess" is logged and triggers
 * UserSession.onLoginSuccess. Other actions are matched against fixed strings. The three share
 * actions pass the intent and a platform name to APPReflect.onLivingShare, then report task
 * completion for the current user. The exit and replay actions read watchProgress and isFinish,
 * with -1 as the default.
 */
package com.torvofen.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.tool_core.helper.ToastHelper;
import com.tencent.mars.xlog.Log;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import session.UserSession;

public class LivingReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }


        // The login action depends on the running app's package name; for example, a package "a.b"
        // gives "a.b.loginSuccess".
        String aPackage = ApplicationsHelper2.getApplication().getPackageName();
        String loginSuccessAction = aPackage + ".loginSuccess";

        intent.getStringExtra("show_Type");//日志上传

        intent.getStringExtra("screen_Type"); //日志上传
        intent.getStringExtra("location");         //日志上传
        if (intent.getAction().equals(loginSuccessAction)) {
            // The log records a line number taken from the current thread's stack trace.
            Log.e("onReceive>>[context, intent]>>登陆成功", "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            UserSession.onLoginSuccess();
        } else {
            // Actions that match no case are ignored.
            switch (intent.getAction()) {
                case "duia.living.outside.SHARE_SINA":
                    //新浪微博分享
                    if (!ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid()) {
                        ToastHelper.showMessage("新浪微博未安装,请先安装");
                        return;
                    }
                    APPReflect.onLivingShare(intent, SinaWeibo.NAME);
                    // Task completion is reported only after the share call returns, with the same
                    // arguments for all three share actions.
                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, 0);
                    break;
                case "duia.living.outside.SHARE_FRIENDCIRCLE":
                    //微信朋友圈分享
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    // Sharing to Moments requires the WeChat app; otherwise a toast is shown and
                    // nothing else happens.
                    if (!wxApi.isWXAppInstalled()) {
                        ToastHelper.showMessage("安装微信客户端方可分享，抱歉");
                        return;
                    }
                    APPReflect.onLivingShare(intent, WechatMoments.NAME);
                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, 0);
                    break;
                case "duia.living.outside.SHARE_QQ":
                    // QQ sharing skips any client check before sharing.
                    APPReflect.onLivingShare(intent, QQ.NAME);
                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 4, 0);
                    break;
                case "duia.living.outside.SEEOUT_LIVING":
                    //退出直播间
                    int watchProgress = intent.getIntExtra("watchProgress", -1);
                    int isFinish = intent.getIntExtra("isFinish", -1);
                    break;
                case "duia.living.outside.SEEOUT_RECORD":
                    //回放观看
                    watchProgress = intent.getIntExtra("watchProgress", -1);
                    isFinish = intent.getIntExtra("isFinish", -1);

                    break;
            }
        }


    }
}
