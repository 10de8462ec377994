/*
 * Sends method calls into the cached Flutter engine's executor on the app's channel, as the Dart
 * home would, and checks which native activity each call starts. Seven page calls are run in a
 * fixed order. Each started intent is resolved through the package manager, and its target is
 * built to show that it starts. A final download call passes a JSON argument and checks the extras
 * of the intent it produces. Started intents are taken from the home activity first and then from
 * the application. A server is started before each test and closed after it.
 */
package com.torvofen.app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evdanix.posters.ui.PosterNoticeListActivity;
import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.ui.AddCcDownActivity;
import com.torvofen.app.ui.KjsFollowWxActivity;
import com.torvofen.app.ui.KjsLoginActivity;
import com.torvofen.app.ui.KjsOrderFormListActivity;
import com.torvofen.app.ui.KjsPayWebViewActivity;
import com.torvofen.app.ui.KjsUserInfoActivity;
import com.torvofen.app.ui.MainActivity;
import com.torvofen.app.ui.SettingActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** The Flutter home asks for native pages through the method channel that AppStartHelper binds. */
@RunWith(RobolectricTestRunner.class)
public class HomeChannelTest {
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
    public void eachPageCallOpensItsPage() {
        // Building the home must come first: call() looks the engine up in FlutterEngineCache
        // under "kjs_flutter_engine", and the channel's handler is only there once the home
        // exists.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // LinkedHashMap keeps insertion order, so the calls run and fail in the order listed.
        Map<String, Class<? extends Activity>> pages = new LinkedHashMap<>();
        pages.put("jumpToAccountSettings", KjsUserInfoActivity.class);
        pages.put("jumpToVipCenter", KjsPayWebViewActivity.class);
        pages.put("jumpToMessage", PosterNoticeListActivity.class);
        pages.put("jumpToMineOrder", KjsOrderFormListActivity.class);
        pages.put("jumpToMineWeixin", KjsFollowWxActivity.class);
        pages.put("jumpToMineSetting", SettingActivity.class);
        pages.put("goLogin", KjsLoginActivity.class);

        for (Map.Entry<String, Class<? extends Activity>> page : pages.entrySet()) {
            // Each call must report it was dispatched before its started intent is looked for.
            assertTrue(call(page.getKey(), null));
            Intent started = nextStarted(home);
            assertNotNull(page.getKey() + " opens a page", started);
            // The intent is resolved rather than read from getComponent, because link intents
            // carry no explicit component. The call name is used as the failure message.
            assertEquals(page.getKey(), page.getValue().getName(),
                    started.resolveActivity(home.getPackageManager()).getClassName());
            // Building the target activity from the same intent shows that the page starts with
            // what the call supplied. Idling then runs the work it posted.
            Activity opened = Robolectric.buildActivity(page.getValue(), started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(opened.getWindow().getDecorView());
        }

        // The argument is a JSON string. The intent below must carry courseId 12 as the int extra
        // classId, together with downType 20.
        assertTrue(call("toDownloadPage", "{\"courseId\":12}"));
        Intent download = nextStarted(home);
        // This intent is explicit, so its component is read directly.
        assertEquals(AddCcDownActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(12, download.getIntExtra("classId", 0));
        assertEquals(20, download.getIntExtra("downType", 0));
    }

    private static boolean call(String method, Object arguments) {
        // A one-slot array lets the reply lambda store a value, since a lambda cannot assign a
        // local variable. The test checks only the boolean that dispatchMethodCall returns.
        Object[] answer = new Object[1];
        return FlutterEngineCache.getInstance().get("kjs_flutter_engine").getDartExecutor()
                .dispatchMethodCall("com.kuaijishi.flutter/MethodChannel", new MethodCall(method, arguments),
                        result -> answer[0] = result);
    }

    /** Pages open from the home or, for the app's links, from the application context. */
    private static Intent nextStarted(Activity home) {
        // Idling first lets a start posted to the main looper reach the shadow's queue before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Falls back to the application's queue when the home started nothing. It returns null if
        // neither did, which the assertNotNull in the test reports.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
