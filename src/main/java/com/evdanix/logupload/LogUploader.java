/*
 * Gathers files from several sources into one ordered set, zips them into a timestamped archive
 * and POSTs it as a multipart form. The UploadResult is handed to LogUploadManager's callback on
 * the main thread. upload checks init on the caller's thread, then runs doUpload, addAll and zip
 * on a new thread. Each call gets its own thread; concurrent uploads share only the HTTP client
 * and the handler.
 */
package com.evdanix.logupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evdanix.logupload.bean.UploadResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 收集要上传的文件（应用数据库或文件目录中的指定文件、给定的文件和目录、名字符合正则的数据库或文件、
 * 以及日志目录），压缩成一个 zip，以 multipart POST 上传到 LogUploadManager.UPLOAD_URL，
 * 结果在主线程交给 LogUploadManager 的回调。
 */
public class LogUploader {

    private static final String TAG = "LogUploader";
    private static volatile LogUploader instance;

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread delivers the
     * result.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LogUploader() {
    }

    public static LogUploader getInstance() {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader();
                }
            }
        }
        return instance;
    }

    /**
     * @param fileNames 应用数据库目录（无则文件目录）里要上传的文件名，如 "User_info.db"，可为 null
     * @param filePaths 要上传的文件的完整路径，可为 null
     * @param userName  上传者标识，写进压缩包名并随请求发送
     * @param dirPaths  要整个上传的目录的完整路径，可为 null
     * @param regex     数据库目录和文件目录中名字符合此正则的文件也一并上传，可为 null
     */
    public void upload(final List<String> fileNames, final List<String> filePaths, final String userName,
                       final List<String> dirPaths, final String regex) {
        final LogUploadManager manager = LogUploadManager.getInstance();
        // Without init there is no context, so a failure with code 0 and no file name is delivered
        // at once.
        if (!manager.isInit()) {
            deliver(new UploadResult(false, 0, "LogUploadManager not init", null));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(doUpload(manager, fileNames, filePaths, userName, dirPaths, regex));
            }
        }, TAG).start();
    }

    private UploadResult doUpload(LogUploadManager manager, List<String> fileNames, List<String> filePaths,
                                  String userName, List<String> dirPaths, String regex) {
        Context context = manager.getContext();
        // A LinkedHashSet keeps the order in which files were found and drops a path found twice,
        // such as a log file also listed in filePaths. File equality compares paths, so one file
        // reached through two different path strings is kept twice.
        Set<File> files = new LinkedHashSet<>();
        // Any name's database path lies in the database folder, so its parent is that folder.
        File dbDir = context.getDatabasePath("x").getParentFile();
        File filesDir = context.getFilesDir();
        if (fileNames != null) {
            for (String name : fileNames) {
                // A name is looked up in the database folder first, and in the files folder only
                // if no database of that name exists. A name found in neither is skipped by
                // addAll.
                File db = context.getDatabasePath(name);
                if (db.exists()) {
                    addAll(files, db);
                } else {
                    addAll(files, new File(filesDir, name));
                }
            }
        }
        if (filePaths != null) {
            for (String path : filePaths) {
                addAll(files, new File(path));
            }
        }
        if (dirPaths != null) {
            for (String path : dirPaths) {
                addAll(files, new File(path));
            }
        }
        // Only plain files directly inside the two folders are tested, against the whole name:
        // ".*\\.db" takes "User_info.db" but not "User_info.db-journal".
        if (regex != null && regex.length() > 0) {
            Pattern pattern = Pattern.compile(regex);
            for (File dir : new File[]{dbDir, filesDir}) {
                File[] list = dir == null ? null : dir.listFiles();
                if (list == null) {
                    continue;
                }
                for (File f : list) {
                    if (f.isFile() && pattern.matcher(f.getName()).matches()) {
                        files.add(f);
                    }
                }
            }
        }
        // The log folder is always included when it resolves; getLogDir also creates it.
        File logDir = manager.getLogDir();
        if (logDir != null) {
            addAll(files, logDir);
        }
        File zipDir = manager.getZipDir();
        if (zipDir == null) {
            zipDir = context.getCacheDir();
        }
        // Characters other than letters, digits, "_" and "-" become "_", so "a b/c" gives
        // "log_a_b_c_<yyyyMMddHHmmss>.zip"; a null name gives "log__<time>.zip".
        String zipName = "log_" + (userName == null ? "" : userName.replaceAll("[^0-9A-Za-z_\\-]", "_")) + "_"
                + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".zip";
        File zipFile = new File(zipDir, zipName);
        try {
            zip(new ArrayList<>(files), zipFile);
        } catch (IOException e) {
            Log.e(TAG, "zip failed", e);
            // A zip failure returns before any request is made, with code 0 and the reason in the
            // message.
            return new UploadResult(false, 0, "zip failed: " + e.getMessage(), zipName);
        }
        // Form fields: userName (empty when null), the app's package name, and the archive under
        // "file" as application/zip.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("userName", userName == null ? "" : userName)
                .addFormDataPart("packageName", context.getPackageName())
                .addFormDataPart("file", zipName, RequestBody.create(MediaType.parse("application/zip"), zipFile))
                .build();
        Request request = new Request.Builder().url(LogUploadManager.UPLOAD_URL).post(body).build();
        // execute blocks until the server answers, which is why this runs off the main thread. A
        // non-2xx answer still returns its code and body, with success false.
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            return new UploadResult(response.isSuccessful(), response.code(), text, zipName);
        } catch (IOException e) {
            Log.e(TAG, "upload failed", e);
            return new UploadResult(false, 0, "upload failed: " + e.getMessage(), zipName);
        } finally {
            // The archive is removed once the request has been tried, whether it succeeded, failed
            // or threw.
            zipFile.delete();
        }
    }

    /**
     * Recurses through folders so that every file at any depth is added flat. Paths that do not
     * exist, and folders that cannot be listed, add nothing.
     */
    private static void addAll(Set<File> files, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] list = file.listFiles();
            if (list != null) {
                for (File f : list) {
                    addAll(files, f);
                }
            }
        } else {
            files.add(file);
        }
    }

    private static void zip(List<File> files, File zipFile) throws IOException {
        byte[] buffer = new byte[8192];
        Set<String> names = new LinkedHashSet<>();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File f : files) {
                // Leaves out the archive being written, should its path be among the collected
                // files.
                if (f.equals(zipFile)) {
                    continue;
                }
                // Entries are flat by file name, and repeated names get a number prefix: a second
                // "app.log" becomes "1_app.log", a third "2_app.log".
                String name = f.getName();
                int n = 1;
                while (!names.add(name)) {
                    name = (n++) + "_" + f.getName();
                }
                zos.putNextEntry(new ZipEntry(name));
                try (FileInputStream in = new FileInputStream(f)) {
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }
                }
                zos.closeEntry();
            }
        }
    }

    private void deliver(final UploadResult result) {
        // The callback is read when the result is delivered, not when the upload started. With
        // none set, the result is only logged.
        final LogUploadManager.UploadCallback callback = LogUploadManager.getInstance().getUploadCallback();
        Log.d(TAG, result.toString());
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
