package signutil;

import android.os.Build;

/**
 * Device identifiers used as a signing token.
 */
public class DeviceIds {

    /** The hardware serial number, or "" where the system does not give it to the app. */
    @SuppressWarnings("deprecation")
    public static String getSerial() {
        String serial;
        try {
            serial = Build.getSerial();
        } catch (SecurityException e) {
            serial = Build.SERIAL;
        }
        return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
    }
}
