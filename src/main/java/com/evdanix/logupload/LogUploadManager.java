/*
 * Holds the log upload module's shared settings in one lazily created singleton: the context, the
 * two folder paths given to init, and the result callback. LogUploader reads them here: isInit
 * gates an upload, and getLogDir and getZipDir turn the stored relative paths into real folders.
 * init must run first; until then both folders resolve to null.
 */
package com.evdanix.logupload;

import android.content.Context;
import android.os.Environment;

import com.evdanix.logupload.bean.UploadResult;

import java.io.File;

/**
 * 日志上传模块的入口：记下应用上下文、日志目录（LogRecorder 写入的位置，也随日志一起上传）
 * 和打包目录（上传前把文件压缩到这里），以及上传结果的回调。
 * 目录是相对外部存储根目录的路径，如 "包名/log"。
 */
public class LogUploadManager {

    /**
     * 日志压缩包的上传地址（multipart POST）
     */
    public static final String UPLOAD_URL = "http://log.example/log/upload";

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile LogUploadManager instance;

    private Context context;
    private String logDir;
    private String zipDir;
    private UploadCallback uploadCallback;

    public interface UploadCallback {
        void onResult(UploadResult result);
    }

    private LogUploadManager() {
    }

    public static LogUploadManager getInstance() {
        if (instance == null) {
            synchronized (LogUploadManager.class) {
                if (instance == null) {
                    instance = new LogUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param context 应用上下文
     * @param logDir  日志目录，相对外部存储根目录
     * @param zipDir  打包目录，相对外部存储根目录
     */
    public void init(Context context, String logDir, String zipDir) {
        // The application context is kept when there is one, so this long-lived singleton does not
        // hold an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.logDir = logDir;
        this.zipDir = zipDir;
    }

    public void setUploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public UploadCallback getUploadCallback() {
        return uploadCallback;
    }

    public Context getContext() {
        return context;
    }

    public boolean isInit() {
        return context != null;
    }

    public File getLogDir() {
        return resolve(logDir);
    }

    public File getZipDir() {
        return resolve(zipDir);
    }

    private File resolve(String dir) {
        if (context == null || dir == null) {
            return null;
        }
        // When external storage is missing or not mounted, the app's private files folder is used
        // instead, so "pkg/log" becomes filesDir/pkg/log.
        File root = Environment.getExternalStorageDirectory();
        if (root == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getFilesDir();
        }
        File file = new File(root, dir);
        // The folder is created on first lookup, so callers may get a folder that has just been
        // made and is empty.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
