package com.evdanix.living_sdk.living.ui.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which live classes the user has shared (a completed share ends the share screen with
 * 5524), by live id.
 */
public class ShareBiz {

    static final String PREFS = "living_share_status";

    private final SharedPreferences sp;

    public ShareBiz(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveShareStatus(int liveId) {
        sp.edit().putBoolean(String.valueOf(liveId), true).apply();
    }
}
