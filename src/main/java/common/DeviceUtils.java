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
}
