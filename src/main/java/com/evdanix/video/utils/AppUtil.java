package com.evdanix.video.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.evdanix.video.bean.UserVideoInfo;

import java.io.File;

/**
 * Entry of the video module for the host app: keeps the video API base URL, the signing
 * password and the upload callback given at start, the logged-in user, and sets up the
 * directory that cached (downloaded) videos go to.
 */
public class AppUtil {

    public static final String KEY_APP_TYPE = "video_apptype";
    public static final String KEY_USER_ID = "video_userid";
    public static final String KEY_TOKEN = "video_token";
    public static final String KEY_VIP = "video_isvip";
    public static final String KEY_CACHE_DIR = "video_cachedir";

    private static volatile AppUtil instance;

    private Application application;
    private String baseUrl;
    private String password;
    private UploadCallback uploadCallback;

    private AppUtil() {
    }

    public static AppUtil getInstance() {
        if (instance == null) {
            synchronized (AppUtil.class) {
                if (instance == null) {
                    instance = new AppUtil();
                }
            }
        }
        return instance;
    }

    /**
     * @param application    the host application
     * @param baseUrl        base URL of the video API of the chosen environment
     * @param password       signing password of the video API, "" for none
     * @param uploadCallback told how uploads of the module end, may be null
     */
    public static void init(Application application, String baseUrl, String password, UploadCallback uploadCallback) {
        AppUtil util = getInstance();
        util.application = application;
        util.baseUrl = baseUrl;
        util.password = password;
        util.uploadCallback = uploadCallback;
    }

    /**
     * Makes the video cache directory (the app's external files dir "video/cache", the internal
     * files dir when there is no external storage) and remembers its path.
     */
    public void initCache(Context context) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalFilesDir(null);
        }
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, "video" + File.separator + "cache");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create video cache dir " + dir.getAbsolutePath());
        }
        PrefUtil.putString(context, KEY_CACHE_DIR, dir.getAbsolutePath());
    }

    /**
     * The video cache directory set up by initCache, or null before it ran.
     */
    public String getCacheDir(Context context) {
        return PrefUtil.getString(context, KEY_CACHE_DIR, null);
    }

    /**
     * The app type the host app stored under "video_apptype"; 2 when none was stored.
     */
    public int getAppType(Context context) {
        return PrefUtil.getInt(context, KEY_APP_TYPE, 2);
    }

    /**
     * Remembers the logged-in user for the video pages.
     */
    public void initUser(Context context, int userId, String token, boolean isVip) {
        PrefUtil.putInt(context, KEY_USER_ID, userId);
        PrefUtil.putString(context, KEY_TOKEN, token);
        PrefUtil.putBoolean(context, KEY_VIP, isVip);
    }

    public Application getApplication() {
        return application;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getPassword() {
        return password;
    }

    public UploadCallback getUploadCallback() {
        return uploadCallback;
    }

    /**
     * Opens the player on the course of userVideoInfo: at lectureId when it is above 0, otherwise
     * where the user last stopped in the course, or at its first lecture.
     */
    public void startVideo(Activity activity, UserVideoInfo userVideoInfo, int lectureId) {
        VideoUtils.getInstence().startPlayVideo(userVideoInfo, lectureId, null);
    }
}
