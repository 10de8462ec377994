package com.evdanix.onlineconfig.api;

import android.content.Context;

/**
 * Screens that read online parameters register here; the first registration fetches the
 * parameters from the server, so they are fresh while the app's screens are up.
 */
public class OnlineConfigRegistry {

    private static final OnlineConfigRegistry INSTANCE = new OnlineConfigRegistry();

    private boolean fetched;

    public static OnlineConfigRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context) {
        if (!fetched) {
            fetched = true;
            OnlineConfig.getInstance().update(context);
        }
    }
}
