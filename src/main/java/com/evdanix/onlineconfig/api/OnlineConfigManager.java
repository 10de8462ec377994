/*
 * Fetches key-value config from the server with Retrofit, throttled by the time since the last
 * fetch measured in server time, and stores the result in the online-config SPUtils file, which
 * getCachedValue reads back. fetchConfig records LAST_TIME before sending, so a second call within
 * the interval is skipped. A non-empty response replaces the file's contents and passes the map to
 * the callback. An empty response gives an empty map; a failure also gives an empty map and resets
 * LAST_TIME to 0 so the next call retries at once. A throttled call gives the callback null.
 */
package com.evdanix.onlineconfig.api;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.onlineconfig.bean.ParamListBean;
import com.evdanix.video.bean.BaseModle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import r5.RetrofitManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：在线配置管理控制类
 */

public class OnlineConfigManager {

    private static OnlineConfigManager instance;

    private OnlineConfigManager() {
    }

    /**
     * Synchronized lazy creation; every call takes the class lock.
     */
    public static synchronized OnlineConfigManager getInstance() {

        if (instance == null) {
            instance = new OnlineConfigManager();
        }

        return instance;
    }

    /**
     * 保存配置
     *
     * @param list
     * @param context
     */
    private Map<String, String> saveParams(List<ParamListBean> list, Context context) {
        // 先清除
        SPUtils.getInstance(OnlineConfigConstants.CONFIG_FILE_NAME).clear();
        // 服务器时间
        SPUtils.getInstance(OnlineConfigConstants.CONFIG_FILE_NAME).put(OnlineConfigConstants.LAST_TIME, SystemTimeHelper.getServerTime());
        // The clear above also removed LAST_TIME and any key missing from the new list, so a key
        // the server dropped reads as "" afterwards. LAST_TIME is written back with the current
        // server time.
        Map<String, String> map = new HashMap<>();
        for (ParamListBean paramListBean : list) {

            // If a key appears twice, the later entry wins in both the map and the stored file.
            map.put(paramListBean.getParamKey(), paramListBean.getParamValue());

            // 存储新的
            SPUtils.getInstance(OnlineConfigConstants.CONFIG_FILE_NAME).put(paramListBean.getParamKey(), paramListBean.getParamValue());
        }

        return map;
    }

    private void notifyCallback(ConfigCallback callback, Map<String, String> items) {
        // A null callback, as passed by fetch, is allowed; results are then only stored.
        if (callback != null) {
            callback.onResult(items);
        }
    }

    /**
     * 获取缓存的配置
     *
     * @param context
     * @param paramKey
     * @return
     */
    public String getCachedValue(Context context, String paramKey) {

        // Returns "" when the key was never fetched or was dropped by the last save.
        return SPUtils.getInstance(OnlineConfigConstants.CONFIG_FILE_NAME).getString(paramKey, "");

    }

    /**
     * 拉取配置
     */
    public void fetch(Context context) {
        fetchConfig(context, null);
    }

    /**
     * 服务器拉取配置
     */
    public void fetchConfig(Context context, ConfigCallback callback) {
        // An exception thrown before the request is enqueued is swallowed, and the callback is
        // then never called.
        try {
            // 0 when there was never a fetch or the last one failed, so the gap equals the whole
            // server time and the check passes.
            long time = SPUtils.getInstance(OnlineConfigConstants.CONFIG_FILE_NAME).getLong(OnlineConfigConstants.LAST_TIME, 0L);

            // 获取服务器时间
            long currentTime = SystemTimeHelper.getServerTime();
            // 距离上次拉取配置的时间
            long intervalTime = currentTime - time;
            // 拉取时间间距限制
            if (intervalTime < OnlineConfigConstants.INTERVAL_TIME) {
                // null here, as opposed to the empty map for an empty or failed response, lets
                // callers tell a skipped fetch apart.
                notifyCallback(callback, null);
                return;
            }

            //上次请求时间
            SPUtils.getInstance(OnlineConfigConstants.CONFIG_FILE_NAME).put(OnlineConfigConstants.LAST_TIME, SystemTimeHelper.getServerTime());

            Call<BaseModle<List<ParamListBean>>> call =
                    RetrofitManager.getApi().getConfigs(ChannelInfo.INSTANCE.getVersionCode(), OnlineConfigConstants.Android, SystemTimeHelper.getServerTime());
            call.enqueue(new Callback<BaseModle<List<ParamListBean>>>() {
                @Override
                public void onResponse(Call<BaseModle<List<ParamListBean>>> call, Response<BaseModle<List<ParamListBean>>> response) {
                    // Saving happens only for a non-empty list, so an empty reply leaves the
                    // earlier cache intact.
                    if (response.body() != null && response.body().getResInfo() != null && response.body().getResInfo().size() > 0) {
                        Map<String, String> map = saveParams(response.body().getResInfo(), context.getApplicationContext());
                        notifyCallback(callback, map);
                    } else {
                        notifyCallback(callback, new HashMap<String, String>());
                    }
                }

                @Override
                public void onFailure(Call<BaseModle<List<ParamListBean>>> call, Throwable throwable) {
                    notifyCallback(callback, new HashMap<String, String>());
                    // Resetting to 0 means the next fetchConfig is not throttled.
                    SPUtils.getInstance(OnlineConfigConstants.CONFIG_FILE_NAME).put(OnlineConfigConstants.LAST_TIME, 0L);
                }
            });
        } catch (Exception e) {
            // 忽略异常
        }

    }

    public interface ConfigCallback {
        void onResult(Map<String, String> items);
    }
}
