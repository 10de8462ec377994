package duia.living.sdk.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the live SDK's ToolUtils (not served): null checks and the app's version name.
 */
public class ToolUtils {

    public static boolean NonNull(Object object) {
        return object != null;
    }

    /**
     * The version name of the app the context belongs to, "" when it can't be read.
     */
    public static String packageName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
