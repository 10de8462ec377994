package com.torvofen.app.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.torvofen.app.bean.CoursesBean;
import com.torvofen.app.bean.User;

import java.util.ArrayList;

/**
 * Holds the logged-in user. The user is kept as JSON in SharedPreferences, so it survives a
 * restart; logout and clearUser remove it. With nobody logged in getUser() gives an empty User
 * (id 0), never null.
 */
public class UserManager {

    private static final String SP_NAME = "kjs_user";
    private static final String KEY_USER = "user";
    private static final String KEY_COURSES = "plan_courses";

    private static volatile UserManager instance;

    private final Gson gson = new Gson();
    private User user;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the saved user, if any.
     */
    public void init() {
        user = readUser(Utils.getApp());
    }

    public boolean isLogin() {
        return getUser().getId() > 0;
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public synchronized User getUser() {
        if (user == null) {
            user = readUser(Utils.getApp());
        }
        return user;
    }

    public User getUserInfo() {
        return getUser();
    }

    public int getUserId() {
        return getUser().getId();
    }

    public String getToken() {
        return getUser().getToken();
    }

    public String getLoginToken() {
        return getToken();
    }

    /**
     * The VIP level of the user, 0 when not a VIP.
     */
    public int getVipLevel() {
        User.VipInfo vipInfo = getUser().getVipInfo();
        if (vipInfo == null || !vipInfo.isVip()) {
            return 0;
        }
        return vipInfo.getVipLevel();
    }

    /**
     * Saves the user as the logged-in one.
     */
    public synchronized void saveUser(User user) {
        this.user = user == null ? new User() : user;
        prefs(Utils.getApp()).edit().putString(KEY_USER, gson.toJson(this.user)).apply();
        EventRegistry.getInstance().notifyUserChanged(this.user, isLogin());
    }

    /**
     * Takes the user again from what is saved, so a change written there shows. With reload false
     * a user already held is kept.
     */
    public synchronized void refreshUserInfo(Context context, boolean reload) {
        if (reload || user == null) {
            user = readUser(context);
        }
    }

    /**
     * The chat entry is hidden from a user who is not logged in.
     */
    public boolean shouldHideXiaoneng() {
        return !isLogin();
    }

    /**
     * The session ended (logged out elsewhere): the saved user is removed.
     */
    public void logout(Context context) {
        clearUser(context);
    }

    public synchronized void clearUser(Context context) {
        user = new User();
        prefs(context).edit().remove(KEY_USER).remove(KEY_COURSES).apply();
        EventRegistry.getInstance().notifyUserChanged(user, false);
    }

    /**
     * The key that identifies the saved user to other services: the user's login token.
     */
    public static String getUserKey(Context context) {
        return getInstance().readUser(context).getToken();
    }

    /**
     * Keeps the courses of the user's current plan.
     */
    public static void saveCourses(Context context, ArrayList<CoursesBean> courses) {
        prefs(context).edit().putString(KEY_COURSES, getInstance().gson.toJson(courses)).apply();
    }

    private User readUser(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        User saved = null;
        if (!TextUtils.isEmpty(json)) {
            saved = gson.fromJson(json, User.class);
        }
        return saved == null ? new User() : saved;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
