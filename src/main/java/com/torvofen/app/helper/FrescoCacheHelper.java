/*
 * Builds one Fresco ImagePipelineConfig on first request and keeps it in a static field for all
 * later calls. getImagePipeline creates a builder and passes it to configureFresco, which sets
 * heap-sized bitmap memory cache limits, a disk cache under the directory from getDiskCacheDir,
 * RGB_565 bitmaps and progressive JPEG decoding. The built config is then stored and returned.
 * getDiskCacheDir uses the context's external cache directory when hasExternalCache allows it.
 * Otherwise it builds a path under external storage and creates it through makeFile.
 */
package com.torvofen.app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.tencent.mars.xlog.Log;

import com.facebook.imagepipeline.cache.MemoryCacheParams;

import java.io.File;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

import com.facebook.common.internal.Supplier;

public class FrescoCacheHelper {

    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, used as the disk cache's maximum size.
     */
    public static final int MAX_DISK_CACHE_SIZE = 200 * 1024 * 1024;
    public static final int MAX_MEMORY_CACHE_NUM = 1000;
    /**
     * The heap limit is read once, when the class loads; MAX_MEMORY_CACHE_SIZE below is derived
     * from it.
     */
    private static final int maxMemoryBytes = (int) Runtime.getRuntime().maxMemory();
    /**
     * One fiftieth of the heap limit; for example, a 268,435,456-byte heap gives 5,368,709 bytes
     * for the bitmap memory cache.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = maxMemoryBytes / 50;
    private static ImagePipelineConfig imagePipeline;

    /**
     * 配置图片加载框架
     */
    private static void configureFresco(ImagePipelineConfig.Builder builder, final Context context) {

        final MemoryCacheParams memoryParams;
        // The constructor arguments are cache size, cache entries, eviction queue size, eviction
        // queue entries and max entry size. On API 26 and above, the entry count is unbounded and
        // the eviction queue matches the cache size with up to 1000 entries. Below API 26, the
        // cache holds 500 entries and the queue gets half the size and 200 entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            memoryParams = new MemoryCacheParams(MAX_MEMORY_CACHE_SIZE, Integer.MAX_VALUE, MAX_MEMORY_CACHE_SIZE, MAX_MEMORY_CACHE_NUM, Integer.MAX_VALUE);
        } else {
            memoryParams = new MemoryCacheParams(MAX_MEMORY_CACHE_SIZE, 500, MAX_MEMORY_CACHE_SIZE / 2, 200, Integer.MAX_VALUE);
        }
        builder
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        return memoryParams;
                    }
                })            // 内存缓存
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                        .setBaseDirectoryPath(getDiskCacheDir(context))
                        .setBaseDirectoryName("imagepipeline_cache")
                        .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                        .build())    // SD卡缓存
                .setBitmapsConfig(Bitmap.Config.RGB_565)   // 颜色值是RGB_565
                .setProgressiveJpegConfig(new com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig());      // 设置渐进式加载

        Log.d("LG", "fresco内存缓存的空间:" + MAX_MEMORY_CACHE_SIZE);
    }

    /**
     * Creates the directory tree if it does not exist and returns a File for the name inside it;
     * the file itself is not created.
     */
    public static File makeFile(String fileDir, String fileName) {
        File dirFile = new File(fileDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return new File(fileDir, fileName);
    }

    public static File getDiskCacheDir(Context context) {
        if (hasExternalCache()) {
            return context.getExternalCacheDir();
        }
        // Fallback path: external storage root plus /Android/data/<package>/cache/, created by
        // makeFile with an empty file name.
        String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        return makeFile(Environment.getExternalStorageDirectory().getPath() + cacheDir, "");
    }

    public static ImagePipelineConfig getImagePipeline(Context context) {
        // The config is built only on the first call; later calls return the stored config
        // whatever context they pass.
        if (imagePipeline == null) {
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context);
            configureFresco(builder, context); // 配置管理器
            imagePipeline = builder.build();
        }
        return imagePipeline;
    }

    /**
     * 系统版本是否支持 getExternalCacheDir
     *
     * @return 支持返回true,否则返回false.
     */
    public static boolean hasExternalCache() {
        // Returns true on API 8 (FROYO) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
