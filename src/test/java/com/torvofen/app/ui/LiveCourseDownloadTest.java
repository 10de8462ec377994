/*
 * Walks a live course's replay from download to playback across several screens. The server gets
 * course 12 with lessons 121 and 122, but a replay only for the room and record of lesson 121, so
 * only that lesson can finish. The network is set to a connected wifi, and free space is
 * registered for the video path. A Flutter method call then opens the download page and a row tap
 * starts the download. The offline cache home, the class detail and the replay player are each
 * built from the intent the previous screen started, and task links these checks to the download
 * store.
 */
package com.torvofen.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.living_sdk.living.RecordPlayActivity;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.tool_core.utils.FileUtils2;
import com.torvofen.app.R;
import com.torvofen.app.ui.offline.view.MyClassCacheActivity;
import com.torvofen.app.ui.offline.view.OfflineCacheActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import server.AppServer;
import testing.Ui;

/**
 * The home's download page of a live course lists the course's lessons from the server; a lesson's
 * replay downloads from the replay service, is listed in the class cache and plays from its file.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCourseDownloadTest {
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
    public void aLiveLessonsReplayDownloadsAndPlaysFromTheClassCache() throws Exception {
        server.appApi.addLiveCourse(12, "成本会计", "李老师");
        server.appApi.addLiveLesson(12, 121, "期初建账", 2, "2026-01-05 19:00:00", "2026-01-05 21:00:00", "room-121", "rec-121");
        server.appApi.addLiveLesson(12, 122, "月末结账", 2, "2026-01-06 19:00:00", "2026-01-06 21:00:00", "room-122", "rec-122");
        server.replays.addReplay("room-121", "rec-121", 75, 3);
        server.addLiveRoom(121, 0, 5);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected wifi network is registered before any screen starts.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowStatFs.registerStats(FileUtils2.PHOENVIDEOPATH, 4_000_000, 2_000_000, 2_000_000); // 8 GB free
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes the Flutter engine cached under this key and dispatches the call on its Dart
        // executor, with courseId 12 as JSON and a result callback that ignores the reply.
        FlutterEngineCache.getInstance().get("kjs_flutter_engine").getDartExecutor()
                .dispatchMethodCall("com.kuaijishi.flutter/MethodChannel", new MethodCall("toDownloadPage", "{\"courseId\":12}"), result -> { });
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the home screen's next started intent is the download page, which is built
        // from it below.
        Intent download = shadowOf(home).getNextStartedActivity();

        AddCcDownActivity page = Robolectric.buildActivity(AddCcDownActivity.class, download).setup().get();
        RecyclerView lessons = page.findViewById(R.id.rl_add_cc);
        Ui.waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 2);
        // The lessons are listed in server order, read from their tv_name texts.
        assertEquals(Arrays.asList("期初建账", "月末结账"), Ui.texts(lessons, R.id.tv_name));

        // The first lesson's replay downloads and unpacks; its row says so.
        lessons.getChildAt(0).performClick();
        // Waits for up to 20 s. task(121) is null until a task exists, so the null check comes
        // before the check for status 12.
        Ui.waitFor(() -> task(121) != null && task(121).getStatus() == 12, 20_000);
        assertEquals(12, task(121).getStatus());
        Ui.waitFor(() -> "已完成".equals(Ui.texts(lessons, R.id.tv_state).get(0)));
        assertEquals("已完成", Ui.texts(lessons, R.id.tv_state).get(0));

        // The cache home lists the class; its detail lists the lesson, and a tap plays it from its file.
        Intent cacheHome = new Intent(Intent.ACTION_VIEW, Uri.parse("com.torvofen.app://offline_home")).setPackage(app.getPackageName());
        OfflineCacheActivity cache = Robolectric.buildActivity(OfflineCacheActivity.class, cacheHome).setup().get();
        RecyclerView classes = cache.findViewById(R.id.lv_download);
        Ui.waitFor(() -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 1);
        // A single class row carries the course name.
        assertEquals(Arrays.asList("成本会计"), Ui.texts(classes, R.id.tv_classname));
        // rl_content_layout is taken from pay.clientZfb.R, not from the app's R.
        classes.getChildAt(0).findViewById(pay.clientZfb.R.id.rl_content_layout).performClick();
        MyClassCacheActivity detail = Robolectric.buildActivity(MyClassCacheActivity.class, shadowOf(cache).getNextStartedActivity()).setup().get();
        RecyclerView downed = detail.findViewById(R.id.lv_download);
        Ui.waitFor(() -> downed.getAdapter() != null && downed.getAdapter().getItemCount() == 1);
        // Only the downloaded lesson is listed, not lesson 122.
        assertEquals(Arrays.asList("期初建账"), Ui.texts(downed, R.id.tv_course_name));
        downed.getChildAt(0).findViewById(R.id.cl_item_root).performClick();
        // A one-element array lets the lambda store the intent it polls for. The intent is read
        // from the application's shadow, so the player is expected to be started through the
        // application context.
        Intent[] started = new Intent[1];
        Ui.waitFor(() -> (started[0] = shadowOf(ApplicationsHelper2.getApplication()).getNextStartedActivity()) != null);
        assertEquals("record_offline", started[0].getStringExtra("action"));
        // The play URL extra must be the downloaded task's file path, so playback reads the local
        // file.
        assertEquals(task(121).getFilePath(), started[0].getStringExtra("record_playurl"));
        RecordPlayActivity replay = Robolectric.buildActivity(RecordPlayActivity.class, started[0]).setup().get();
        DuiaSDKControlView control = replay.findViewById(R.id.new_control_view);
        // Advances the main looper by 2 s of clock time. The seek bar max of 75000 is 1000 times
        // the 75 given to addReplay, and a progress of at least 2000 matches those 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(75000, control.getPlaySeekBarView().getMax());
        assertTrue(control.getPlaySeekBarView().getProgress() >= 2000);
    }

    /**
     * Scans every download task and returns the first whose getCourseId equals the given lesson
     * id, or null if there is none. It is called from polling lambdas, so it re-reads the store on
     * each call.
     */
    private static DownTaskEntity task(int lessonId) {
        for (DownTaskEntity t : DuiaDownData.getDownTasks().values()) {
            if (t.getCourseId() == lessonId) return t;
        }
        return null;
    }
}
