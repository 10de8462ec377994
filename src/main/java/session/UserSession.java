package session;

import android.content.res.Resources;

import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginInfo;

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

    /** The small head portrait of the account stored by the login, null without one. */
    public static String getPicUrl() {
        LogininfoEntity.FrontUserInfoRspBean info = LoginInfo.Companion.getINSTANCE().getFrontUserInfo();
        return info == null ? null : info.getHeadPortraitSmall();
    }

    /** The nickname of the account stored by the login, null without one. */
    public static String getUserName() {
        LogininfoEntity.FrontUserInfoRspBean info = LoginInfo.Companion.getINSTANCE().getFrontUserInfo();
        return info == null ? null : info.getNickname();
    }

    /** The password that the login answer carries for the account, null without one. */
    public static String getPassword() {
        LogininfoEntity entity = LoginInfo.Companion.getINSTANCE().getLoginEntity();
        return entity == null || entity.getKjbUserBean() == null ? null : entity.getKjbUserBean().getPassword();
    }

    /**
     * Takes the session from the login that was just stored: its user id and whether its vip
     * type is a paid one.
     */
    public static void onLoginSuccess() {
        LoginInfo loginInfo = LoginInfo.Companion.getINSTANCE();
        userId = loginInfo.getUserId();
        LogininfoEntity.UserVipBean userVip = loginInfo.getUserVip();
        vip = userVip != null && userVip.getType() > 0;
    }
}
