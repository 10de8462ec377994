// Stand-in for the Flutter embedding's GeneratedPluginRegister: registers the plugins of the app's
// generated io.flutter.plugins.GeneratedPluginRegistrant on an engine, when that class exists.
package io.flutter.embedding.engine.plugins.util;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;
import java.lang.reflect.InvocationTargetException;

public final class GeneratedPluginRegister {
    private GeneratedPluginRegister() {
    }

    public static void registerGeneratedPlugins(FlutterEngine flutterEngine) {
        Class<?> registrant;
        try {
            registrant = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
        } catch (ClassNotFoundException e) {
            Log.w("GeneratedPluginRegister", "no GeneratedPluginRegistrant: no plugins registered");
            return;
        }
        try {
            registrant.getMethod("registerWith", FlutterEngine.class).invoke(null, flutterEngine);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            Log.e("GeneratedPluginRegister", "GeneratedPluginRegistrant.registerWith(FlutterEngine) unusable", e);
        } catch (InvocationTargetException e) {
            Log.e("GeneratedPluginRegister", "a plugin failed to register", e.getCause());
        }
    }
}
