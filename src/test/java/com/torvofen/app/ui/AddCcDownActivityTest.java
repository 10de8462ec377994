/*
 * Runs the offline-cache flow against the test server for course 41, which has lessons 411 and
 * 412. A connected Wi-Fi network and free storage are faked first. The download chooser is opened
 * through VideoHostCallBack and both lessons are clicked. The test waits until both download tasks
 * report status 400 and their files match the server's media. It then opens the cache home by its
 * link, opens the class detail, and deletes the first lesson in edit mode. The task map, the local
 * paths and the remaining file must reflect the deletion. Finally the player is opened once online
 * as a member, the server and network are cut, and the player must play the kept file.
 */
package com.torvofen.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.tool_core.utils.FileUtils2;
import com.evdanix.video.NewVideoPlayActivity;
import com.evdanix.video.db.NewCourseDao;
import com.evdanix.video.ijk.IjkVideoView;
import com.google.gson.Gson;
import com.torvofen.app.R;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginHelper;
import com.torvofen.app.helper.VideoHostCallBack;
import com.torvofen.app.ui.offline.view.MyClassCacheActivity;
import com.torvofen.app.ui.offline.view.OfflineCacheActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.AppServer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import startup.AppInitializer;

/** Lessons are downloaded from the download chooser, listed on the cache screens, one deleted, the other played offline. */
@RunWith(RobolectricTestRunner.class)
public class AddCcDownActivityTest {
    private AppServer server;

