/*
 * Appends a timestamped line to a per-day file in the upload module's log directory, and always
 * echoes it to Logcat first. The method is synchronized, so two calls through it never mix their
 * bytes in the file.
 */
package com.evdanix.logupload.util;

import android.util.Log;

import com.evdanix.logupload.LogUploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把一行带时间的文字追加到日志目录下当天的日志文件（record-yyyyMMdd.log），
 * 日志随 LogUploader 一起上传。模块未初始化时只打到 Logcat。
 */
public class LogRecorder {

    private static final String TAG = "LogRecorder";

    public static synchronized void record(String content) {
        Log.d(TAG, content);
        File dir = LogUploadManager.getInstance().getLogDir();
        // A null directory leaves nowhere to write, so only the Logcat copy remains.
        if (dir == null) {
            return;
        }
        Date now = new Date();
        // One Date feeds both formats, so the file name and the line stamp always agree; e.g. a
        // line stamped 23:59:59.999 goes into that same day's file.
        File file = new File(dir, "record-" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + ".log");
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(now) + " " + content + "\n";
        FileOutputStream fos = null;
        try {
            // Append mode keeps the day's earlier lines, and any write error is only logged.
            fos = new FileOutputStream(file, true);
            fos.write(line.getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "record failed", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
