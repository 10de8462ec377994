/*
 * Routes forum broadcasts by a suffix found in the action string. Both login-related actions start
 * login through LoginHelper. Comment-success and like-success actions forward the topicId extra
 * (-1 if absent) to the Flutter forum channel and log it.
 */
package com.torvofen.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvofen.app.helper.login.LoginHelper;

import forum.ui.FlutterForumChannelHandler;

public class LunTanReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // contains is used rather than equals, so any prefix before the suffix still matches; the
        // first matching branch wins.
        if (action.contains(".luntan.showlogindialog")) {
            LoginHelper.Companion.getInstance().login();
        } else if (action.contains(".luntan.openloginactivity")) {
            LoginHelper.Companion.getInstance().login();
        } else if (action.contains(".luntan.commentsuccess")) {
            int topicId = intent.getIntExtra("topicId", -1);
            FlutterForumChannelHandler.Companion.sendReplyTopicSuccessEvent(topicId);
            Log.e("LunTanReceiver", "收到了评论成功通知" + topicId);
        } else if (action.contains(".luntan.prisesuccess")) {
            int topicId = intent.getIntExtra("topicId", -1);
            FlutterForumChannelHandler.Companion.sendUpTopicSuccessEvent(topicId);
            Log.e("LunTanReceiver", "收到了点赞成功通知" + topicId);
        }
    }
}
