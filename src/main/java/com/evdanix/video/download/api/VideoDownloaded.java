/*
 * Both public methods first find the course's video rows through DownLoadVideoDao, by dic code or
 * by course id, hand them to deleteVideos, and then delete the course row; the course row is
 * deleted even when no video rows were found.
 */
package com.evdanix.video.download.api;

import android.content.Context;

import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes a downloaded course: its video and lecture files, its videos' rows and download tasks,
 * and the course row.
 */
public class VideoDownloaded {

    public static void deleteFileAndDBbyDicId(Context context, DownLoadVideoDao videoDao,
                                              DownLoadCourseDao courseDao, int diccodeId) {
        deleteVideos(videoDao, videoDao.findAll(diccodeId));
        courseDao.deletebyDiccodeId(diccodeId);
    }

    public static void deleteFileAndDBbyCourseId(Context context, DownLoadVideoDao videoDao,
                                                 DownLoadCourseDao courseDao, int courseId) {
        deleteVideos(videoDao, videoDao.findAllDownLoadByCourseId(courseId));
        courseDao.deletebyCourseId(courseId);
    }

    private static void deleteVideos(DownLoadVideoDao videoDao, List<DownLoadVideo> videos) {
        if (videos == null || videos.isEmpty()) {
            return;
        }
        List<DownloadInfoBean> tasks = new ArrayList<>();
        // The finished download tasks are read once, before the loop, and each video is matched
        // against all of them.
        List<DownloadInfoBean> done = VideoDownloadUtils.getInstance().queryAllDownedinfo();
        for (DownLoadVideo video : videos) {
            FileUtils.deleteOneFile(video.getFilePath());
            FileUtils.deleteOneFile(video.getLecturePath());
            videoDao.deleteOneById(video.getDuiaId());
            if (done != null) {
                for (DownloadInfoBean task : done) {
                    // Tasks store the video id as text, so the DuiaId is turned into a string for
                    // the compare.
                    if (String.valueOf(video.getDuiaId()).equals(task.getVideoId())) {
                        tasks.add(task);
                    }
                }
            }
        }
        // Matched tasks are removed in one call after every file and row is gone; the list may be
        // empty.
        VideoDownloadUtils.getInstance().clickDelete(tasks);
    }
}
