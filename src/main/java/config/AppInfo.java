package config;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.evdanix.unique_id.DuiaUniqueID;
import com.meituan.android.walle.g;
import com.torvofen.app.BuildConfig;
import com.torvofen.app.R;

import session.UserSession;

/**
 * The app's fixed identity and the server environment it talks to. Environment codes: 127474 test,
 * 193010 rdtest, 258546 release; every caller treats an unknown code as release.
 */
public class AppInfo {
    public static final int ENV_TEST = 127474;
    public static final int ENV_RDTEST = 193010;
    public static final int ENV_RELEASE = 258546;

    /** 当前运行环境, from the build type as the Application chooses its servers */
    public static int environment = "test".equals(BuildConfig.BUILD_TYPE) ? ENV_TEST
            : "rdtest".equals(BuildConfig.BUILD_TYPE) ? ENV_RDTEST : ENV_RELEASE;
    public static int appId = 0;
    /** The app type the Application hands to every module (24). */
    public static int appType = 24;
    public static int versionCode = 0;
    /** The app's version name, as the Application sets it. */
    public static String versionName = "";
    public static String secret = "";

    public static int getAppId() {
        return appId;
    }

    public static int getAppType() {
        return appType;
    }

    public static int getEnvironment() {
        return environment;
    }

    public static int getEnvType() {
        return environment;
    }

    public static int getEnvCode() {
        return environment;
    }

    /** The channel code is the environment code: 127474 and 193010 name the test channels. */
    public static int getChannelCode() {
        return environment;
    }

    /** The channel id is the environment code as well: 258546 is the release channel. */
    public static int getChannelId() {
        return environment;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String appVersion() {
        return versionName;
    }

    public static String getSecret() {
        return secret;
    }

    public static int getUserId() {
        return UserSession.getUserId();
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /** The device id sent with requests: the app's own unique id of this device. */
    public static String getDeviceId() {
        return DuiaUniqueID.Companion.getInstance().getUniqueID();
    }

    /** The market channel written into the APK's signing block, null when there is none. */
    public static String getChannel() {
        return g.a(Utils.getApp());
    }

    public static int env() {
        return environment;
    }

    public static String deviceId() {
        return getDeviceId();
    }

    public static String channel() {
        return getChannel();
    }

    public static String versionName() {
        return AppUtils.getAppVersionName();
    }

    /** The app's launcher icon, shown on share cards. */
    public static int getLauncherResId() {
        return R.mipmap.kjs_ic_launcher;
    }

    /** The nickname sent for a user who has none. */
    public static String getDefaultNickname() {
        return Utils.getApp().getString(R.string.default_nickname);
    }
}
