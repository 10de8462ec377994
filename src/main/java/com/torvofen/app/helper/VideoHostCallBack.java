package com.torvofen.app.helper;

import android.content.Context;
import android.content.Intent;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.torvofen.app.helper.login.LoginHelper;
import com.torvofen.app.ui.AddCcDownActivity;
import com.torvofen.app.ui.KjsPayWebViewActivity;

import callback.KjVideoCallBack;
import session.UserSession;

/**
 * The app's side of the video module: the signed-in user's membership (0 none, 1 member) and the
 * app's pages for login, buying a membership (its dialog and page) and choosing lessons to download; a downloaded lesson
 * is found among the download engine's finished tasks. The app has no share page for lessons.
 */
public class VideoHostCallBack implements KjVideoCallBack {

    @Override
    public int vipStatus() {
        return UserSession.isLogin() && UserSession.isVip() ? 1 : 0;
    }

    @Override
    public void goShare(String shareUrl) {
    }

    @Override
    public void goShare(String shareUrl, int type) {
    }

    @Override
    public void goBuyVip() {
        Context context = ApplicationsHelper2.getContext();
        context.startActivity(new Intent(context, KjsPayWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void goLogin() {
        LoginHelper.Companion.getInstance().login();
    }

    /** The members-only prompt is the app's buy-membership dialog. */
    @Override
    public void goToastVip() {
        AppStartHelper.INSTANCE.showBuyVipDialog(true);
    }

    /** Recorded lessons are downloaded as type 99 tasks. */
    @Override
    public void goDownLoadPage(long classId) {
        Context context = ApplicationsHelper2.getContext();
        context.startActivity(new Intent(context, AddCcDownActivity.class)
                .putExtra("classId", (int) classId)
                .putExtra("downType", 99)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The file of a finished (status 400) download of this lesson of this course, else null. */
    @Override
    public String localVideoPath(long courseId, long videoId) {
        for (DownTaskEntity task : DuiaDownData.getDownTasks().values()) {
            if (task.getDownType() == 99 && task.getStatus() == 400
                    && String.valueOf(courseId).equals(task.getClassID()) && task.getCourseId() == videoId) {
                return task.getFilePath();
            }
        }
        return null;
    }
}
