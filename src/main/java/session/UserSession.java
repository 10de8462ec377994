package session;

import android.content.res.Resources;

import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginInfo;

/**
 * The signed-in user of this process, read from the login that LoginHelper stores. A user id of 0
 * means nobody is signed in.
 */
public class UserSession {

    public static int getUserId() {
        return LoginInfo.Companion.getINSTANCE().getUserId();
    }

    public static boolean isLogin() {
        return getUserId() > 0;
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /** A vip type above 0 is a paid one. */
    public static boolean isVip() {
        LogininfoEntity.UserVipBean userVip = LoginInfo.Companion.getINSTANCE().getUserVip();
        return userVip != null && userVip.getType() > 0;
    }

    /** Live classes are open to paid vips only (a login without one is offered the vip dialog). */
    public static boolean hasLivePermission() {
        return isVip();
    }

    /** The mobile number of the account stored by the login, null without one. */
    public static String getMobile() {
        LogininfoEntity.FrontUserInfoRspBean info = LoginInfo.Companion.getINSTANCE().getFrontUserInfo();
        return info == null ? null : info.getMobile();
    }

    /** The nickname of the account stored by the login, null without one. */
    public static String getNickname() {
        return getUserName();
    }

    /** The login token, which the web pages get as their d_t cookie; null when logged out. */
    public static String getDt() {
        return LoginInfo.Companion.getINSTANCE().getLoginToken();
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
     * Called when a login succeeds. The getters read the stored login each time, so there is
     * nothing to take over here.
     */
    public static void onLoginSuccess() {
    }
}
