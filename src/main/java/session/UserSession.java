package session;

import android.content.res.Resources;

/**
 * The signed-in user of this process. A user id of 0 means nobody is signed in.
 */
public class UserSession {
    private static int userId;
    private static boolean vip;

    public static int getUserId() {
        return userId;
    }

    public static boolean isLogin() {
        return userId > 0;
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static boolean isVip() {
        return vip;
    }

    /** A device whose smallest width is 600dp or more counts as a tablet. */
    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
