/*
 * Opens the older player for sku 7, with the tab configuration from
 * VideoPlayActivityTest.keepConfigs, and taps its second tab. It then checks that lesson 511's
 * handout is stored through ChapterLectureDao with the same bytes the server serves, and that the
 * PDF view shows it as one page.
 */
package com.evdanix.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static testing.Ui.waitFor;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.db.ChapterLectureDao;
import com.github.barteksc.pdfviewer.PDFView;
import com.torvofen.app.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The older player's notes tab: the playing lesson's handout is downloaded from the server, kept and shown. */
@RunWith(RobolectricTestRunner.class)
public class LectureNotesTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
        // The player builds its tabs from these sku 7 configs, so the user opened below is given
        // sku 7 too; with another sku the tabs come from no config kept here.
        VideoPlayActivityTest.keepConfigs(server, 7);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theNotesTabDownloadsThePlayingLessonsHandout() throws Exception {
        VideoPlayActivity activity = VideoPlayActivityTest.openPlayer(server, user -> user.setSkuId(7));
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView tabs = activity.findViewById(R.id.rc_contentNavigator);
        // The tabs arrive from the server after setup, so position 1 has no view holder at first.
        waitFor(() -> tabs.findViewHolderForAdapterPosition(1) != null);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick(); // 讲义

        // 511 is the course's first lesson, the one the player starts on.
        waitFor(() -> ChapterLectureDao.getInstence().getLectureNotesById(app, 511) != null);
        LectureNotes notes = ChapterLectureDao.getInstence().getLectureNotesById(app, 511);
        assertNotNull(notes);
        // The cached file must match the served handout byte for byte, not just exist.
        assertArrayEquals(server.handout(511), Files.readAllBytes(Paths.get(notes.getCachPath())));

        // The tab shows the handout: its one page, twice as wide as high (200 x 100 pt).
        PDFView pdf = activity.findViewById(R.id.pdfView);
        waitFor(() -> pdf.getPageCount() == 1);
        assertEquals(1, pdf.getPageCount());
        // 200 pt / 100 pt gives 2, within 0.01 for rounding in the page sizes.
        assertEquals(2f, pdf.getPageSize(0).getWidth() / pdf.getPageSize(0).getHeight(), 0.01f);
    }
}
