package common;

import android.provider.Settings;

import com.blankj.utilcode.util.Utils;

public class SystemUtils {

    /** The device id that statistics are reported with: the system's ANDROID_ID. */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
