/*
 * Checks the download manager against a local test server. A queued lesson must be fetched to a
 * file whose bytes match the pattern the server serves, and a finished task must survive starting
 * all of its type. addTaskSimple must answer with distinct codes for a null task, a task with no
 * URL, a new task and a repeat. Setup fakes a connected Wi-Fi network and free storage before any
 * task is added; teardown stops the server and empties the process-wide queue so tasks do not
 * carry into the next test.
 */
package com.evdanix.duiadown;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.AppPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import server.AppServer;
import textdb.DaoManager;

/** A lesson added to the download queue is fetched into the app's storage and recorded finished. */
@RunWith(RobolectricTestRunner.class)
public class DuiaDownManagerTest {
    private AppServer server;

    /**
     * The download and its database write run off the test thread, so this waits with a 15_000
     * bound, wider than the 2000 passed to testing.Ui.waitFor elsewhere in this document.
     */
    private static void waitLonger(BooleanSupplier done) throws InterruptedException {
        testing.Ui.waitFor(done, 15_000);
    }

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
        Application app = RuntimeEnvironment.getApplication();
        // On Wi-Fi, with 2 GB free.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // StatFs for the root reports 2^20 blocks with 2^19 free and available; at Robolectric's
        // 4096-byte block that is 524,288 × 4096 bytes, the 2 GB named above.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void stopServer() {
        server.close();
        // The queue lives as long as the process; a test's tasks end with it.
        DuiaDownData.getDownTasks().clear();
    }

    @Test
    public void queuedLessonIsDownloadedAndFinished() throws Exception {
        DuiaDownManager manager = DuiaDownManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        DownTaskEntity task = new DownTaskEntity();
        task.setDownType(99);
        task.setDownUrl("cc-lesson-7");
        task.setDownloadUrl("http://cdn.learnhub.example/files/lesson7.mp4?size=5000");
        task.setClassId("5");
        task.setCourseId(7);
        // 10 is the code the test expects for a newly queued task, and the task must come back
        // with the id that stored() later loads by.
        assertEquals(10, manager.addTaskSimple(task));

        waitLonger(() -> stored(task).getStatus() == 400);
        assertEquals(400, stored(task).getStatus());
        byte[] expected = new byte[5000];
        // Expected content: byte i is i mod 251, so bytes 0 to 250 run 0..250, byte 251 is 0
        // again, and byte 4999 is 4999 − 19 × 251 = 230.
        for (int i = 0; i < expected.length; i++) expected[i] = (byte) (i % 251);
        assertArrayEquals(expected, Files.readAllBytes(new File(task.getFilePath()).toPath()));
    }

    @Test
    public void startingAllOfATypeLeavesItsFinishedTasks() throws Exception {
        DuiaDownManager manager = DuiaDownManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        DownTaskEntity replay = new DownTaskEntity();
        replay.setDownType(20);
        replay.setId(0L);
        replay.setDownUrl("cc-replay-3");
        replay.setFileName("cc-replay-3.ccr");
        replay.setStatus(400);
        // The task is put straight into the queue map under its file name, already at 400 (the
        // finished state here), without going through addTaskSimple.
        DuiaDownData.getDownTasks().put("cc-replay-3.ccr", replay);

        manager.startAll(20);
        // No change is expected, so there is no condition to wait on; the fixed second gives a
        // restart of the finished task time to move its status off 400.
        Thread.sleep(1000);
        assertEquals(400, replay.getStatus());
    }

    @Test
    public void addTaskAnswers() {
        DuiaDownManager manager = DuiaDownManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        assertEquals(30, manager.addTaskSimple(null));
        DownTaskEntity noUrl = new DownTaskEntity();
        noUrl.setDownType(99);
        assertEquals(40, manager.addTaskSimple(noUrl));
        // The same lesson of the same class and course is queued once.
        int queued = DuiaDownData.getDownTasks().size();
        assertEquals(10, manager.addTaskSimple(lesson()));
        // The second lesson() is a separate object with the same URL, class and course, so the 20
        // comes from matching those values, and the queue grows by only one.
        assertEquals(20, manager.addTaskSimple(lesson()));
        assertEquals(queued + 1, DuiaDownData.getDownTasks().size());
    }

    private static DownTaskEntity lesson() {
        DownTaskEntity task = new DownTaskEntity();
        task.setDownType(99);
        task.setDownUrl("cc-lesson-8");
        task.setClassId("5");
        task.setCourseId(8);
        return task;
    }

    private static DownTaskEntity stored(DownTaskEntity task) {
        // Clearing the session drops its cached entities, so load reads the row the download wrote
        // rather than an object held since the task was inserted.
        DaoManager.getInstance().getDaoSession().clear();
        return DaoManager.getInstance().getDaoSession().getDownTaskEntityDao().load(task.getId());
    }
}
