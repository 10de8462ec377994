/*
 * Exercises NewVideoPlayActivity against a new AppServer per test. Each test adds a course and
 * lessons, then opens the player through open with courseId and sectionId extras, and reads the
 * lesson list, the top bar title, the IjkVideoView, the notes tab or the player service. Playback
 * time is moved on both with the main looper's idleFor and with real waits through waitFor, since
 * the player's timers do not all run on the main looper. tapLesson lays the list out before
 * clicking, because an unlaid RecyclerView has no rows.
 */
package com.evdanix.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.SignIn.signInMemberOnWifi;
import static testing.Ui.waitFor;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.tool_core.utils.FileUtils2;
import com.evdanix.video.ijk.IjkVideoView;
import com.evdanix.video.ijk.VideoPlayerService;
import com.flyco.tablayout.SlidingTabLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.torvofen.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.stream.Stream;

import server.AppServer;

/** The course video screen: a course's lessons come from the server into the list, and a lesson plays. */
@RunWith(RobolectricTestRunner.class)
public class NewVideoPlayActivityTest {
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

    /**
     * With sectionId 0 the player starts on the course's first lesson, as the first test sees with
     * Value added tax for course 32.
     */
    private static NewVideoPlayActivity open(long courseId, long sectionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewVideoPlayActivity.class)
                .putExtra("courseId", courseId)
                .putExtra("sectionId", sectionId);
        return Robolectric.buildActivity(NewVideoPlayActivity.class, intent).setup().get();
    }

    private static String title(NewVideoPlayActivity activity) {
        return ((TextView) activity.findViewById(R.id.controller_top_bar_title)).getText().toString();
    }

    /**
     * The row index is the adapter position only because the 1080 x 1920 layout holds every lesson
     * of these short courses.
     */
    private static void tapLesson(NewVideoPlayActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.video_list_recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(row).performClick();
    }

    @Test
    public void lessonsPlayToTheirEndInTurnAndResume() throws Exception {
        server.addCourse(32, "Tax law", null);
        // A 5 s first lesson ends quickly, so the move on to lesson 322 can be seen.
        server.addLesson(32, 321, "Value added tax", 5, 4);
        server.addLesson(32, 322, "Income tax", 600, 4);
        signInMemberOnWifi();

        NewVideoPlayActivity activity = open(32, 0);
        IjkVideoView video = activity.findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        assertTrue(video.isPlaying());
        assertEquals(5000, video.getDuration()); // read from the lesson's media
        assertEquals("Value added tax", title(activity));

        // At its end the next lesson starts, under its own title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The next lesson is known by its 600 s length, that is 600_000 ms.
        waitFor(() -> video.isPlaying() && video.getDuration() == 600_000);
        assertEquals(600_000, video.getDuration());
        assertEquals("Income tax", title(activity));

        // 30 s in, the position is saved (once a second); another lesson, then back: it resumes there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A real 1.5 s wait, since waitFor(() -> false, 1500) never succeeds early, lets the
        // once-a-second save run on its own timer after 30 s of looper time.
        waitFor(() -> false, 1500);
        tapLesson(activity, 0);
        waitFor(() -> video.isPlaying() && video.getDuration() == 5000);
        assertEquals("Value added tax", title(activity));
        // Back on lesson 322, the saved position is at least the 30 s played, 30_000 ms.
        tapLesson(activity, 1);
        waitFor(() -> video.isPlaying() && video.getDuration() == 600_000);
        assertEquals("Income tax", title(activity));
        assertTrue(video.getCurrentPosition() >= 30_000);
    }

    @Test
    public void lessonsComeFromTheServer() throws Exception {
        // The course's description is not asserted; only its name and the lesson titles are.
        server.addCourse(31, "Cost accounting", "From the ledger to the report");
        server.addLesson(31, 301, "Opening entries", 600, 4);
        server.addLesson(31, 302, "Closing the month", 900, 4);

        NewVideoPlayActivity activity = open(31, 0);
        RecyclerView list = activity.findViewById(R.id.video_list_recyclerView);
        assertNotNull(list);
        // The lessons arrive from the server after setup, so the adapter is empty at first.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Cost accounting", ((TextView) activity.findViewById(R.id.video_courseName)).getText().toString());
        // Rows keep the order in which the lessons were added.
        assertEquals("Opening entries", ((TextView) list.getChildAt(0).findViewById(R.id.video_item_title)).getText().toString());
        assertEquals("Closing the month", ((TextView) list.getChildAt(1).findViewById(R.id.video_item_title)).getText().toString());
    }

    /** The notes tab fetches the playing lesson's handout from the server into the app's video folder and shows it. */
    @Test
    public void theNotesTabShowsTheLessonsHandout() throws Exception {
        server.addCourse(32, "Auditing", null);
        server.addLesson(32, 321, "Sampling", 600, 4);
        signInMemberOnWifi();

        NewVideoPlayActivity activity = open(32, 321);
        SlidingTabLayout tabs = activity.findViewById(R.id.video_slidingPaneLayout);
        ((View) tabs.getTitleView(1).getParent()).performClick(); // 讲义
        // A one-element array lets the lambda hand the found file out.
        File[] found = new File[1];
        waitFor(() -> {
            // The pdf folder may not exist yet, so a failed walk returns false and the wait goes
            // on.
            try (Stream<Path> files = Files.walk(
                    new File(FileUtils2.PHOENVIDEOPATH, "pdf").toPath())) {
                files.filter(f -> f.endsWith("Sampling.pdf")).findFirst().ifPresent(f -> found[0] = f.toFile());
            } catch (IOException | UncheckedIOException e) {
                return false;
            }
            // Matching the served length keeps the assertion from reading a file still being
            // written.
            return found[0] != null && found[0].length() == server.handout(321).length;
        });
        assertNotNull(found[0]);
        assertArrayEquals(server.handout(321), Files.readAllBytes(found[0].toPath()));

        // It shows the handout: its one page, twice as wide as high (200 x 100 pt).
        PDFView pdf = activity.findViewById(R.id.pdfView_new);
        // The view loads the document asynchronously, so its page count is 0 until loaded.
        waitFor(() -> pdf.getPageCount() == 1);
        assertEquals(1, pdf.getPageCount());
        assertEquals(2f, pdf.getPageSize(0).getWidth() / pdf.getPageSize(0).getHeight(), 0.01f);
    }

    /** A member's audio mode plays on in the background, under the player service's notification. */
    @Test
    public void audioModeShowsTheBackgroundPlayNotification() throws Exception {
        server.addCourse(33, "Finance", null);
        server.addLesson(33, 331, "Cash flow", 600, 4);
        signInMemberOnWifi();
        Application app = RuntimeEnvironment.getApplication();
        NewVideoPlayActivity activity = open(33, 331);
        IjkVideoView video = activity.findViewById(R.id.video_view);
        waitFor(video::isPlaying);

        // Switching to audio mode starts the player service rather than binding it.
        activity.findViewById(R.id.controller_top_bar_voice).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VideoPlayerService.class.getName(), started.getComponent().getClassName());
        // The service is built from the started intent; startCommand(0, 1) passes no flags and
        // start id 1.
        VideoPlayerService service = Robolectric.buildService(VideoPlayerService.class, started).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("正在播放中...", shadowOf(shown).getContentText().toString());
        // Tapping the notification leads back to this player activity.
        assertEquals(NewVideoPlayActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
