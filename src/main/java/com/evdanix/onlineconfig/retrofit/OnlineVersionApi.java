package com.evdanix.onlineconfig.retrofit;

import com.evdanix.onlineconfig.bean.OnlineInternalBean;
import com.evdanix.onlineconfig.bean.VersionBean;

import io.reactivex.Observable;
import network.ApiResponse2;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The version service: the latest version and the internal (Beta) build.
 */
public interface OnlineVersionApi {

    /** 最新版本 */
    @GET("appVersion/getVersion")
    Observable<ApiResponse2<VersionBean>> getVersion(@Query("versionCode") int versionCode,
                                                     @Query("platform") int platform);

    /** 内测版本 */
    @GET("appVersion/getInternalInfo")
    Observable<ApiResponse2<OnlineInternalBean>> getInternalInfo(@Query("versionCode") int versionCode,
                                                                 @Query("platform") int platform);

    /** 上报内测版本已安装 */
    @FormUrlEncoded
    @POST("appVersion/reportInternalUpdate")
    Observable<ApiResponse2<Integer>> reportInternalUpdate(@Field("id") Integer id,
                                                           @Field("platform") int platform,
                                                           @Field("uniqueId") String uniqueId,
                                                           @Field("versionName") String versionName);
}
