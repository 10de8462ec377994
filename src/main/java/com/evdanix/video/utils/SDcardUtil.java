/*
 * Reports capacity and free space of storage volumes through StatFs, builds paths on primary
 * external storage and on a removable card located through SdCardPathProvider or StorageList, and
 * saves bitmaps to external storage on a background thread. The capacity helpers multiply block
 * counts by block size and scale the bytes to MB or GB. formatSizeNum and the string builders turn
 * those numbers into text. getAvalibalSDRoom measures the directory returned by isSDCardExsit1,
 * while isFileOnSDCard and saveBitmapToSDCard first require isHasSdcard and then build their
 * folder with getSDPath. The only shared state is the log tag.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import storage.SdCardPathProvider;

/**
 * SD卡工具类
 */
public class SDcardUtil {

    /**
     * 格式化单位
     *
     * @param fileS 以MB为单位的大小
     * @return
     */
    public static String formatSizeNum(double fileS) {
        // Input is in MB and switches to GB only above 1024, so 2048 gives "2.00GB", exactly 1024
        // stays "1024.00MB" and 512.5 gives "512.50MB"; zero short-circuits to "0MB".
        String wrongSize = "0MB";
        if (fileS == 0)
            return wrongSize;
        if (fileS > 1024) {
            DecimalFormat df = new DecimalFormat("0.00");
            wrongSize = df.format((double) fileS / 1024) + "GB";
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            wrongSize = df.format((double) fileS) + "MB";
        }

        return wrongSize;
    }


    /**
     * Returns [available GB, total GB] for the filesystem holding the path; when StatFs rejects
     * the path the list is [0.0, 0.0], so callers can read indexes 0 and 1. Block values are held
     * as doubles, so the products cannot overflow; for example, 262144 free blocks of 4096 bytes
     * give 1.0.
     */
    public static List<Double> getAvalibalRoom(String file) {
        List<Double> listfree = new ArrayList<Double>();
        StatFs stat=null;
        try {
            stat = new StatFs(file);
        } catch (IllegalArgumentException e){
            listfree.add(0.0);
            listfree.add(0.0);
            return listfree;
        }
        double blockSize = stat.getBlockSize();
        double allBlocks = stat.getBlockCount();
        double avaliableBlocks = stat.getAvailableBlocks();
        double available = avaliableBlocks * blockSize;

        listfree.add(available / (1024 * 1024 * 1024));
        listfree.add(allBlocks * blockSize / (1024 * 1024 * 1024));
        return listfree;
    }

    /**
     * Measures the app's files directory on the card from isSDCardExsit1 and returns free space in
     * MB, not GB; with no card that path is empty, StatFs throws IllegalArgumentException and the
     * method returns 0.
     */
    public static double getAvalibalSDRoom(Context context) {
        String file = isSDCardExsit1(context);
        List<Double> listfree = new ArrayList<Double>();
        StatFs stat=null;
        try {
            stat = new StatFs(file);
        } catch (IllegalArgumentException e){
            listfree.add(0.0);
            listfree.add(0.0);
            return 0;
        }
        double blockSize = stat.getBlockSize();
        double allBlocks = stat.getBlockCount();
        double avaliableBlocks = stat.getAvailableBlocks();
        double available = avaliableBlocks * blockSize;
        return available / (1024 * 1024);
    }

    /**
     * Formats "availableGB-totalGB", with both figures using the pattern chosen by the available
     * value; for example, 12.5 and 64 give "12.50GB-64.00GB".
     */
    public static String getFreeString(String file) {
        List<Double> listfree = getAvalibalRoom(file);
        double sd = 0.0;
        double phone = 0.0;
        if (listfree != null) {
            sd = listfree.get(0);
            phone = listfree.get(1);
        }
        DecimalFormat df = null;
        if (sd > 10) {
            df = new DecimalFormat("00.00");
        } else {
            df = new DecimalFormat("0.00");
        }
        return df.format(sd) + "GB-" + df.format(phone) + "GB";
    }

