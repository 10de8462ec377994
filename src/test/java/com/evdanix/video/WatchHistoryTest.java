package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitFor;
import static testing.Ui.waitWithClock;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.ijk.MyIjkVideoView;
import com.evdanix.video.utils.UploadServiceManager;
import com.torvofen.app.R;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The older player's watch records: the record of a lesson left for another reaches the server, and
 * a phone without it gets it back at the next start (a class of its own: the video module keeps the
 * first Application it meets for the life of the JVM). A lesson played to its end adds no more watched time.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchHistoryTest {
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
    public void aWatchRecordGoesUpAndComesBack() throws Exception {
        VideoPlayActivity activity = VideoPlayActivityTest.openPlayer(server);
        Application app = RuntimeEnvironment.getApplication();
        MyIjkVideoView video = activity.findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        video.seekTo(240_000); // 4 of the 10 minutes of Contracts
        ListView lessons = activity.findViewById(R.id.lv_video);
        int last = lessons.getAdapter().getCount() - 1; // Companies
        lessons.performItemClick(lessons.getAdapter().getView(last, null, lessons), last, last);
        waitFor(() -> server.video.watched(9, 511) != null);
        Map<String, Object> kept = server.video.watched(9, 511);
        assertNotNull(kept);
        assertEquals("40", kept.get("progress"));
        assertEquals(51, kept.get("courseId"));

        // On a phone without the record, the start of a signed-in user (MainActivity) brings it back.
        SQLiteHelper.getHelper(app).getDaoSession().getUploadBeanDao().deleteAll();
        UploadServiceManager.getInstance(app).start(9, "token-9");
        waitFor(() -> UploadBeanDao.getInstance().findUploadBeanByLectureId(511, 9, app) != null);
        UploadBean back = UploadBeanDao.getInstance().findUploadBeanByLectureId(511, 9, app);
        assertNotNull(back);
        assertEquals("40", back.getProgress());
        assertEquals("Contracts", back.getLectureName());
        assertEquals(51, back.getCourseId());

        // A guest's record of the same lecture is moved to the user at the next start: one record is left.
        UploadBean guest = new UploadBean();
        guest.setLectureId(511);
        guest.setCourseId(51);
        guest.setProgress("70");
        UploadBeanDao.getInstance().add(app, guest);
        UploadServiceManager.getInstance(app).start(9, "token-9");
        assertEquals(1, UploadBeanDao.getInstance().findAllUploadBean(app, 9).stream().filter(b -> b.getLectureId() == 511).count());

        // Companies played to its end: the watched seconds stop growing. The screen's own start, 500 ms
        // after it opened, loads the lesson again first, and its watched time starts again.
        Thread.sleep(1000);
        int before = video.getWatchTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> video.getWatchTime() < before && video.isPlaying());
        video.seekTo(299_500);
        waitWithClock(() -> !video.isPlaying());
        int watched = video.getWatchTime();
        Thread.sleep(1100);
        assertEquals(watched, video.getWatchTime());
    }
}
