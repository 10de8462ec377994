/*
 * Decides when the app asks for an NPS score. init keeps one database row per app version and
 * counts launches. onResume and onPause bracket foreground time in SharedPreferences and arm or
 * cancel a one-shot alarm for the time still owed. showAdvertisement and submitScore then move the
 * row's versionSymbol forward. The shared state is that row, the used_time and show_count
 * preferences, and the in-memory showing flag and resume mark. init should run first, because it
 * creates the row and sets the environment that picks the server.
 */
package com.evdanix.nps_sdk.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.common.lib.db.DbException;
import com.evdanix.nps_sdk.Receiver.OneShotAlarm;
import com.evdanix.nps_sdk.bean.NpsBean;
import com.evdanix.nps_sdk.db.DBNps;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * NPS（净推荐值）评分：记录应用打开次数和前台使用时长，打开次数和使用时长都达到配置后，
 * 由闹钟（OneShotAlarm）发出 NpsAdvertisement 事件，应用再调用 showAdvertisement 弹出评分页；
 * 评分页提交的分数存入本地数据库并上传服务器。每个应用版本评一次分。
 * <p>
 * 记录的 versionSymbol：0 等待中，-2 到时但没能弹出（下次回到前台再试），2 已弹出，
 * -1 已评分但未上传成功，1 已评分并上传。
 */
public class NpsManager {

    private static final String TAG = "NpsManager";
    private static final String SP_NAME = "nps_sdk";
    private static final String KEY_USED_TIME = "used_time";
    private static final String KEY_SHOW_COUNT = "show_count";
    private static final String NPS_ACTIVITY = "com.evdanix.nps_sdk.activity.NpsMainActivity";

    public static final String URL_RELEASE = "http://nps.example/";
    public static final String URL_RDTEST = "http://nps.rd.example/";
    public static final String URL_TEST = "http://nps.so.example/";

    /**
     * Created lazily under the class lock in getInstance, giving one manager per process.
     */
    private static NpsManager instance;

    /**
     * A single client, so score and click uploads share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();
    private Context context;
    private int appType;
    /**
     * 0 正式，1 预发布，2 测试
     */
    private int environment;
    private int userId;
    /**
     * Set and cleared only by ShowingTracker, which init registers only when it holds an
     * Application context; otherwise this stays false.
     */
    private boolean showing;
    /**
     * Elapsed-realtime mark of the last onResume; 0 means no foreground span is open, so a second
     * onPause adds nothing.
     */
    private long resumeAt;

    private NpsManager() {
    }

    public static synchronized NpsManager getInstance() {
        if (instance == null) {
            instance = new NpsManager();
        }
        return instance;
    }

