/*
 * Declares the Retrofit endpoints for account login and logout, course and live-room data,
 * learning-time reporting, profile updates, VIP status, payment and order history. Each call
 * returns an RxJava Observable of BaseModle wrapping the payload type, and RetrofitUtil.getService
 * supplies the implementation with a Gson converter and an RxJava2 call adapter. Calls that need a
 * signed-in user pass the token in the "Authorization-front" header. Several account calls carry
 * their whole input in one "rsaData" form field.
 */
package com.torvofen.app.net

import com.torvofen.app.bean.BaseModle
import com.torvofen.app.bean.CcClassEntity
import com.torvofen.app.bean.KjsOrderBean
import com.torvofen.app.bean.LGTmp
import com.torvofen.app.bean.LearnPercentageEntity
import com.torvofen.app.bean.LiveRoomEntity
import com.torvofen.app.bean.LivingCcEntity
import com.torvofen.app.bean.LogininfoEntity
import com.torvofen.app.bean.VideoClassEntity
import com.torvofen.app.bean.WxPayBean

import io.reactivex.Observable

import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface KjsBaseService {

    /**
     * 获取上传下载的http接口
     */
    @POST("/kjs/uploadFile")
    fun uploadFile(
        @Body body: RequestBody
    ): Observable<BaseModle<String>>

    /**
     * 登录接口
     */
    @FormUrlEncoded
    @POST("/account/front/login/code")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun loginCode(@Field("rsaData") rsaData: String): Observable<BaseModle<LogininfoEntity>>

    /**
     * 一键登录接口
     */
    @FormUrlEncoded
    @POST("/account/front/login/onekey")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun loginOnekey(
        @Field("token") token: String,
        @Field("deviceId") deviceId: String,
        @Field("terminal") terminal: String,
        @Field("appVersion") appVersion: String,
        @Field("extendParam.channel") channel: String,
        @Field("extendParam.idfaOrImei") idfaOrImei: String
    ): Observable<BaseModle<LogininfoEntity>>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/account/front/send/code")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun sendCode(@Field("rsaData") rsaData: String): Observable<BaseModle<String>>

    /**
     * 校验登陆状态
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/account/front/login/check")
    fun loginCheck(@Header("Authorization-front") token: String): Observable<BaseModle<String>>

    /**
     * 校验验证码
     */
    @FormUrlEncoded
    @POST("/account/front/check/code")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun checkCode(
        @Header("Authorization-front") token: String,
        @Field("rsaData") rsaData: String
    ): Observable<BaseModle<String>>

    /**
     * 获取用户账号信息
     */
    @FormUrlEncoded
    @POST("/account/front/sso/login")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun getKjbUser(
        @Header("Authorization-front") token: String,
        @Field("rsaData") rsaData: String
    ): Observable<BaseModle<LogininfoEntity.KjbUserBean>>

    /**
     * 登出
     */
    @POST("/account/front/logout")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun logout(@Header("Authorization-front") token: String ): Observable<BaseModle<String>>
    /**
     *注销
     */
    @POST("/account/front/logoff")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun logoff(@Header("Authorization-front") token: String ): Observable<BaseModle<String>>


    //*********首页*****************//


    /**
     * 首页 课程数据
     */
    @GET("/app/course/liveCourse/findCourseAndSections")
    fun getCourseByClassId(@Query("id") id:Int,@Query("userId") userId:Int ): Observable<BaseModle<CcClassEntity>>

    /**
     * 获取直播房间信息
     */
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @GET("/app/course/cc/liveRoom")
    fun getKLiveRoomInfo(@Query("liveSectionId") roomId: Int): Observable<BaseModle<LiveRoomEntity>>

    /**
     * 上报学习时长
     */
    @FormUrlEncoded
    @POST("/app/course/learningTime/save")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun pollingLivingVideoKJS(
        @Field("userId") userId: Int,
        @Field("courseId") courseId: Int,
        @Field("sectionId") sectionId: Int,
        @Field("secondTime") secondTime: Int,
        @Field("type") type: Int,
        @Field("step") step: Int,
        @Field("serialNum") serialNum: String
    ): Observable<BaseModle<String>>

    /**
     * 获取点播相关信息
     */
    @GET("/app/course/liveCourseSection/getSectionRelevant")
    fun getSectionRelevant(@Query("sectionId") id:Int ): Observable<BaseModle<LivingCcEntity>>

    /*** 上报点播点击 */
    @FormUrlEncoded
    @POST("/app/course/liveCourseSection/upClicks")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun tongjiDSKNumKJS(@Field("sectionId") id: Int): Observable<BaseModle<String>>


    //*********课程详情*****************//
    /**
     * 获取课程详情
     */
    @GET("/app/course/trainingCourse/findCourseAndSections")
    fun getVideoCourseByClassId(@Query("courseId") courseId:Int ): Observable<BaseModle<VideoClassEntity>>

    //**************个人中心****************//
    /**
     * 更新用户信息
     */
    @FormUrlEncoded
    @POST("/account/front/current/update")
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun userInfoUpdate(@Header("Authorization-front") token: String,@FieldMap userParams: HashMap<String, Any>): Observable<BaseModle<LogininfoEntity.FrontUserInfoRspBean>>

    /**
     * 领取vip
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/pay/front/receive/vip")
    fun receiveVip(
        @Header("Authorization-front") token: String,
        @Field("userId") userId: Int
    ): Observable<BaseModle<LogininfoEntity.UserVipBean>>

    /**
     * 查询vip
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/pay/front/user/vip")
    fun userVip(
        @Header("Authorization-front") token: String,
        @Field("userId") userId: Int
    ): Observable<BaseModle<LogininfoEntity.UserVipBean>>

    /**
     * 微信支付接口
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/pay/front/wx/app/pay")
    fun wxPay(
        @Header("Authorization-front") token: String,
        @Field("payNum") orderNo: String): Observable<BaseModle<WxPayBean>>

    /**
     * 阿里支付接口
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/pay/front/ali/pay")
    fun aliPay(
        @Header("Authorization-front") token: String,
        @Field("isWap") isWap: String,
        @Field("payNum") orderNo: String): Observable<BaseModle<String>>

    /**
     * 购买历史
     */
    @FormUrlEncoded
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST("/app/pay/front/order/list")
    fun getOrderList(
        @Header("Authorization-front") token: String,
        @Field("userId") userId: String,
    ): Observable<BaseModle<List<KjsOrderBean>>>

    /**
     * 获取小节学习进度
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/app/course/learningTime/getSectionLearnPercentage")
    fun postLearnPercentage(@Body body: LGTmp): Observable<BaseModle<List<LearnPercentageEntity>>>
}
