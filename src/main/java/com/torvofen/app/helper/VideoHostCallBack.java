package com.torvofen.app.helper;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.library.share.ShareSdkUtil;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.torvofen.app.bean.ShareBean;
import com.torvofen.app.helper.login.LoginHelper;
import com.torvofen.app.ui.AddCcDownActivity;
import com.torvofen.app.ui.KjsPayWebViewActivity;

import callback.KjVideoCallBack;
import session.UserSession;

/**
 * The app's side of the video module: the signed-in user's membership (0 none, 1 member) and the
 * app's pages for login, buying a membership (its dialog and page) and choosing lessons to download; a downloaded lesson
 * is found among the download engine's finished tasks. A course is shared through the app's share
 * screen, a screenshot to WeChat or Moments as an image.
 */
public class VideoHostCallBack implements KjVideoCallBack {

    @Override
    public int vipStatus() {
        return UserSession.isLogin() && UserSession.isVip() ? 1 : 0;
    }

    /** The course player's share: the app's share screen, titled with the course name. */
    @Override
    public void goShare(String shareUrl) {
        ShareBean share = new ShareBean();
        share.setTitleF(shareUrl);
        share.setTitleQ(shareUrl);
        AppStartHelper.INSTANCE.clickShare(ApplicationsHelper2.getContext(), share);
    }

    /** A screenshot (its file) shared as an image to WeChat (type 0) or Moments (1). */
    @Override
    public void goShare(String shareUrl, int type) {
        ShareSdkUtil.shareToPlatform(ApplicationsHelper2.getContext(), "", "", shareUrl, null, -1,
                type == 1 ? WechatMoments.NAME : Wechat.NAME, null);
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
