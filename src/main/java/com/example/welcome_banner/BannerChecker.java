/*
 * Keeps welcome-banner data in a private SharedPreferences file: the VIP flag that init or setVip
 * writes, and the last banner JSON fetched from the server. check decides from that cache alone,
 * then starts an asynchronous OkHttp request whose reply replaces or removes the cached banner. A
 * newly fetched banner therefore first shows on a later check. Environment, sku and app type are
 * static and only init sets them; before init, check still answers from the cache but sends no
 * request.
 */
package com.example.welcome_banner;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 启动页广告（欢迎页 banner）的检查：init 记下环境、sku、应用类型和会员状态；
 * check 判断本地缓存的 banner 此刻能否展示（非会员、有图片、在投放时间内），
 * 并在后台向服务器取最新的 banner 存入缓存，供下次启动使用。
 */
public class BannerChecker {

    private static final String TAG = "BannerChecker";
    private static final String SP_NAME = "welcome_banner";
    private static final String KEY_BANNER = "banner";
    private static final String KEY_VIP = "isVip";

    public static final String URL_RELEASE = "http://banner.example/";
    public static final String URL_RDTEST = "http://banner.rd.example/";
    public static final String URL_TEST = "http://banner.so.example/";

    /**
     * One client is shared by all refreshes, so connections and threads are pooled instead of
     * built per call.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Starts as "release". In baseUrl, any value other than "test" or "rdtest" also selects
     * URL_RELEASE.
     */
    private static String env = "release";
    private static int skuId;
    private static int appType;
    /**
     * Gates refresh: until init runs, skuId and appType are still 0 and no request is made.
     */
    private static boolean inited;

    /**
     * @param context 应用上下文
     * @param env     环境："test"、"rdtest"，其余为正式
     * @param skuId   所属 sku，0 为全部
     * @param appType 应用类型
     * @param isVip   当前用户是否会员（会员不展示广告）
     */
    public static void init(Context context, String env, int skuId, int appType, boolean isVip) {
        BannerChecker.env = env;
        BannerChecker.skuId = skuId;
        BannerChecker.appType = appType;
        inited = true;
        // The VIP state is stored in preferences rather than a static field, so check can read it
        // across process restarts even before init runs again.
        setVip(context, isVip);
    }

    public static void setVip(Context context, boolean isVip) {
        sp(context).edit().putBoolean(KEY_VIP, isVip).apply();
    }

    /**
     * @return 此刻是否有可以展示的启动页 banner
     */
    public static boolean check(Context context) {
        boolean show = false;
        SharedPreferences sp = sp(context);
        // VIP users skip the display test, but the refresh below still runs for them.
        if (!sp.getBoolean(KEY_VIP, false)) {
            JSONObject banner = getBanner(context);
            if (banner != null) {
                long now = System.currentTimeMillis();
                // A missing startTime defaults to 0 and a missing endTime to Long.MAX_VALUE, so an
                // absent bound never blocks. Both ends are inclusive and compared with
                // System.currentTimeMillis: with start 1000 and end 2000 the banner shows at now =
                // 1000 and at 2000, but not at 2001.
                long start = banner.optLong("startTime", 0);
                long end = banner.optLong("endTime", Long.MAX_VALUE);
                show = banner.optString("imgUrl", "").length() > 0 && now >= start && now <= end;
            }
        }
        // The request is asynchronous, so its reply can never change the answer this call returns.
        refresh(context);
        return show;
    }

    /**
     * 缓存的 banner：{"id","imgUrl","linkUrl","sharePicUrl","startTime","endTime","showSeconds"}，没有时为 null
     */
    public static JSONObject getBanner(Context context) {
        String json = sp(context).getString(KEY_BANNER, null);
        if (json == null) {
            return null;
        }
        // A stored string that does not parse as JSON is treated the same as having no banner.
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    private static void refresh(Context context) {
        if (!inited) {
            return;
        }
        final SharedPreferences sp = sp(context);
        // Builds baseUrl plus "banner/welcome", with appType, skuId and platform=1 as query
        // parameters.
        HttpUrl url = HttpUrl.parse(baseUrl() + "banner/welcome").newBuilder()
                .addQueryParameter("appType", String.valueOf(appType))
                .addQueryParameter("skuId", String.valueOf(skuId))
                .addQueryParameter("platform", "1")
                .build();
        // enqueue returns at once and the callbacks run later on OkHttp's own thread; they touch
        // only logging and SharedPreferences, never views.
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "banner refresh failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read before the status check. The finally block closes the
                    // response on every path, including the early returns.
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        return;
                    }
                    JSONObject json = new JSONObject(body);
                    // Only state 0 counts as success. A missing state reads as -1, and the cache
                    // is left as it was.
                    if (json.optInt("state", -1) != 0) {
                        return;
                    }
                    JSONObject banner = json.optJSONObject("resInfo");
                    // A successful reply without resInfo clears the cache, so a withdrawn banner
                    // stops showing from the next check.
                    if (banner == null) {
                        sp.edit().remove(KEY_BANNER).apply();
                    } else {
                        sp.edit().putString(KEY_BANNER, banner.toString()).apply();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "banner parse failed: " + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static String baseUrl() {
        if ("test".equals(env)) {
            return URL_TEST;
        } else if ("rdtest".equals(env)) {
            return URL_RDTEST;
        }
        return URL_RELEASE;
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
