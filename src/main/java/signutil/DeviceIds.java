package signutil;

import android.os.Build;

/**
 * Hardware ids of the device used as the signing token.
 */
public class DeviceIds {

    /**
     * The device serial number; "" when it cannot be read (API 26 and up needs the phone
     * permission, and without it the system answers "unknown" or throws).
     */
    @SuppressWarnings("deprecation")
    public static String getSerial() {
        String serial = null;
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
        } catch (SecurityException e) {
            serial = null;
        }
        if (serial == null || Build.UNKNOWN.equals(serial)) {
            return "";
        }
        return serial;
    }
}
