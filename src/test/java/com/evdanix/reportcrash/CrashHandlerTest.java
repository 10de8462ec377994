/*
 * Installs CrashHandler over a recording default handler and passes it an exception by hand. It
 * then checks for one report file under the app's external "crash" directory holding the version
 * name and the exception. It also checks that the recording handler receives the same exception,
 * and that a started MainActivity's text view shows the report text.
 */
package com.evdanix.reportcrash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An uncaught exception is written to a report file and shown on the crash screen. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashIsWrittenAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Throwable[] passedOn = new Throwable[1];
        // This handler must be in place before init, because CrashHandler is expected to pass the
        // crash on to it. Set after init, it would replace CrashHandler instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn[0] = ex);
        CrashHandler.getInstance().init(app);

        IllegalStateException crash = new IllegalStateException("lesson list is null");
        // The handler is called directly rather than by throwing, so the test thread keeps running
        // and can check the results.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        File[] reports = new File(app.getExternalFilesDir(null), "crash").listFiles();
        assertNotNull(reports);
        assertEquals(1, reports.length);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report.contains("versionName=1.0.0"));
        assertTrue(report.contains("java.lang.IllegalStateException: lesson list is null"));
        // The system's handler still gets the crash.
        assertEquals(crash, passedOn[0]);

        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shown.getComponent().getClassName());
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, shown).setup().get();
        assertEquals(report, ((TextView) screen.findViewById(R.id.textView)).getText().toString());
    }
}
