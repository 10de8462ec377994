package common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evdanix.duiba.base_core.global.config.SkuHelper;

public class DeviceUtils {

    /** The installed version code of this app, 0 when it cannot be read. */
    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceWidth(Context context) {
        return getScreenWidth(context);
    }

    /** The current sku id: -1 until the app sets SkuHelper.SKU_ID_CURRENT. */
    public static long getSkuId(Context context) {
        return SkuHelper.INSTANCE.getSKU_ID_CURRENT();
    }

    /** The push tags and the mini-program path carry the sku as this value. */
    public static long getSku(Context context) {
        return getSkuId(context);
    }

    public static String getSkuName(Context context) {
        return SkuHelper.INSTANCE.getSKU_NAME();
    }

    /** The college the current sku belongs to: its group id, -1 until the app sets it. */
    public static int getCollegeId(Context context) {
        return SkuHelper.INSTANCE.getGROUP_ID();
    }

    /**
     * The subject chosen within the given sku. This app chooses no subject inside a sku, so the
     * sku stands for its only subject.
     */
    public static long getSubjectId(Context context, long skuId) {
        return skuId;
    }

    /** The id of the course (SKU) the user has chosen, -1 before one is chosen. */
    public static int skuId(Context context) {
        return SkuHelper.INSTANCE.getSKU_ID_CURRENT();
    }

    /**
     * How able the device is, by memory and processors: 3 for at least 6 GB and 8 cores, 2 for at
     * least 3 GB and 4 cores, else 1.
     */
    public static int getDeviceLevel(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        long gb = Math.round(info.totalMem / (double) (1024L * 1024L * 1024L));
        int cores = Runtime.getRuntime().availableProcessors();
        if (gb >= 6 && cores >= 8) {
            return 3;
        }
        if (gb >= 3 && cores >= 4) {
            return 2;
        }
        return 1;
    }
}
