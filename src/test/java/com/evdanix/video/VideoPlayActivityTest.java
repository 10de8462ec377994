package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.ijk.MyIjkVideoView;
import com.evdanix.video.rxdownload.download.courseware.RxDownManager;
import com.evdanix.video.utils.VideoUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.torvofen.app.R;
import com.torvofen.app.activity.CourseListActivity;
import com.torvofen.app.activity.CourseListActivity_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.Consumer;

import server.AppServer;
import testing.SignIn;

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
        UserVideoInfo user = keepCourseOnWifi(server);
        more.accept(user);
        VideoUtils.getInstence().startPlayVideo(user, 0L);
        return startedPlayer();
    }

    /** Keeps course 51 of two lessons on the server, puts the device on wifi and gives user 9's video settings for it. */
    private static UserVideoInfo keepCourseOnWifi(AppServer server) {
        server.addCourse(51, "Economic law", null);
        server.addLesson(51, 511, "Contracts", 600, 4);
        server.addLesson(51, 512, "Companies", 300, 4);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        UserVideoInfo user = new UserVideoInfo();
        user.setUserId(9);
        user.setCourseId(51);
        user.setIsAllowDownload(true);
        return user;
    }

    /** The older player that the app has just started. */
    private static VideoPlayActivity startedPlayer() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    /**
     * Keeps the player's course configuration of this sku on the server: the video and notes
     * tabs, the feedback and share buttons and the sell-book banner.
     */
    static void keepConfigs(AppServer server, int skuId) {
        server.video.addCourseConfig(skuId, 1, "视频", "101", 1, 1);
        server.video.addCourseConfig(skuId, 1, "讲义", "102", 1, 2);
        server.video.addCourseConfig(skuId, 2, "吐槽", "105", 1, 1);
        server.video.addCourseConfig(skuId, 2, "分享", "107", 1, 2);
        server.video.addCourseConfig(skuId, 2, "图书", VideoConstans.NAVIGAT_110, 1, 3);
    }

    @Test
    public void aLessonOfTheCourseListPlays() throws Exception {
        server.video.addCourseConfig(1, 2, "缓存", "106", 1, 1); // the sku's function bar: one download button
        server.study.addListedCourse("industry", 3, 7, 51, "Economic law", 10);
        SignIn.registerAndSignIn(server, "13800000051");
        keepCourseOnWifi(server);
        Application app = RuntimeEnvironment.getApplication();
        Activity industry = Robolectric.buildActivity(CourseListActivity_.class, CourseListActivity.industryIntent(app, 7, 3)).setup().get();
        RecyclerView rows = ((UltimateRecyclerView) industry.findViewById(R.id.course_list_recycler)).mRecyclerView;
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 400);
        while (shadowOf(app).getNextStartedActivity() != null) ; // the sign-in's screens
        rows.findViewHolderForAdapterPosition(0).itemView.performClick(); // the course, as its industry's list shows it
        VideoPlayActivity activity = startedPlayer();
        MyIjkVideoView video = activity.findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        assertTrue(video.isPlaying());
        assertEquals(600_000, video.getDuration());

        // The function bar is the sku's; its download pop-up adds both lessons, which the download list and the cache screens list.
        RecyclerView bar = activity.findViewById(R.id.rv_function);
        waitFor(() -> bar.getAdapter() != null && bar.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_videolistnonet).getVisibility());
        bar.measure(0, 0);
        bar.layout(0, 0, 1080, 200);
        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        ListView lessons = pop.getContentView().findViewById(R.id.lv_download_video);
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() >= 2);
        int first = lessons.getAdapter().getCount() - 2; // after the chapter's title row, where there is one
        DownLoadVideoDao downloads = new DownLoadVideoDao(app);
        ActivityController<NewCacheActivity> cache;
        synchronized (RxDownManager.getInstance()) { // held, the download manager finishes no lesson while the download list is read
            for (int i = first; i < first + 2; i++) {
                lessons.performItemClick(lessons.getAdapter().getView(i, null, lessons), i, i);
                waitFor(() -> false, 2100); // the pop-up takes one tap in 2 s
            }
            waitFor(() -> downloads.findAll().size() == 2, 20_000);
            pop.getContentView().findViewById(R.id.po_down_hcgl).performClick(); // cache management
            cache = Robolectric.buildActivity(NewCacheActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            cache.get().findViewById(R.id.download_stop_rl_c).performClick(); // the row of lessons downloading
            Intent downloading = shadowOf(cache.get()).getNextStartedActivity();
            assertEquals(NewDownloadActivity.class.getName(), downloading.getComponent().getClassName());
            NewDownloadActivity list = Robolectric.buildActivity(NewDownloadActivity.class, downloading).setup().get();
            assertEquals(Arrays.asList("Contracts", "Companies"), texts(list.lv_download, R.id.tv_download_title));
            list.finish();
        }
        waitFor(() -> downloads.findAllDownLoadByCourseId(51).size() == 2, 20_000);
        cache.pause().resume(); // back from the download list
        ListView courses = cache.get().findViewById(R.id.lv_newcache);
        assertEquals(Collections.singletonList("Economic law"), texts(courses, R.id.tv_cachelv_title));
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        NewHasCacheActivity cached = Robolectric.buildActivity(NewHasCacheActivity.class,
                shadowOf(cache.get()).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(cached.findViewById(R.id.lv_newcache), R.id.tv_newhascacheitem_video).size() == 2);
        assertEquals(Arrays.asList("Contracts", "Companies"), texts(cached.findViewById(R.id.lv_newcache), R.id.tv_newhascacheitem_video));
    }

    /** The texts of the views with this id in the list's rows (title rows have none). */
    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView t = list.getAdapter().getView(i, null, list).findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }
}
