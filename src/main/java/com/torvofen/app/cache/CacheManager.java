/*
 * Reads texts cached under a key from files in a subdirectory of the app's cache directory, and
 * measures and empties the internal and external cache directories. A single instance, created
 * lazily from the application context, owns that subdirectory. The size and clear helpers are
 * static and work on the whole directories, so clearing also removes the keyed files.
 */
package com.torvofen.app.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Texts cached on disk by key (one file a key in the app's cache directory), and the size and
 * clearing of the app's whole cache.
 */
public class CacheManager {

    private static final String DIR_NAME = "kjs_cache";
    private static CacheManager instance;

    private final File dir;

    private CacheManager(Context context) {
        dir = new File(context.getCacheDir(), DIR_NAME);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored rather than the caller's, so an activity passed in
            // is not held by the singleton.
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The text kept under key, or null when there is none. */
    public String getString(String key) {
        // key is used as the file name as it stands, so it must be a valid name within dir.
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file's length when opened; if the stream ends early,
            // read returns -1 and only the bytes actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read error is treated like a missing entry.
            return null;
        }
    }

    /** The size of the app's cache directories as text: "12bytes", "3.50KB", "1.20MB", "1.00GB". */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        // getExternalCacheDir returns null when shared storage is unavailable, and that directory
        // is then left out of the total.
        if (context.getExternalCacheDir() != null) {
            size += sizeOf(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /** Deletes everything in the app's cache directories. */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Subdirectories are emptied first because File.delete removes only empty directories;
            // a failed delete is ignored.
            if (child.isDirectory()) deleteContents(child);
            child.delete();
        }
    }

    private static String formatSize(long size) {
        // Example: 3584 bytes is 3.5 KB, printed as "3.50KB"; Locale.US keeps the decimal
        // separator a dot.
        if (size < 1024) return size + "bytes";
        double kb = size / 1024.0;
        if (kb < 1024) return String.format(Locale.US, "%.2fKB", kb);
        double mb = kb / 1024.0;
        if (mb < 1024) return String.format(Locale.US, "%.2fMB", mb);
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
