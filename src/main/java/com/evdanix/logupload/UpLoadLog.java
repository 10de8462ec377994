package com.evdanix.logupload;

import android.content.Context;

import java.util.List;

/**
 * The log upload entry used by the forum and video modules: the same module as
 * LogUploadManager (init) and LogUploader (upload) under the names those modules call.
 */
public class UpLoadLog {

    private static final UpLoadLog INSTANCE = new UpLoadLog();

    private UpLoadLog() {
    }

    public static UpLoadLog getInstance() {
        return INSTANCE;
    }

    /**
     * See LogUploadManager.init.
     */
    public void init(Context context, String logDir, String zipDir) {
        LogUploadManager.getInstance().init(context, logDir, zipDir);
    }

    /**
     * See LogUploader.upload: zips the named files, files, folders and regex matches with the log
     * folder and uploads the archive.
     */
    public void uploadLogToOss(List<String> fileNames, List<String> filePaths, String userName,
                               List<String> dirPaths, String regex) {
        LogUploader.getInstance().upload(fileNames, filePaths, userName, dirPaths, regex);
    }
}
