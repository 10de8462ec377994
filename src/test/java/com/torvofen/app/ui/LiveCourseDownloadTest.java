package com.torvofen.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;
import testing.Ui;

/** The home's download page of a live course lists the course's lessons from the server. */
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
    public void theLiveCourseLessonsAreListed() throws Exception {
        server.appApi.addLiveCourse(12, "成本会计", "李老师");
        server.appApi.addLiveLesson(12, 121, "期初建账", 2, "2026-01-05 19:00:00", "2026-01-05 21:00:00", "room-121", "rec-121");
        server.appApi.addLiveLesson(12, 122, "月末结账", 2, "2026-01-06 19:00:00", "2026-01-06 21:00:00", "room-122", "rec-122");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngineCache.getInstance().get("kjs_flutter_engine").getDartExecutor()
                .dispatchMethodCall("com.kuaijishi.flutter/MethodChannel", new MethodCall("toDownloadPage", "{\"courseId\":12}"), result -> { });
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(home).getNextStartedActivity();

        AddCcDownActivity page = Robolectric.buildActivity(AddCcDownActivity.class, download).setup().get();
        RecyclerView lessons = page.findViewById(R.id.rl_add_cc);
        Ui.waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("期初建账", "月末结账"), Ui.texts(lessons, R.id.tv_name));
    }
}
