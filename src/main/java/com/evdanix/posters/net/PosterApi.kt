package com.evdanix.posters.net

import com.evdanix.posters.model.KeTangBaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.model.ShareContentBean
import com.evdanix.tool_core.net.BaseModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 海报接口：广告服务（makeRequest）与课堂服务（makeDuiaRequest）。
 */
interface PosterApi {

    /** 开屏页海报 */
    @GET("app/ad/getStartupPage")
    fun getPosterStartupPage(
        @Query("appType") appType: Int,
        @Query("androidBuild") androidBuild: String,
        @Query("version") version: Int,
        @Query("ignore") ignore: Int,
        @Query("userType") userType: Int
    ): Observable<BaseModel<PosterBean>>

    /** 浮层通知 / 通知列表 */
    @GET("app/ad/getNotices")
    fun getPosterNotice(
        @Query("appType") appType: Int,
        @Query("displayArea") displayArea: String,
        @Query("pageSize") pageSize: Int,
        @Query("version") version: Int,
        @Query("pageIndex") pageIndex: Int,
        @Query("platform") platform: Int,
        @Query("userType") userType: Int
    ): Observable<BaseModel<List<PosterBean>>>

    /** 广告位海报 */
    @GET("app/ad/getAdPosition")
    fun getPosterByPosition(
        @Query("appType") appType: Int,
        @Query("displayArea") displayArea: String,
        @Query("position") position: Int,
        @Query("screenWidth") screenWidth: Int,
        @Query("platform") platform: Int,
        @Query("userType") userType: Int
    ): Observable<BaseModel<List<PosterBean>>>

    /** 浮层通知统计：type 1 跳转，2 点击 */
    @FormUrlEncoded
    @POST("app/ad/noticeStatistics")
    fun posterNoticeStatistics(
        @Field("appType") appType: Int,
        @Field("deviceId") deviceId: String,
        @Field("id") posterId: Int,
        @Field("screenWidth") screenWidth: Int,
        @Field("type") type: Int,
        @Field("userId") userId: Int,
        @Field("sign") sign: String
    ): Observable<BaseModel<Any>>

    /** 广告位统计 */
    @FormUrlEncoded
    @POST("app/ad/adPositionStatistics")
    fun posterAdPositionStatistics(
        @Field("appType") appType: Int,
        @Field("deviceId") deviceId: String,
        @Field("id") posterId: Int,
        @Field("screenWidth") screenWidth: Int,
        @Field("type") type: Int,
        @Field("userId") userId: Int,
        @Field("sign") sign: String
    ): Observable<BaseModel<Any>>

    /** 开屏页统计 */
    @FormUrlEncoded
    @POST("app/ad/startupStatistics")
    fun startupPageStatistics(
        @Field("appType") appType: Int,
        @Field("deviceId") deviceId: String,
        @Field("screenWidth") screenWidth: Int,
        @Field("id") startupId: Int,
        @Field("type") type: Int,
        @Field("userId") userId: Int,
        @Field("sign") sign: String
    ): Observable<BaseModel<Any>>

    /** 分享内容（课堂服务） */
    @GET("app/share/getShareContent")
    fun getShareContent(
        @Query("userId") userId: Int,
        @Query("shareType") shareType: Int
    ): Observable<KeTangBaseModel<ShareContentBean>>
}
