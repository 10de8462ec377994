/*
 * Works as a started service. Each start command reads the APK address, and the first valid
 * address starts a background thread that streams the response into update.apk and then stops the
 * service. On Android O and later the service first goes to the foreground with a low-importance
 * download notification. Later commands are ignored while a download runs.
 */
package com.evdanix.onlineconfig.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载安装包：downloads the APK named by the "apkurl" extra into the app's files folder
 * (update.apk) as a foreground service, then stops itself. One download at a time.
 */
public class DownLoadService extends Service {
    private static final String CHANNEL_ID = "online_download";
    private static final int NOTIFICATION_ID = 0x0d0a;
    /**
     * Set when the first download of this service instance begins; once it is non-null, later
     * start commands do nothing.
     */
    private Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService on O and later must call startForeground
        // soon after, so this happens before the command is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists leaves it as it was, so repeated commands
            // reuse the same channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle("下载中 请稍候")
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        String url = intent == null ? null : intent.getStringExtra("apkurl");
        // An empty address with no download running stops the service at once. While a download
        // runs, the command is dropped, and the running thread stops the service when it is done.
        if (TextUtils.isEmpty(url) || worker != null) {
            if (worker == null) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        worker = new Thread(() -> {
            // Falls back to internal files storage when getExternalFilesDir returns null, for
            // example when external storage is unavailable.
            download(url, new File(getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir(), "update.apk"));
            stopSelf();
        });
        worker.start();
        return START_NOT_STICKY;
    }

    private void download(String url, File target) {
        // execute blocks this worker thread until the reply arrives; try-with-resources closes the
        // response on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx reply or a missing body returns before the file is opened, leaving any
            // earlier update.apk untouched.
            if (!response.isSuccessful() || body == null) {
                return;
            }
            // FileOutputStream truncates an existing update.apk, so a new download replaces the
            // old one.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, whether from the request or the copy, deletes update.apk, whether it
            // is partly written or from before.
            target.delete();
        }
    }
}
