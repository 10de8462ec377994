// Stand-in for Umeng online config's agent: parameters are read from the app's cache
// (SharedPreferences "umeng_online_config"); no config server is reachable here, so an update hands the
// listener the cached set (empty when nothing was cached) and getConfigParams reads that cache.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineConfigAgent {
    private static final String PREFS = "umeng_online_config";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    private volatile boolean debugMode;
    private volatile UmengOnlineConfigureListener listener;

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setOnlineConfigListener(UmengOnlineConfigureListener listener) {
        this.listener = listener;
    }

    public void updateOnlineConfig(Context context) {
        JSONObject data = new JSONObject();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            try {
                data.put(entry.getKey(), String.valueOf(entry.getValue()));
            } catch (JSONException e) {
                // keys are non-null strings: cannot happen
            }
        }
        if (debugMode) {
            Log.d("OnlineConfigAgent", "online config (cached): " + data);
        }
        UmengOnlineConfigureListener target = listener;
        if (target != null) {
            target.onDataReceived(data);
        }
    }

    /** The cached value of a parameter, "" when there is none. */
    public String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
