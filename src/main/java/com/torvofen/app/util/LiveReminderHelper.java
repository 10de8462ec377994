/*
 * Keeps the ids of booked live classes as a string set in a private preference file. Add and
 * remove read the set, edit a copy and write it back, and hasReminder looks up the id as text.
 */
package com.torvofen.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvofen.app.bean.LiveListBean;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers on the device which live classes the user booked a reminder for.
 */
public class LiveReminderHelper {

    private static final String PREFS = "kjs_live_reminders";
    private static final String KEY_IDS = "live_ids";

    public static boolean hasReminder(Context context, LiveListBean live) {
        return ids(context).contains(String.valueOf(live.getId()));
    }

    public static void addReminder(Context context, LiveListBean live) {
        // The set that getStringSet returns must not be changed in place, so a copy is edited and
        // stored; adding an id that is already there changes nothing.
        Set<String> ids = new HashSet<>(ids(context));
        ids.add(String.valueOf(live.getId()));
        prefs(context).edit().putStringSet(KEY_IDS, ids).apply();
    }

    public static void removeReminder(Context context, LiveListBean live) {
        Set<String> ids = new HashSet<>(ids(context));
        ids.remove(String.valueOf(live.getId()));
        prefs(context).edit().putStringSet(KEY_IDS, ids).apply();
    }

    private static Set<String> ids(Context context) {
        // With nothing stored yet, an empty set is returned, so hasReminder is false.
        return prefs(context).getStringSet(KEY_IDS, new HashSet<String>());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
