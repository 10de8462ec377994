/*
 * Drives the course player under Robolectric against a local AppServer to check sharing. With no
 * WeChat package installed, the share button only shows a toast. A WeChat package carrying the
 * signature the WeChat SDK compares is then installed, and a second tap starts ShareActivity with
 * the course title held by SelfModuleShare. Last, a screenshot is sent to the second target of the
 * controller's list, and the share parameters kept on the WechatMoments platform are read back by
 * reflection.
 */
package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testing.SignIn.signInMemberOnWifi;
import static testing.Ui.waitFor;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.library.share.selfshare.SelfModuleShare;
import com.evdanix.library.share.selfshare.ShareActivity;
import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.ijk.IjkVideoView;
import com.torvofen.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.AppServer;

/** The course player's share button and its screenshot share, through the app's share path. */
@RunWith(RobolectricTestRunner.class)
public class CourseShareTest {
    /**
     * A new server per test, started before it and closed after it, so the courses one test adds
     * live only on its own server.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theCourseAndAScreenshotAreShared() throws Exception {
        // Course 34's name is the title that the share assertion below expects.
        server.addCourse(34, "Tax planning", null);
        // The fourth argument is the lesson's length in seconds: 600 plays for 600_000 ms, as
        // NewVideoPlayActivityTest checks, long enough to keep playing through every share step.
        server.addLesson(34, 341, "Deductions", 600, 4);
        signInMemberOnWifi();
        Application app = RuntimeEnvironment.getApplication();
        NewVideoPlayActivity activity = Robolectric.buildActivity(NewVideoPlayActivity.class,
                new Intent(app, NewVideoPlayActivity.class).putExtra("courseId", 34L).putExtra("sectionId", 341L)).setup().get();
        IjkVideoView video = activity.findViewById(R.id.video_view);
        // The share taps come only once the lesson plays, so the activity has loaded course 34
        // from the server.
        waitFor(video::isPlaying);

        activity.findViewById(R.id.video_new_share).performClick(); // without WeChat
        // The toast is posted to the main looper, so it must be idled before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("安装微信客户端方可分享，抱歉", ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo(); // the device gets WeChat, signed as the WeChat SDK checks
        wechat.packageName = "com.tencent.mm";
        // The signature is read from the SDK's own static field rather than copied, so the
        // installed package matches whatever that class compares against.
        wechat.signatures = new Signature[] {new Signature((String) ReflectionHelpers.getStaticField(
                Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        // The loop below drains every activity started so far, so the assertion after the next tap
        // reads only the activity that tap starts.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // 600 ms is past the 500 ms window, so the second tap is not dropped as a repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the button takes one tap in 500 ms
        activity.findViewById(R.id.video_new_share).performClick();
        // With the queue drained, the next started activity is the one this tap opened.
        assertEquals(ShareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Tax planning", SelfModuleShare.getInstance().getTitle());

        activity.findViewById(R.id.controller_take_photo).performClick(); // a screenshot, shared to 朋友圈
        activity.findViewById(R.id.controller_share_screen_shot_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView has no child views until it is measured and laid out; 300 x 600 leaves
        // room for at least the first two targets.
        RecyclerView targets = activity.findViewById(R.id.controller_Right_list_recyclerview);
        targets.measure(0, 0);
        targets.layout(0, 0, 300, 600);
        // Row 1 is the target whose parameters are read from WechatMoments below.
        targets.getChildAt(1).performClick();
        // One second of looper time lets the work posted by the share tap run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Platform.ShareParams shared = ReflectionHelpers.getField(ShareSDK.getPlatform(WechatMoments.NAME), "lastShareParams");
        assertEquals(Platform.SHARE_IMAGE, shared.getShareType());
        // A non-empty image URL shows the screenshot, not a link, was handed to the platform.
        assertFalse(shared.getImageUrl().isEmpty());
    }
}
