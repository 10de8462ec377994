/*
 * Disk cache keyed by string. put writes each entry to its own file in one directory, prefixed
 * with the write time in milliseconds and the lifetime in seconds. trim then deletes the least
 * recently modified files until both the file count and the total bytes fit the limits. get hands
 * out one shared instance per absolute directory path, so all puts into a directory share its lock
 * and limits.
 */
package com.evdanix.tool_core.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存: 每个 key 一个文件, 内容前面记着保存时间和有效期 (秒)。
 * 文件数超过 maxCount 或总大小超过 maxSize 时, 先删最早写入的文件。
 */
public class ACache {

    /**
     * Keyed by absolute path, so two File objects naming the same directory map to the same
     * instance.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File cacheDir;
    private final long maxSize;
    private final int maxCount;

    private ACache(File cacheDir, long maxSize, int maxCount) {
        this.cacheDir = cacheDir;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    /**
     * 同一个目录只创建一个实例; 目录不存在时创建它
     */
    public static synchronized ACache get(File cacheDir, long maxSize, int maxCount) {
        // For a path that already has an instance, the limits passed on later calls are ignored;
        // the first call's maxSize and maxCount stay in force.
        ACache cache = INSTANCES.get(cacheDir.getAbsolutePath());
        if (cache == null) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            cache = new ACache(cacheDir, maxSize, maxCount);
            INSTANCES.put(cacheDir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * @param saveTime 有效期, 单位秒
     */
    public synchronized void put(String key, String value, int saveTime) {
        // The file name is key.hashCode() in decimal; for example, a key hashing to -42 is stored
        // as file "-42". Putting the same key again replaces that file.
        File file = new File(cacheDir, String.valueOf(key.hashCode()));
        // Stored layout is "<millis>-<saveTime> <value>"; for example, put(k, "v", 60) at time
        // 1000 writes "1000-60 v".
        String content = System.currentTimeMillis() + "-" + saveTime + " " + value;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write removes the partial file so no truncated entry stays behind, and trim
            // is skipped.
            file.delete();
            return;
        }
        trim();
    }

    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        // Sorts oldest modification time first, so the loop below deletes the oldest files first,
        // and the file just written goes last.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        int count = files.length;
        for (File f : files) {
            // Stops as soon as both limits hold. Example: with maxCount 2 and 3 files whose total
            // size already fits, only the oldest file is deleted.
            if (count <= maxCount && size <= maxSize) {
                break;
            }
            size -= f.length();
            count--;
            f.delete();
        }
    }
}
