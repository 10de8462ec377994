package ui.window;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Texts of the forum lists: a count as it is shown, and the app's version name.
 */
public class AppVersionHelper {

    /**
     * The count as plain decimal text.
     */
    public String formatCount(int count) {
        return String.valueOf(count);
    }

    /**
     * The version name of the running app, or an empty text when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
