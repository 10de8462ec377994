/*
 * Robolectric tests that have VideoUtils start each video screen, then build the activity from the
 * intent it started and check that the screen stays open. A local AppServer is started before each
 * test with the app pointed at it, and closed after. The second test fills the download course and
 * video stores, then works the cache screen's edit mode. It selects the one course, deletes it
 * through the popup, stores it again and presses delete with nothing selected.
 */
package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.utils.VideoUtils;
import com.torvofen.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.AppServer;

/** The video module's screens open from the intents that VideoUtils builds for them. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
    /**
     * Created fresh in startServer for each test and closed in stopServer.
     */
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        // Set before any screen is built, so every activity in these tests starts with this
        // preference already true.
        AppPreferences.setPrivateGuide489(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Takes the next intent recorded on the application's shadow, so each call uses up one started
     * activity in start order. It checks the intent's target class, then builds that activity
     * through the full setup lifecycle. Idling the main looper runs work the screen posted while
     * opening, so a screen that finishes itself from posted code still fails the assertion, which
     * is labelled with the class's simple name. If nothing was started, the intent is null and
     * getComponent throws.
     */
    private static Activity openNext(Class<? extends Activity> expected) {
        Intent intent = shadowOf(ApplicationsHelper2.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(expected.getSimpleName(), activity.isFinishing());
        return activity;
    }

    @Test
    public void screensOpenFromTheirIntents() {
        // User 9 on course 31 with downloads allowed; the same user object drives every screen
        // opened below.
        UserVideoInfo user = new UserVideoInfo();
        user.setUserId(9);
        user.setCourseId(31);
        user.setIsAllowDownload(true);

        // Each start is followed at once by openNext, so the intent read back always belongs to
        // the call just made; 301 is the lesson given to the player.
        VideoUtils.getInstence().startPlayVideo(user, 301L);
        openNext(VideoPlayActivity.class);
        VideoUtils.getInstence().goToCacheActivity(user);
        openNext(com.evdanix.video.cache.NewCacheActivity.class);
        VideoUtils.getInstence().goToHasCacheActivity(31);
        openNext(com.evdanix.video.cache.NewHasCacheActivity.class);
        VideoUtils.getInstence().goToDownloadActivity();
        openNext(com.evdanix.video.download.NewDownloadActivity.class);
    }

    /** Keeps course 31 (subject 8) on the phone with one finished lesson, as a finished download leaves it. */
    private static void cacheCourse() throws Exception {
        // The course row and the lesson row share course 31 and subject 8, which ties the lesson
        // to the course. The lesson's state is the string "true", and its path points at a real,
        // empty file in the files directory. Each call adds the rows again.
        DownLoadCourse course = new DownLoadCourse();
        course.setCourseId(31);
        course.setDiccodeId(8);
        course.setDiccodeName("Accounting");
        new DownLoadCourseDao(ApplicationsHelper2.getApplication()).add(course);
        DownLoadVideo lesson = new DownLoadVideo();
        lesson.setDuiaId(301);
        lesson.setCourseId(31);
        lesson.setDiccodeId(8);
        lesson.setTitle("Assets");
        lesson.setDownloadState("true");
        File video = new File(ApplicationsHelper2.getApplication().getFilesDir(), "301.mp4");
        video.createNewFile();
        lesson.setFilePath(video.getPath());
        new DownLoadVideoDao(ApplicationsHelper2.getApplication()).add(lesson);
    }

    @Test
    public void theCacheScreenSelectsAndDeletesACourse() throws Exception {
        // The store is filled before the screen opens, so its first load lists course 31.
        cacheCourse();
        UserVideoInfo user = new UserVideoInfo();
        user.setUserId(9);
        VideoUtils.getInstence().goToCacheActivity(user);
        // Built from the intent goToCacheActivity just started; the controller is kept so the
        // screen can be paused and resumed later.
        ActivityController<NewCacheActivity> controller = Robolectric.buildActivity(NewCacheActivity.class,
                shadowOf(ApplicationsHelper2.getApplication()).getNextStartedActivity()).setup();
        NewCacheActivity cache = controller.get();
        cache.findViewById(R.id.tv_bar_right).performClick(); // 编辑
        ListView courses = cache.findViewById(R.id.lv_newcache);
        // The row view comes from the adapter because the list has not been laid out; clicking row
        // 0 selects the only cached course.
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        // With one course, one click selects them all, and the select-all label turns into its
        // cancel text.
        assertEquals("取消", ((TextView) cache.findViewById(R.id.select_all)).getText().toString()); // every course is selected

        cache.findViewById(R.id.rl_delete).performClick();
        // The delete button opens a popup window, and the confirm view in that popup carries out
        // the deletion of the selected course.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_concel_tv).performClick(); // 删除
        cacheCourse(); // downloaded again, and back on the screen
        // Pausing and resuming makes the screen load the store again, so the re-added course is
        // listed but not selected.
        controller.pause().resume();
        cache.findViewById(R.id.rl_delete).performClick(); // nothing selected
        // With no row selected, delete only shows this toast instead of opening the popup.
        assertEquals("没有数据可以删除", ShadowToast.getTextOfLatestToast());
    }
}