    /**
     * Downloads and list loads can take a while, so this waits up to 20 seconds instead of the
     * shorter default.
     */
    private static void waitLonger(BooleanSupplier done) throws InterruptedException {
        testing.Ui.waitFor(done, 20_000);
    }

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Scans every task in DuiaDownData and matches its course id against the lesson id. It returns
     * null when no task matches, which is how a deleted lesson shows.
     */
    private static DownTaskEntity task(int lessonId) {
        for (DownTaskEntity t : DuiaDownData.getDownTasks().values()) {
            if (t.getCourseId() == lessonId) return t;
        }
        return null;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs with size 0, then a 1080 by 1920 layout creates the
     * child views that getChildAt needs. The list is returned so calls can be chained.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Depth-first search for the first TextView whose text, as a String, equals the given text. It
     * returns null if there is none.
     */
    private static TextView textIn(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textIn(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void lessonsDownloadAndOneIsDeletedFromTheCache() throws Exception {
        server.addCourse(41, "Auditing", null);
        server.addLesson(41, 411, "Audit evidence", 600, 6);
        server.addLesson(41, 412, "Audit reports", 900, 5);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the app see an active, connected Wi-Fi network before any download starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The shadow uses 4096-byte blocks, so 2,000,000 free blocks × 4096 ≈ 8.2 GB.
        ShadowStatFs.registerStats(FileUtils2.PHOENVIDEOPATH, 4_000_000, 2_000_000, 2_000_000); // 8 GB free
        AppInitializer.INSTANCE.initialize(); // as the home screen does

        // The video module asks the app for its download page of the course.
        new VideoHostCallBack().goDownLoadPage(41);
        // The chooser is started on the application, so it is read from the application's queue.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        AddCcDownActivity add = Robolectric.buildActivity(AddCcDownActivity.class, chooser).setup().get();
        RecyclerView lessons = add.findViewById(R.id.rl_add_cc);
        // The chooser's list loads asynchronously, so rows are clicked only once both lessons are
        // listed.
        waitLonger(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 2);
        laidOut(lessons);
        lessons.getChildAt(0).performClick();
        lessons.getChildAt(1).performClick();

        // Both tasks must exist and report status 400, the value asserted right after.
        waitLonger(() -> task(411) != null && task(411).getStatus() == 400 && task(412) != null && task(412).getStatus() == 400);
        assertEquals(400, task(411).getStatus());
        assertEquals(400, task(412).getStatus());
        // Each downloaded file must hold exactly the bytes the server serves for that lesson.
        assertArrayEquals(server.media(411), Files.readAllBytes(new File(task(411).getFilePath()).toPath()));
        assertArrayEquals(server.media(412), Files.readAllBytes(new File(task(412).getFilePath()).toPath()));
        // Kept so the test can show later that the remaining lesson's path is a different file.
        String deletedPath = task(411).getFilePath();

        // The cache home lists the class; its detail lists both lessons.
        Intent home = new Intent(Intent.ACTION_VIEW, Uri.parse("com.torvofen.app://offline_home")).setPackage(app.getPackageName());
        assertEquals(OfflineCacheActivity.class.getName(), app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        OfflineCacheActivity cache = Robolectric.buildActivity(OfflineCacheActivity.class, home).setup().get();
        RecyclerView classes = cache.findViewById(R.id.lv_download);
        waitLonger(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 1);
        laidOut(classes).getChildAt(0).findViewById(pay.clientZfb.R.id.rl_content_layout).performClick();
        // The detail screen is started from the cache activity, so the intent is read from that
        // activity's shadow.
        Intent detailIntent = shadowOf(cache).getNextStartedActivity();
        assertEquals(MyClassCacheActivity.class.getName(), detailIntent.getComponent().getClassName());
        MyClassCacheActivity detail = Robolectric.buildActivity(MyClassCacheActivity.class, detailIntent).setup().get();
        RecyclerView downed = detail.findViewById(R.id.lv_download);
        waitLonger(() -> downed.getAdapter() != null && downed.getAdapter().getItemCount() == 2);
        assertEquals(2, downed.getAdapter().getItemCount());

        // Edit, check the first lesson, delete.
        shadowOf(Looper.getMainLooper()).idle();
        // The edit button is found by its string resource text inside the title view, not by an
        // id.
        TextView edit = textIn(detail.findViewById(R.id.title_view), detail.getString(R.string.offline_cache_modify));
        assertNotNull(edit);
        edit.performClick();
        // In edit mode, a click on the first row's root checks that lesson before delete is
        // clicked.
        laidOut(downed).getChildAt(0).findViewById(R.id.cl_item_root).performClick();
        detail.findViewById(R.id.tv_delete).performClick();
        waitLonger(() -> downed.getAdapter().getItemCount() == 1);

        assertEquals(1, downed.getAdapter().getItemCount());
        assertEquals("Audit reports", ((TextView) laidOut(downed).getChildAt(0).findViewById(R.id.tv_course_name)).getText().toString());
        // After the deletion, lesson 411 has no task and no local path. Lesson 412's path equals
        // its task's file, that file still exists, and it differs from the deleted one.
        assertEquals(null, task(411));
        assertEquals(null, new VideoHostCallBack().localVideoPath(41, 411));
        String kept = new VideoHostCallBack().localVideoPath(41, 412);
        assertEquals(task(412).getFilePath(), kept);
        assertTrue(new File(kept).exists());
        assertFalse(deletedPath.equals(kept));

        // The course was seen online in the player (which keeps it); offline, the kept lesson plays from its file.
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9},\"userVip\":{\"type\":1}}" /* a member */,
                LogininfoEntity.class));
        // Opened online as a signed-in member; the wait holds until NewCourseDao stores course 41.
        Robolectric.buildActivity(NewVideoPlayActivity.class, new Intent(app, NewVideoPlayActivity.class).putExtra("courseId", 41L)).setup();
        waitLonger(() -> NewCourseDao.getInstance(app).findNewCourseBean(41) != null);
        // Closing the server and clearing the active network forces the second open to work
        // offline.
        server.close();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The courseId and sectionId long extras choose lesson 412 within course 41.
        Intent play = new Intent(app, NewVideoPlayActivity.class).putExtra("courseId", 41L).putExtra("sectionId", 412L);
        IjkVideoView video = Robolectric.buildActivity(NewVideoPlayActivity.class, play).setup().get().findViewById(R.id.video_view);
        waitLonger(video::isPlaying);
        assertTrue(video.isPlaying());
        // mMediaPlayer is private, so reflection reads it to compare the player's data source with
        // the kept file's path.
        Field player = IjkVideoView.class.getDeclaredField("mMediaPlayer");
        player.setAccessible(true);
        assertEquals(kept, ((IjkMediaPlayer) player.get(video)).getDataSource());
    }
}
