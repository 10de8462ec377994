/*
 * Keeps a foreground "playing" notification up while video plays, through a started-only service.
 * The static showNotification and cancelNotification start and stop the service through the
 * application context and pass a videoType extra. Each start reaches onStartCommand, which calls
 * startForeground with notification id 2. The notification's channel id is "audio_duia" plus the
 * app type, so it must match the channel that createNotificationChannel registers on API 26 and
 * up.
 */
package com.evdanix.video.ijk;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.video.NewVideoPlayActivity;
import com.evdanix.video.R;
import com.evdanix.video.utils.SSXUtils;

import config.AppInfo;

public class VideoPlayerService extends Service {

    /**
     * stopService finds the service by its component alone, so the videoType extra does not change
     * which service stops; stopping also removes its foreground notification.
     */
    public static void cancelNotification(int videoType){
        try {
            Intent intent = new Intent(ApplicationsHelper2.getContext(),VideoPlayerService.class);
            intent.putExtra("videoType",videoType);
            ApplicationsHelper2.getContext().stopService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Set from the start intent's extra on every start, and 0 when the extra is absent.
     */
    private int videoType=0;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void createNotification() {
        try {
            //点击跳转
            Intent notificationIntent = new Intent(this, NewVideoPlayActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every start reuse one PendingIntent
            // and replace its extras instead of creating a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            //绑定Notification，发送通知请求
            startForeground(2, new NotificationCompat.Builder(this,"audio_duia"+ AppInfo.getAppType())
                    .setContentTitle(SSXUtils.getAppName())
                    .setContentText("正在播放中...")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.lv_notification_small_iv)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.lv_notification_large_iv))
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContentIntent(pendingIntent)
                    .build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void createNotificationChannel(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, so older devices skip this and post
            // without one.
            createNotificationChannel("audio_duia"+ AppInfo.getAppType(), "播放器控制", NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started and stopped.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Repeated starts post id 2 again, which updates the one notification instead of adding
        // another.
        createNotification();
        videoType=intent.getIntExtra("videoType",0);
        return START_NOT_STICKY;
    }

    @TargetApi(26)
    public static void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) ApplicationsHelper2.getContext().getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Failures from startService are printed and swallowed, so the caller gets no sign that the
     * notification did not appear.
     */
    public static void showNotification(int videoType) {
        try{
            Intent intent = new Intent(ApplicationsHelper2.getContext(),VideoPlayerService.class);
            intent.putExtra("videoType",videoType);
            ApplicationsHelper2.getContext().startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
