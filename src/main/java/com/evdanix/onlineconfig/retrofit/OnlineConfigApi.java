package com.evdanix.onlineconfig.retrofit;

import com.evdanix.onlineconfig.bean.ParamListBean;
import com.evdanix.onlineconfig.bean.Timestamp;
import com.evdanix.video.bean.BaseModle;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The online configuration service (param host).
 */
public interface OnlineConfigApi {

    /** 拉取在线配置 */
    @GET("param/getConfigs")
    Call<BaseModle<List<ParamListBean>>> getConfigs(@Query("versionCode") int versionCode,
                                                    @Query("platform") int platform,
                                                    @Query("time") long time);

    /** 服务器时间 */
    @GET("param/getTimestamp")
    Observable<Timestamp> getTimestamp();
}
