package com.torvofen.app.util;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.torvofen.app.R;

/**
 * The alarms of the older home: the daily study reminder and a reminder at the start of each
 * live class that the user subscribed to. When an alarm goes off, RemindReceiver posts a
 * notification.
 */
public class AlarmScheduler {

    public static final String ACTION_STUDY_REMIND = "com.torvofen.app.action.STUDY_REMIND";
    public static final String ACTION_LIVE_REMIND = "com.torvofen.app.action.LIVE_REMIND";
    public static final String EXTRA_LIVE_ID = "live_id";

    private static final int STUDY_REQUEST_CODE = 1001;
    private static final String CHANNEL_ID = "kjs_remind";

    /**
     * Sets the daily study reminder to the time of day of timeMillis; a time already past today
     * first goes off tomorrow.
     */
    public static void setAlarm(long timeMillis) {
        long first = timeMillis;
        while (first < System.currentTimeMillis()) {
            first += AlarmManager.INTERVAL_DAY;
        }
        alarmManager().setRepeating(AlarmManager.RTC_WAKEUP, first, AlarmManager.INTERVAL_DAY, studyIntent());
    }

    public static void cancelAlarm() {
        alarmManager().cancel(studyIntent());
    }

    /** A reminder when the live class liveId starts, at startMillis. */
    public static void schedule(int liveId, long startMillis) {
        alarmManager().set(AlarmManager.RTC_WAKEUP, startMillis, liveIntent(liveId));
    }

    public static void cancel(int liveId) {
        alarmManager().cancel(liveIntent(liveId));
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) Utils.getApp().getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent studyIntent() {
        Intent intent = new Intent(Utils.getApp(), RemindReceiver.class).setAction(ACTION_STUDY_REMIND);
        return PendingIntent.getBroadcast(Utils.getApp(), STUDY_REQUEST_CODE, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static PendingIntent liveIntent(int liveId) {
        Intent intent = new Intent(Utils.getApp(), RemindReceiver.class).setAction(ACTION_LIVE_REMIND)
                .putExtra(EXTRA_LIVE_ID, liveId);
        return PendingIntent.getBroadcast(Utils.getApp(), liveId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts the reminder notification of the alarm that went off.
     */
    public static class RemindReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.text_remind_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            boolean live = ACTION_LIVE_REMIND.equals(intent.getAction());
            int id = live ? intent.getIntExtra(EXTRA_LIVE_ID, 0) : STUDY_REQUEST_CODE;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(live ? R.string.text_live_remind : R.string.text_study_remind))
                    .setAutoCancel(true);
            manager.notify(id, builder.build());
        }
    }
}
