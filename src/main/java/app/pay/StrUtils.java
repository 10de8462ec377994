package app.pay;

import android.text.TextUtils;

/**
 * String checks of the plain web page.
 */
public class StrUtils {

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