    /**
     * @param context     应用上下文
     * @param appType     应用类型
     * @param environment 0 正式，1 预发布，2 测试
     * @param userId      登录用户 id，未登录为 0
     * @param openTimes   打开多少次后才弹评分
     * @param useTimeMs   前台累计使用多少毫秒后弹评分
     */
    public void init(Context context, int appType, int environment, int userId, int openTimes, int useTimeMs) {
        // Keeping the application context stops this process-wide singleton from holding an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appType = appType;
        this.environment = environment;
        this.userId = userId;
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new ShowingTracker());
        }
        PackageInfo pi = packageInfo(this.context);
        // Missing package info falls back to version code 0, which still compares consistently on
        // later launches.
        int versionCode = pi == null ? 0 : pi.versionCode;
        String version = pi == null ? "" : pi.versionName;
        try {
            DBNps db = DBNps.getDB(this.context);
            NpsBean bean = db.findFirst(NpsBean.class);
            // A new version code starts a fresh cycle: the old row is deleted and used_time and
            // show_count return to 0, so each version is scored on its own.
            if (bean == null || bean.getVersionCode() != versionCode) {
                if (bean != null) {
                    db.deleteAll(NpsBean.class);
                }
                sp(this.context).edit().putLong(KEY_USED_TIME, 0).putInt(KEY_SHOW_COUNT, 0).apply();
                // DBNps.save assigns a generated id when the entity's id is 0 and writes it back
                // into the bean.
                bean = new NpsBean(0, appName(this.context), version, versionCode, 1, appType, 0, userId,
                        1, openTimes, useTimeMs, 0, true, environment, false);
                db.save(bean);
            } else {
                // Same version: this launch counts as one more open, and the current configuration
                // and user replace the stored ones; e.g. openTimes 2 with a config of 3 becomes 3,
                // which lets the next onResume arm the alarm.
                bean.setOpenTimes(bean.getOpenTimes() + 1);
                bean.setOpenTimesConfig(openTimes);
                bean.setUseTimeLongConfig(useTimeMs);
                bean.setUserId(userId);
                bean.setAppType(appType);
                bean.setEnvironment(environment);
                bean.setOpen(true);
                bean.setResume(false);
                db.update(bean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 应用回到前台：开始计时，打开次数够了且还没评分时，按剩余使用时长定闹钟
     */
    public void onResume(Context context) {
        resumeAt = SystemClock.elapsedRealtime();
        NpsBean bean = record(context);
        if (bean == null) {
            return;
        }
        bean.setResume(true);
        save(context, bean);
        // Only a waiting (0) or missed (-2) row with enough opens arms the alarm; shown, scored
        // and uploaded rows never do.
        if ((bean.getVersionSymbol() == 0 || bean.getVersionSymbol() == -2)
                && bean.getOpenTimes() >= bean.getOpenTimesConfig()) {
            long used = sp(context).getLong(KEY_USED_TIME, 0);
            // The remainder is clamped at 0; e.g. a 60000 ms config with 45000 ms used fires 15 s
            // after resume, while 70000 ms used fires at once.
            long left = Math.max(0, bean.getUseTimeLongConfig() - used);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // onPause cancels this alarm, so leaving the foreground before it fires drops it until
            // the next onResume re-arms it with the new remainder.
            am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + left, alarmIntent(context));
        }
    }

    /**
     * 应用退到后台：累计使用时长，取消闹钟
     */
    public void onPause(Context context) {
        // Adds the span since onResume; e.g. resume at 10000 and pause at 25000 adds 15000 ms to
        // used_time.
        if (resumeAt > 0) {
            SharedPreferences sp = sp(context);
            sp.edit().putLong(KEY_USED_TIME, sp.getLong(KEY_USED_TIME, 0) + SystemClock.elapsedRealtime() - resumeAt).apply();
            resumeAt = 0;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // alarmIntent builds an equal PendingIntent, so this cancel matches the one set in
        // onResume.
        am.cancel(alarmIntent(context));
        NpsBean bean = record(context);
        if (bean != null) {
            bean.setResume(false);
            save(context, bean);
        }
    }

    /**
     * 闹钟到时后由应用调用：versionSymbol 为 0 时弹出评分页，为 -2 时记下没能弹出、下次再试
     */
    public void showAdvertisement(Context context, int versionSymbol) {
        NpsBean bean = record(context);
        // Rows already shown or scored are left alone, so a late alarm cannot reopen the screen.
        if (bean == null || (bean.getVersionSymbol() != 0 && bean.getVersionSymbol() != -2)) {
            return;
        }
        // Any value other than 0 is recorded as -2, which keeps the row eligible on the next
        // onResume.
        if (versionSymbol == 0) {
            // The row is marked shown before the screen starts, so a second alarm arriving
            // meanwhile fails the check above.
            bean.setVersionSymbol(2);
            save(context, bean);
            show(context);
        } else {
            bean.setVersionSymbol(-2);
            save(context, bean);
        }
    }

    /**
     * 打开评分页
     */
    public void show(Context context) {
        SharedPreferences sp = sp(context);
        // Counted per version because init resets this counter; direct calls to show count too,
        // even when no row is pending.
        sp.edit().putInt(KEY_SHOW_COUNT, sp.getInt(KEY_SHOW_COUNT, 0) + 1).apply();
        Intent intent = new Intent();
        intent.setClassName(context, NPS_ACTIVITY);
        // A non-Activity context has no task to join, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void show(Activity activity) {
        show((Context) activity);
    }

    /**
     * 评分页是否正在显示
     */
    public boolean isShowing() {
        return showing;
    }

    /**
     * Updates both the field that recordClick sends and the stored row that submitScore sends;
     * without a row, only the field changes.
     */
    public void setUserId(Context context, int userId) {
        this.userId = userId;
        NpsBean bean = record(context);
        if (bean != null) {
            bean.setUserId(userId);
            save(context, bean);
        }
    }

    /**
     * 保存分数；upload 为 true 时上传服务器，成功后记为已上传
     */
    public void submitScore(final Context context, int score, boolean upload) {
        final NpsBean bean = record(context);
        if (bean == null) {
            return;
        }
        bean.setScore(score);
        // -1 is saved before any network call, so the row leaves alarm eligibility even if the
        // upload never completes.
        bean.setVersionSymbol(-1);
        save(context, bean);
        if (!upload) {
            return;
        }
        // Form values come from the stored row, except score, which uses the argument; a null name
        // or version is sent as an empty string.
        FormBody body = new FormBody.Builder()
                .add("appType", String.valueOf(bean.getAppType()))
                .add("appName", bean.getAppName() == null ? "" : bean.getAppName())
                .add("version", bean.getVersion() == null ? "" : bean.getVersion())
                .add("versionCode", String.valueOf(bean.getVersionCode()))
                .add("platform", String.valueOf(bean.getPlatform()))
                .add("userId", String.valueOf(bean.getUserId()))
                .add("score", String.valueOf(score))
                .add("environment", String.valueOf(bean.getEnvironment()))
                .build();
        client.newCall(new Request.Builder().url(baseUrl() + "nps/score").post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "submit score failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    // Success needs an HTTP 2xx and a JSON body whose state is 0; a missing state
                    // counts as -1, and a non-JSON body throws into the catch below.
                    if (response.isSuccessful() && new JSONObject(text).optInt("state", -1) == 0) {
                        // Runs on an OkHttp worker thread and writes back the whole row as it was
                        // read before the call.
                        bean.setVersionSymbol(1);
                        save(context, bean);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "submit score answer: " + e.getMessage());
                } finally {
                    // Closing in finally releases the connection on every path.
                    response.close();
                }
            }
        });
    }

    /**
     * 记一次评分页上的点击（如 "nps_feedback"、"nps_share"）：本地计数并上报
     */
    public void recordClick(Context context, String key) {
        SharedPreferences sp = sp(context);
        // The click counter lives in the same preferences file under the key itself, and init does
        // not reset it.
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
        NpsBean bean = record(context);
        // Unlike submitScore, appType and userId come from this manager's fields, and version is
        // empty when no row exists.
        FormBody body = new FormBody.Builder()
                .add("appType", String.valueOf(appType))
                .add("userId", String.valueOf(userId))
                .add("version", bean == null || bean.getVersion() == null ? "" : bean.getVersion())
                .add("type", key)
                .build();
        client.newCall(new Request.Builder().url(baseUrl() + "nps/click").post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "record click failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is ignored; closing it frees the connection.
                response.close();
            }
        });
    }

    /**
     * 本版本评分页打开过的次数
     */
    public static int getShowCount(Context context) {
        return sp(context).getInt(KEY_SHOW_COUNT, 0);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * e.g. environment 1 picks the pre-release base, 2 the test base, and any other value, 0
     * included, the release base.
     */
    private String baseUrl() {
        switch (environment) {
            case 1:
                return URL_RDTEST;
            case 2:
                return URL_TEST;
            default:
                return URL_RELEASE;
        }
    }

    /**
     * Returns null for both an empty table and a database error, so callers treat the two alike.
     */
    private static NpsBean record(Context context) {
        try {
            return DBNps.getDB(context).findFirst(NpsBean.class);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Updates by id; failures are only printed, so callers cannot tell that a save was lost.
     */
    private static void save(Context context, NpsBean bean) {
        try {
            DBNps.getDB(context).update(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, OneShotAlarm.class);
        // Request code 0 and an equal Intent make every call resolve to the same PendingIntent,
        // which lets cancel undo set; newer Android versions require a mutability flag here.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static String appName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /**
     * Matches by class name, so the score activity's class is never referenced directly; creation
     * sets the flag and destruction clears it, which covers the whole life of the screen.
     */
    private class ShowingTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (NPS_ACTIVITY.equals(activity.getClass().getName())) {
                showing = true;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (NPS_ACTIVITY.equals(activity.getClass().getName())) {
                showing = false;
            }
        }
    }
}
