/*
 * JPush receiver. It logs alias and tag operation results by error code. When a notification
 * arrives, its extras are parsed as JSON and a "single_login" type shows the single-login dialog.
 * When a notification is opened and its extras carry "ad" without "type", the nested ad JSON
 * supplies an id. That id either fetches a poster notice while the app is in the foreground or
 * opens the native start page. Any failure while handling an opened notification also falls back
 * to the start page.
 */
package com.torvofen.app.receiver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.torvofen.app.helper.AppStartHelper;
import com.torvofen.app.helper.login.LoginHelper;

import poster.PosterNotice;

public class PushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // An error code of 0 means the alias operation succeeded; any other value is logged with
        // the code.
        if (jPushMessage.getErrorCode() == 0) {
            Log.i("jpush", "id:" + jPushMessage + " Alias设置成功");
        } else {
            Log.e("jpush", "id:" + jPushMessage + " Alias设置失败,ErrorCode: " + jPushMessage.getErrorCode());
        }

    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Same success rule as for aliases, but this callback does not call the superclass.
        if (jPushMessage.getErrorCode() == 0) {
            Log.i("jpush", "id:" + jPushMessage + " Tag设置成功");
        } else {
            Log.e("jpush", "id:" + jPushMessage + " Tag设置失败,ErrorCode: " + jPushMessage.getErrorCode());
        }
    }


    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        //收到广告消息


        try {
            int id = notificationMessage.notificationId;
            Gson gson = new Gson();

            String extra = notificationMessage.notificationExtras;
            // Null or empty extras are logged and ignored.
            if (TextUtils.isEmpty(extra)) {
                Log.e("jpush", "onNotifyMessageArrived with empty extras");
                return;
            }
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(extra);
            // "type" is checked before "ad", so extras containing both keys take only the type
            // branch.
            if (jsonObject.containsKey("type")) {
                String type = jsonObject.getString("type");
                if ("single_login".equals(type)) {
                    LoginHelper.Companion.getInstance().showSingleLoginDialog();
                }
            } else if (jsonObject.containsKey("ad")) {

            }
        } catch (Exception e) {
            // Parse errors are logged and swallowed, so a bad payload never reaches the push SDK.
            Log.e("jpush", "onNotifyMessageArrived failed to parse extras", e);
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        try {
            String extra = notificationMessage.notificationExtras;
            if (TextUtils.isEmpty(extra)) {
                Log.e("jpush", "try to open an notification with empty extras");
                return;
            }
            Gson gson = new Gson();
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(extra);
            // On open, extras with a "type" key do nothing, even if they also contain "ad".
            if (json.containsKey("type")) {

            } else if (json.containsKey("ad")) {
                // The "ad" value is parsed as a second JSON document; for example, extras
                // {"ad":"{\"id\":12}"} give id 12, and fastjson's getIntValue yields 0 when id is
                // missing.
                String string = json.getString("ad");
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(string);

                int id = jsonObject.getIntValue("id");
                //这里处理广告推送打开
                if (AppUtils.isAppForeground()) {
                    PosterNotice.Companion.fetchPosterNotice(context, id);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("jpushMsg", id);
                    launchAppStartWithBundle(context, bundle, "jpushNotice");
                }
            }
        } catch (Throwable e) {
            com.tencent.mars.xlog.Log.e("jpush", "打开的jpush json转换异常");
            launchAppStart(context);
        }
    }

    /**
     * Opens the native start page through AppStartHelper using the given context.
     */
    private void launchAppStart(Context context) {
        AppStartHelper.INSTANCE.openNativePage(context);
    }

    private void launchAppStartWithBundle(final Context context, @Nullable Bundle bundle, String type) {
        AppStartHelper.INSTANCE.openNativePage(context);
    }
}
