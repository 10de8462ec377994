/*
 * Static file helpers: app storage paths for video, downloaded JSON and the disk cache; reading
 * and deleting files; measuring directory size; and querying free and total space. The public
 * static fields hold download-location state that other code reads and sets. PHOENVIDEOPATH is
 * computed once when the class loads, so ApplicationsHelper2.getContext() must return a usable
 * context before this class is first touched.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.evdanix.tool_core.helper.ApplicationsHelper2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;

/**
 * 文件和存储路径的工具类
 */
public class FileUtils2 {

    /**
     * 下载位置的选择: 0 手机存储, 1 SD卡
     */
    public static int DOWNCHOOSE = 0;

    /**
     * 是否有可用的 SD卡
     */
    public static boolean ISSDCARDEXSIT = false;

    /**
     * 手机存储上的视频目录, 以 '/' 结尾
     */
    public static String PHOENVIDEOPATH = phoneVideoPath();

    /**
     * SD卡上的视频目录, 以 '/' 结尾; 没有 SD卡时为空
     */
    public static String SDCARDVIDEOPATH = "";

    /**
     * getRoomList 返回的数组里剩余空间和总空间的下标
     */
    public static final int LEAVE_ROOM = 0;
    public static final int TOTAL_ROOM = 1;

    private static String phoneVideoPath() {
        Context context = ApplicationsHelper2.getContext();
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // directory is the fallback.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Produces "<dir>/video/". The video directory itself is not created here.
        return dir.getAbsolutePath() + File.separator + "video" + File.separator;
    }

    /**
     * 下载的 map json 文件的路径
     */
    public static String getMapJsonPath() {
        // Only builds the path; the file may not exist yet.
        return ApplicationsHelper2.getContext().getFilesDir().getAbsolutePath() + File.separator + "map.json";
    }

    /**
     * 下载的城市 json 文件的路径
     */
    public static String getCityJsonPath() {
        return ApplicationsHelper2.getContext().getFilesDir().getAbsolutePath() + File.separator + "city.json";
    }

    /**
     * 磁盘缓存目录: 外部存储可用时用外部缓存目录, 否则用内部缓存目录
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        // Even when the state is MEDIA_MOUNTED, getExternalCacheDir can return null, which is why
        // there is a second null check below.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        // The subdirectory is not created here; ACache.get, for one, creates a missing directory
        // itself.
        return new File(cacheDir, uniqueName);
    }

    /**
     * @param charsetName null 时按 UTF-8 读
     */
    public static String readFileToString(String path, String charsetName) throws IOException {
        // An unknown charset name makes Charset.forName throw an unchecked exception, not an
        // IOException.
        Charset charset = charsetName == null ? StandardCharsets.UTF_8 : Charset.forName(charsetName);
        // Reads the whole file into memory in one step.
        return new String(Files.readAllBytes(new File(path).toPath()), charset);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false for a directory or a missing path without deleting anything.
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录下的所有文件和子目录, 目录本身保留
     */
    public static boolean deleteDir(File dir) {
        // A missing directory reports false even though there is nothing to delete.
        if (dir == null || !dir.exists()) {
            return false;
        }
        boolean result = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Empties a subdirectory first, because File.delete only removes an empty
                    // directory.
                    result &= deleteDir(file);
                }
                // Once any deletion fails, result stays false, but the loop still goes on through
                // the remaining entries.
                result &= file.delete();
            }
        }
        return result;
    }

    /**
     * 目录大小, 如 "12.5KB"; 目录为空或不存在时返回 ""
     */
    public static String getDirSize(File dir) {
        long size = sizeOf(dir);
        // Missing directories, unreadable directories and directories holding only empty files all
        // give "".
        if (size <= 0) {
            return "";
        }
        DecimalFormat format = new DecimalFormat("0.0");
        // Anything under 1 MiB is shown in KB, even below 1 KB. For example, 512 bytes gives
        // "0.5KB", and 1,572,864 bytes passes this check and gives "1.5MB".
        if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        }
        if (size < 1024L * 1024 * 1024) {
            return format.format(size / 1024.0 / 1024) + "MB";
        }
        return format.format(size / 1024.0 / 1024 / 1024) + "GB";
    }

    /**
     * Sums file lengths recursively; directory entries themselves add nothing to the total.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * path 所在存储的剩余空间和总空间, 单位 GB, 下标见 LEAVE_ROOM 和 TOTAL_ROOM; 读不到时返回 null
     */
    public static double[] getRoomList(String path) {
        try {
            File dir = new File(path);
            // Walks up to the nearest existing ancestor, because StatFs needs an existing path. A
            // folder not yet created still reports the volume it would live on.
            while (dir != null && !dir.exists()) {
                dir = dir.getParentFile();
            }
            if (dir == null) {
                return null;
            }
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            double gb = 1024.0 * 1024 * 1024;
            double[] room = new double[2];
            // Bytes are divided by 2^30; for example, 5,368,709,120 available bytes gives 5.0.
            room[LEAVE_ROOM] = statFs.getAvailableBytes() / gb;
            room[TOTAL_ROOM] = statFs.getTotalBytes() / gb;
            return room;
        } catch (Exception e) {
            return null;
        }
    }
}
