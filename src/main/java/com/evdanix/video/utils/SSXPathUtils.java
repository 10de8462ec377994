/*
 * Builds file paths for the app's videos, lectures, pictures, inspiration data and privacy data,
 * and totals the size of downloaded mp4 files. Most paths extend basePath, a fixed directory under
 * primary external storage that is computed once when the class loads. Video paths instead use the
 * running package's files directory, or the card directory from SDcardUtil.isSDCardExsit1 when the
 * caller asks for the SD card. The size methods walk directories with getFolderSize and convert
 * the bytes to MB. Only createPath, getImagePath and the SD-card variants of getVideoPath create
 * files or directories.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.evdanix.video.bean.Lecture;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 文件路径获取工具类
 */
public class SSXPathUtils {

    /**
     * URL-encodes in UTF-8, then turns the encoder's "+" back into "%20" and restores ":" and "/"
     * so the path structure survives; "a b/c:d" becomes "a%20b/c:d". Null or empty input gives "".
     */
    public static String changePath(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            String newName = URLEncoder.encode(s, "utf-8");
            newName = newName.replaceAll("\\+", "%20");
            // 处理文件路径中的特殊字符
            newName = newName.replaceAll("%3A", ":").replaceAll("%2F", "/");
            return newName;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Creates an empty file, not a directory, only when absent; parent folders are not created,
     * and a failed creation is silently ignored.
     */
    public static void createPath(String path) {
        // 文件不存在时创建文件
        if (path != null) {
            File file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 初始化路径
     */
    public static final String basePath = Environment.getExternalStorageDirectory() + "/Android/data/duia.com.shejijun/files" + "/shejijun";

    /**
     * 返回视频根路径
     */
    public static String getVideoBasePath() {
        return basePath + "/video";
    }

    public static String getLectureBasePath() {
        return basePath + "/lecture";
    }

    /**
     * 返回图片根路径
     */
    public static String getPictrueBasePath() {
        return basePath + "/picimg";
    }

    public static String getPicPath(int num) {
        // For example, num 3 gives basePath + "/picimg/homeVideoPic3.jpg".
        return basePath + "/picimg/homeVideoPic" + num + ".jpg";
    }

    /**
     * 获取照片路径
     */
    public static String getPictruePath(int num) {
        return basePath + "/picimg/photo" + num + ".jpg";
    }

    /**
     * 按名称获取图片路径
     */
    public static String getHomeYCHFPicPath(String name) {
        return basePath + "/picimg/" + name + ".jpg";
    }

    /**
     * Sums the mp4 bytes under files/video/ of the running package on primary storage and returns
     * MB, e.g. three files of 10485760 bytes give 30.0; any exception yields 0.
     */
    public static double getFileSize(Context context) {
        try {
            String path = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/" + "video/";
            SDcardUtil.isSDCardExsit1(context);
            double size = 0;
            File file = new File(path);
            if (file.exists()) {
                size = getFolderSize(file);
            }
            return size / 1024 / 1024;
        } catch (Exception e) {

            return 0;
        }
    }

    /**
     * Same total as getFileSize, without the card lookup.
     */
    public static double getStorageFileSize(Context context) {
        try {
            String path = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/" + "video/";
            double size = 0;
            File file = new File(path);
            if (file.exists()) {
                size = getFolderSize(file);
            }
            return size / 1024 / 1024;
        } catch (Exception e) {

            return 0;
        }
    }

    /**
     * Recursively adds the lengths of files whose names end in "mp4"; no dot is required and the
     * match is case-sensitive, so "x.MP4" is skipped. If listFiles returns null, the exception is
     * caught and the sum gathered so far is returned, which is 0 for a file argument.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    String name = fileList[i].getName();
                    if (name.endsWith("mp4")) {
                        size = size + fileList[i].length();
                        Log.e("SSXPathUtils", "file length:" + fileList[i].length() + "file name:" + name + "size：" + size);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Adds the mp4 bytes in video/<dirName>/ on primary storage to those under the card path; with
     * no card, isSDCardExsit1 gives "", so the second path is relative and resolved against the
     * working directory.
     */
    public static double getVideoFileSize(Context context, String dirName) {
        double size;
        try {
            String path = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/" + "video/" + dirName + "/";
            String sdPath = SDcardUtil.isSDCardExsit1(context) + "video/" + dirName + "/";
            File file = new File(path);
            File sdFile = new File(sdPath);
            double storageSize;
            if (file.exists()) {
                storageSize = getFolderSize(file);
            } else {
                storageSize = 0;
            }
            size = sdFile.exists() ? storageSize + getFolderSize(sdFile) : storageSize;
        } catch (Exception e) {
            return 0;
        }
        return size / 1024 / 1024;
    }


    /**
     * 获取听课路径
     */
    public static String getLecturePath(Lecture v) {
        String url = "";
        if (v != null) {
            // Gives <lecture base>/<courseId>/<chapterId>; a null lecture gives "".
            url = getLectureBasePath() + "/" + v.getCourseId() + "/" + v.getChapterId();
        }
        return url;
    }

    /**
     * 获取听课路径
     */
    public static String getOldVideoPath(Context mContext, Lecture v, boolean isSDcard) {
        // The card branch prefixes the result of isSDCardCacheExsit, which can be "", and in that
        // case the path is relative.
        String url = "";
        if (!isSDcard) {
            url = getVideoPath(mContext, v);
        } else {
            String folderPath = SDcardUtil.isSDCardCacheExsit(mContext);
            if (v != null) {
                url = folderPath + "shejijun" + "/video/" + v.getCourseId() + "/" + v.getChapterId();
            }
        }
        return url;
    }


    /**
     * 从内置存储获取路径
     *
     * @param c
     * @param v
     * @return
     */
    public static String getVideoPath(Context c, Lecture v) {
        String url = "";
        if (v != null) {
            // Gives <storage root>/Android/data/<package>/files/video/<courseId>/<chapterId>; a
            // null lecture gives "".
            url = Environment.getExternalStorageDirectory() + "/Android/data/" + c.getPackageName() + "/files/" + "video/" + v.getCourseId() + "/" + v.getChapterId();
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + c.getPackageName() + "/files");
        boolean isExists = file.exists();
        return url;
    }

    /**
     * Same suffix as basePath but without the storage root, so results from getVideoPathNo can be
     * appended to any volume root.
     */
    public static final String baseFlag = "/Android/data/duia.com.shejijun/files" + "/shejijun";

    public static String getVideoPathNo(Lecture v) {
        String url = "";
        if (v != null) {
            // For example, course 7 and chapter 12 give baseFlag + "/video/7/12".
            url = baseFlag + "/video/" + v.getCourseId() + "/" + v.getChapterId();
        }
        return url;
    }

    /**
     * 从内置存储获取路径
     *
     * @param c
     * @param id
     * @return
     */
    public static String getVideoPath(Context c, int id) {
        String url = "";

        // For example, id 42 gives <storage root>/Android/data/<package>/files/video/42.
        url = Environment.getExternalStorageDirectory() + "/Android/data/" + c.getPackageName() + "/files/" + "video/" + id;

        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + c.getPackageName() + "/files");
        boolean isExists = file.exists();
        return url;
    }

    /**
     * 获取听课路径
     */
    public static String getVideoPath(Context mContext, Lecture lecture, boolean isSDcard) {
        String url = "";
        if (!isSDcard) {
            url = getVideoPath(mContext, lecture);
        } else {
            // getExternalFilesDirs returns null for unavailable volumes, so null entries are
            // skipped; creating the others makes the card's files directory exist before the
            // single-level mkdir of "video" below.
            File[] files = ContextCompat.getExternalFilesDirs(mContext, "");
            for (File file : files) {
                if (file != null && !file.exists()) {
                    file.mkdirs();
                }
            }
            // 外存储卡目录
            String folderPath = SDcardUtil.isSDCardExsit1(mContext);
            File file = new File(folderPath + "video");
            if (!file.exists()) {
                file.mkdir();
            }
            // The video folder is created even when the lecture is null, in which case the result
            // is still "".
            if (lecture != null) {
                url = folderPath + "video" + "/" + lecture.getCourseId() + "/" + lecture.getChapterId();
            }

        }

        File file = new File("/Android/data/" + mContext.getPackageName() + "/files");
        boolean isExists = file.exists();
        return url;
    }

    /**
     * 按编号获取视频路径
     */
    public static String getVideoPath(Context mContext, int id, boolean isSDcard) {
        String url;
        if (!isSDcard) {
            url = getVideoPath(mContext, id);
        } else {
            // Same directory preparation as the Lecture variant, so the single-level mkdir of
            // "video" has an existing parent.
            File[] files = ContextCompat.getExternalFilesDirs(mContext, "");
            for (File file : files) {
                if (file != null && !file.exists()) {
                    file.mkdirs();
                }
            }
            // 外存储卡目录
            String folderPath = SDcardUtil.isSDCardExsit1(mContext);
            File file = new File(folderPath + "video");
            if (!file.exists()) {
                file.mkdir();
            }
            url = folderPath + "video" + "/" + id;
        }

        File file = new File("/Android/data/" + mContext.getPackageName() + "/files");
        boolean isExists = file.exists();
        return url;
    }

    public static String getImagePath(int type, String bUrl) {
        String path = "";
        if (bUrl.length() > 0 && bUrl.contains("/")) {
            bUrl = bUrl.substring(bUrl.substring(0, bUrl.lastIndexOf("/")).lastIndexOf("/") + 1).replace("/", "");
            path = getInspirationPath(type);
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // Types 3 and 4 return only the folder. Other types return folder plus flattened name,
        // e.g. type 1 gives ".../inspiration/download/bc.jpg". A URL without "/" or an unknown
        // type leaves the folder as "", so only the name is returned.
        if (type == 3) {
            return getInspirationPath(type);
        } else if (type == 4) {
            return getInspirationPath(type);
        } else {
            return path + bUrl;
        }
    }

    /**
     * 灵感模块路径
     *
     * @param type
     * @return
     */
    public static String getInspirationPath(int type) {
        // Type 4 names the same folder as type 1 but without the trailing slash; any other type
        // gives "".
        String path = "";
        if (1 == type) {
            path = basePath + "/inspiration/download/";
        } else if (2 == type) {
            path = basePath + "/inspiration/myLike/";
        } else if (3 == type) {
            path = basePath + "/inspiration/xutilsCache/";
        } else if (4 == type) {
            path = basePath + "/inspiration/download";
        }
        return path;
    }

    /**
     * 隐私信息路径
     */

    public static String getPrivacyBasePath() {
        return basePath + "/privacy";
    }
}