    /**
     * Same figures as getFreeString but with the 可用 prefix and a slash, e.g. "可用3.20GB/32.00GB";
     * the size check guards only against an empty list, and getAvalibalRoom always returns two
     * entries.
     */
    public static String getRoomFreeString(String file) {
        List<Double> listfree = getAvalibalRoom(file);
        double sd = 0.0;
        double phone = 0.0;
        if (listfree != null && listfree.size() > 0) {
            sd = listfree.get(0);
            phone = listfree.get(1);
        }
        DecimalFormat df = null;
        if (sd > 10) {
            df = new DecimalFormat("00.00");
        } else {
            df = new DecimalFormat("0.00");
        }
        return "可用" + df.format(sd) + "GB/" + df.format(phone) + "GB";
    }

    private static final String TAG = "SDcardUtil";


    /**
     * 获取SD卡总容量
     *
     * @param context
     * @return
     */
    public static String getSDTotalSize(Context context) {
        // Ignores the context and measures the primary external storage root; the long product is
        // divided by 1024 twice, so it is truncated to whole MB before formatting, e.g. 1610612736
        // bytes become 1536 and then "1.50GB".
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return formatSizeNum(totalBlocks * blockSize / 1024 / 1024);
    }

    /**
     * * 获取SD卡可用容量
     * @param context
     * @return
     */
    public static String getSDAvailableSize(Context context) {
        // Same truncating byte-to-MB path as getSDTotalSize, but using available blocks.
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return formatSizeNum(availableBlocks * blockSize / 1024 / 1024);
    }

    /**
     * 判断SD卡目录下的文件是否存在
     */
    public static boolean isFileOnSDCard(String path, String name) {
        // False whenever storage is not mounted and writable; otherwise checks for the name inside
        // getSDPath(path).
        boolean flag = false;
        if (!isHasSdcard())
            return flag;
        path = getSDPath(path);
        File file = new File(path, name);
        if (file.exists()) {
            flag = true;
        }
        return flag;
    }

    /**
     * Returns 0.0 unless the state is exactly MEDIA_MOUNTED, so read-only media count as no space;
     * the MB result is not truncated, unlike getSDAvailableSize.
     */
    public static double getSDCardFreeSize() {
        double freeanyway = 0.0;
        if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            return freeanyway;
        File file = Environment.getExternalStorageDirectory();
        StatFs statfs = new StatFs(file.getPath());
        double size = statfs.getBlockSize();
        double sdcAvailable = statfs.getAvailableBlocks();
        return sdcAvailable * size / (1024 * 1024);
    }


    /**
     * 获取SD卡根目录下的文件夹路径
     * * folderName--目录名称
     *
     * @return
     */
    public static String getSDPath(String folderName) {
        File sdDir = Environment.getExternalStorageDirectory();// 获取根目录

        // Rebuilds the root from its parent and name, so the result is root + "/" + folderName,
        // e.g. "/storage/emulated/0/pics"; an empty folder name leaves a trailing slash.
        String file = sdDir.getParent() + "/" + sdDir.getName() + "/" + folderName;
        return file;
    }

    /**
     * True whenever the provider reports any non-empty card path; the path itself is not checked.
     */
    public static boolean isSDCardExsit(Context context) {
        SdCardPathProvider provider = new SdCardPathProvider(context);
        String path = provider.getSdCardPath();
        return !TextUtils.isEmpty(path);
    }

    /**
     * Returns the app-specific files directory on the card, always ending in "/", or "" when no
     * card path is known; the endsWith check prevents a double slash. Callers append names such as
     * "video" directly and rely on that trailing slash.
     */
    public static String isSDCardExsit1(Context context) {
        String returnPath = "";
        SdCardPathProvider provider = new SdCardPathProvider(context);
        String path = provider.getSdCardPath();
        if (TextUtils.isEmpty(path)) return returnPath;
        if (path.endsWith("/")) {
            returnPath = path + "Android/data/" + context.getPackageName() + "/files/";
        } else {
            returnPath = path + "/Android/data/" + context.getPackageName() + "/files/";
        }
        return returnPath;
    }

    /**
     * Returns "" when StorageList reports no volumes; otherwise, on SDK above 18, it returns the
     * first Downloads entry of getExternalFilesDirs, and in every other case the primary storage
     * root, each ending in a separator.
     */
    public static String isSDCardExsit11(Context mContext) {
        String path = "";
        int androidVersion = SSXUtils.getAndroidSDKVersion();
        String cachePath = Environment.getExternalStorageDirectory().getPath();
        StorageList strgList = new StorageList(mContext);
        String[] sPaths = strgList.getVolumePaths();

        if (sPaths != null && sPaths.length > 0) {
            if (androidVersion > 18) {
                File[] names = ContextCompat.getExternalFilesDirs(mContext, Environment.DIRECTORY_DOWNLOADS);
                if(null == names){
                    path = cachePath + File.separator;
                }else if (names[0] != null) {
                    path = names[0].getAbsolutePath() + File.separator;
                } else {
                    path = cachePath + File.separator;
                }
            } else {
                path = cachePath + File.separator;
            }
            Log.e("e", "手机存储--" + path);
        }

        return path;
    }

