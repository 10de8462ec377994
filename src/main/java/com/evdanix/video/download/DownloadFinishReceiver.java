/*
 * Counts success and failure broadcasts for video downloads against an expected total that is
 * saved under "downloadsize" through ShareUtil. Once successes plus failures reach that total, it
 * posts one notification, but only if the app is in the background, and then resets both counters.
 * The counters are static, so every instance of the receiver shares them. The notification's tap
 * target comes from getDefalutIntent, which opens NewCacheActivity.
 */
package com.evdanix.video.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.evdanix.video.R;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;

public class DownloadFinishReceiver extends BroadcastReceiver {
    /**
     * Shared by all receiver instances; it returns to 0 only when a batch reaches the expected
     * total.
     */
    static int downloadfailureSize = 0;
    static int downloadOkSize = 0;
    @SuppressLint("ResourceType")
    public PendingIntent getDefalutIntent(Context context, int flags){
        Intent intent = new Intent(context, NewCacheActivity.class);
        // The request code is the int id of the app_name resource, which is why ResourceType is
        // suppressed; flags go straight through as the PendingIntent flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name,intent,flags);
        return pendingIntent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // With the default of 0, the very first event already satisfies the check below and fires
        // at once.
        int downloadsize = ShareUtil.getIntegerData(context,"downloadsize",0);
        if (intent.getAction().equals(context.getPackageName()+ VideoConstans.DOWNLOADVIDEOSUCCESS)){

            downloadOkSize++;
            // For example, with downloadsize 3, two successes and one failure fire on the third
            // event; the last event's type decides which message is shown.
            if (downloadOkSize + downloadfailureSize >= downloadsize){

                if (SSXUtils.isBackground(context)){
                    // Id 201 is for success and 202 for failure, so neither notification replaces
                    // the other.
                    sendNotification(context, context.getString(R.string.app_name),"您下载的"+downloadsize+"个视频已完成，请查看~",201);
                }
                // The counters reset even when the app is in the foreground and nothing is posted.
                downloadOkSize = 0;
                downloadfailureSize = 0;

            }

        }else if (intent.getAction().equals(context.getPackageName()+ VideoConstans.DOWNLOADVIDEOFAILURE)){

            downloadfailureSize++;
            if (downloadOkSize + downloadfailureSize >= downloadsize){

                if (SSXUtils.isBackground(context)){
                    sendNotification(context, context.getString(R.string.app_name),"视频下载失败，点击查看",202);
                }
                downloadOkSize = 0;
                downloadfailureSize = 0;

            }

        }

    }

    public void  sendNotification(final Context context, String tittle, String text, int id) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        builder.setContentTitle(tittle).setContentText(text)
                .setContentIntent( getDefalutIntent(context, Notification.FLAG_AUTO_CANCEL)).setWhen(System.currentTimeMillis()).setPriority(0).setOngoing( true).setDefaults(2).setSmallIcon(
                R.drawable.ic_launcher);
        Notification notification = builder.build();
        // Assigning the field replaces every flag the builder set, so the ongoing flag from
        // setOngoing no longer applies.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        nm.notify(id,notification);

    }
}
