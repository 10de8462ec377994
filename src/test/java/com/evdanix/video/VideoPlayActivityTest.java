package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitFor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.cache.ACache;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.ijk.MyIjkVideoView;
import com.evdanix.video.utils.VideoUtils;
import com.evdanix.video.utils.ShareUtil;
import com.google.gson.Gson;
import com.torvofen.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import server.AppServer;

/** The older course player: a course's lectures come from the server stand-in, and the first plays. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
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

    /** Opens the older player as VideoUtils starts it for user 9, on course 51 of two lessons, on wifi. */
    static VideoPlayActivity openPlayer(AppServer server) {
        return openPlayer(server, user -> { });
    }

    /** The same, with more of the user's video settings (sku, sell-book switch, web view type). */
    static VideoPlayActivity openPlayer(AppServer server, Consumer<UserVideoInfo> more) {
        server.addCourse(51, "Economic law", null);
        server.addLesson(51, 511, "Contracts", 600, 4);
        server.addLesson(51, 512, "Companies", 300, 4);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        UserVideoInfo user = new UserVideoInfo();
        user.setUserId(9);
        user.setCourseId(51);
        user.setIsAllowDownload(true);
        more.accept(user);

        VideoUtils.getInstence().startPlayVideo(user, 0L);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    /**
     * Keeps the player's course configuration of this sku as an earlier visit left it (today):
     * the video and notes tabs, the feedback and share buttons and the sell-book banner.
     */
    static void keepConfigs(int skuId) {
        Application app = RuntimeEnvironment.getApplication();
        ACache cache = ACache.get(new File(app.getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE);
        cache.put(VideoConstans.CACHCONTENTNAVIGATOR_KEY + skuId,
                new Gson().toJson(List.of(entry(1, "视频", "101", 1), entry(1, "讲义", "102", 2))));
        cache.put(VideoConstans.CACHFUNCTIONAVIGATOR_KEY + skuId,
                new Gson().toJson(List.of(entry(2, "吐槽", "105", 1), entry(2, "分享", "107", 2))));
        cache.put(VideoConstans.CACHAD_KEY + skuId, "[]");
        cache.put(VideoConstans.CACHSELLBOOK_KEY + skuId, new Gson().toJson(entry(2, "图书", VideoConstans.NAVIGAT_110, 1)));
        ShareUtil.saveLongData(app, "getCourseConfigTime" + skuId, System.currentTimeMillis());
    }

    private static NavigatEntity entry(int type, String title, String content, int order) {
        NavigatEntity e = new NavigatEntity();
        e.setType(type);
        e.setTitle(title);
        e.setContent(content);
        e.setOrderNum(order);
        e.setClassify(1);
        return e;
    }

    @Test
    public void aLessonOfTheCourseListPlays() throws Exception {
        VideoPlayActivity activity = openPlayer(server);
        Application app = RuntimeEnvironment.getApplication();
        MyIjkVideoView video = activity.findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        assertTrue(video.isPlaying());
        assertEquals(600_000, video.getDuration());

        // Its download pop-up (the function bar's download) adds both lessons; the cache screen lists them.
        activity.download();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ListView lessons = pop.getContentView().findViewById(R.id.lv_download_video);
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() >= 2);
        int first = lessons.getAdapter().getCount() - 2; // after the chapter's title row, where there is one
        for (int i = first; i < first + 2; i++) {
            lessons.performItemClick(lessons.getAdapter().getView(i, null, lessons), i, i);
            waitFor(() -> false, 2100); // the pop-up takes one tap in 2 s
        }
        DownLoadVideoDao downloads = new DownLoadVideoDao(app);
        waitFor(() -> downloads.findAll().size() == 2, 20_000);
        assertEquals(2, downloads.findAll().size());
    }
}
