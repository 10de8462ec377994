/*
 * On ACTION_MEDIA_EJECT only, takes the ejected volume's path from the intent data, picks the
 * in-progress downloads whose save path starts with that path, and passes just those to
 * clickPauseAll; other downloads keep running.
 */
package com.evdanix.video.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Hears a storage card being ejected while the download list is open, and pauses the downloads
 * that are being saved on that card.
 */
public class RemoveSDcardReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
            return;
        }
        Uri data = intent.getData();
        String mountPath = data != null ? data.getPath() : null;
        VideoDownloadUtils utils = VideoDownloadUtils.getInstance();
        List<DownloadInfoBean> downloading = VideoDownloadUtils.queryAllDowninginfo();
        // With no in-progress list or no path in the intent, nothing is paused.
        if (downloading == null || mountPath == null) {
            return;
        }
        List<DownloadInfoBean> onCard = new ArrayList<>();
        for (DownloadInfoBean bean : downloading) {
            // A text prefix test on the path; rows without a save path are skipped.
            if (bean.getFileSavePath() != null && bean.getFileSavePath().startsWith(mountPath)) {
                onCard.add(bean);
            }
        }
        utils.clickPauseAll(onCard);
    }
}
