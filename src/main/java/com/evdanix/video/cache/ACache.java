/*
 * Each key is stored as its own UTF-8 file in the cache directory. get hands out one shared
 * instance per absolute directory path, and each put writes the file and then trims the directory.
 * The public instance methods are synchronized on the instance, and get is synchronized on the
 * class.
 */
package com.evdanix.video.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Disk cache of the video module: one file a key in the directory it is opened on. When there are
 * more files than maxCount or more bytes than maxSize, the oldest files go first.
 */
public class ACache {

    /**
     * Keyed by absolute path, so a later get on the same directory returns the first instance with
     * the limits it was made with, whatever limits it passes.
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

    /** One instance a directory; the directory is made when missing. */
    public static synchronized ACache get(File cacheDir, long maxSize, int maxCount) {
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

    public synchronized void put(String key, String value) {
        File file = fileOf(key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write deletes the partly written file and skips the trim.
            file.delete();
            return;
        }
        trim();
    }

    /** The value kept under the key, or null. */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        // The buffer is sized from the file length; the loop stops at end of file, so off holds
        // the bytes actually read.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    private File fileOf(String key) {
        // The file name is the key's hashCode, so keys with equal hash codes share one file and a
        // put on one replaces the other.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        int count = files.length;
        // Deletes oldest first until both limits hold; with maxCount 2, maxSize 100 and files of
        // 10, 20 and 30 bytes, only the 10-byte one goes, leaving 2 files and 50 bytes.
        for (File f : files) {
            if (count <= maxCount && size <= maxSize) {
                break;
            }
            size -= f.length();
            count--;
            f.delete();
        }
    }
}