    /**
     * 查找外置SD卡上的缓存路径,找不到时返回空字符串
     *
     * @param mContext
     * @return
     */
    public static String isSDCardCacheExsit(Context mContext) {
        // Scans only volume paths whose lower-case form contains "sdcard". A hit equal to the
        // primary root sets a local path. A different volume that passes isSDCardNotRemove returns
        // a cache path only on SDK above 18. Every other outcome ends at the final empty return.
        String path = "";
        StorageList strgList = new StorageList(mContext);
        Log.e(TAG, "外置SD卡environment--->>" + Environment.getExternalStorageDirectory().getPath());

        String[] sPaths = strgList.getVolumePaths();
        String cachePath = Environment.getExternalStorageDirectory().getPath().toLowerCase();
        String pathTmp = "";
        for (int i = 0; i < sPaths.length; i++) {
            pathTmp = sPaths[i].toLowerCase();
            if (pathTmp.contains("sdcard")) {
                if (pathTmp.equals(cachePath)) {
                    path = Environment.getExternalStorageDirectory().getPath() + File.separator;
                    Log.e(TAG, "没有外置SD卡:" + path);
                } else if (isSDCardNotRemove(sPaths[i])) {
                    path = sPaths[i] + File.separator;
                    if (SSXUtils.getAndroidSDKVersion() > 18) {
                        // Builds the cache folder of a fixed package directory on that volume, not
                        // of the running package.
                        String cachePathAndroid = path + "Android/data/duia.com.shejijun/cache/";
                        Log.e(TAG, "Android路径：" + cachePathAndroid);
                        return cachePathAndroid;
                    }
                } else {
                    Log.e(TAG, "没有外挂的SD卡");
                }
            }
        }

        return "";
    }

    /**
     * True only when the path exists and File.length() is non-zero; for a directory that length is
     * unspecified by the Java API, so the result depends on the filesystem.
     */
    public static boolean isSDCardNotRemove(String path) {
        boolean retB = false;
        File fileTemp = new File(path);
        if (fileTemp.exists()) {
            if (0 == fileTemp.length()) {
                retB = false;
            } else {
                Log.e(TAG, "filelength--->>" + fileTemp.length());
                retB = true;
            }
        } else {
            retB = false;
        }
        return retB;
    }

    /**
     * Requires both the MEDIA_MOUNTED state and a writable storage root.
     */
    public static boolean isHasSdcard() {
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)
                && Environment.getExternalStorageDirectory().canWrite();
    }

    /**
     * 保存bitmap到SDcard
     *
     * @param bitmap   图片
     * @param fileDir  文件目录
     * @param fileName 文件名
     * @param format   文件格式
     */
    public static void saveBitmapToSDCard(final Bitmap bitmap,
                                          final String fileDir, final String fileName,
                                          final Bitmap.CompressFormat format) {
        // Writing happens on a new thread and the method returns at once, so the caller gets no
        // completion or error signal, and the bitmap must stay usable until the thread ends. Any
        // existing file is deleted and recreated, so the output replaces it.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                if (!isHasSdcard()) {
                    return;
                }
                String path = getSDPath(fileDir);
                FileOutputStream fos = null;
                try {
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(path, fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    // Quality 100 matters only for lossy formats; Bitmap.compress ignores it for
                    // PNG.
                    bitmap.compress(format, 100, fos);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when compress throws, so the stream is flushed and closed on every
                    // path that opened it.
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Creates "Extral.txt" holding the single byte 0x01; an existing file counts as success, and a
     * failed open or write returns false.
     */
    private static boolean write(String path) {
        File file1 = new File(path, "Extral.txt");
        byte[] bs = new byte[1];
        bs[0] = 0x01;

        if (file1.exists()) {
            return true;

        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file1);
            out.write(bs);
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
