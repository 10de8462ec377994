package com.torvofen.app.http;

import com.torvofen.app.bean.BarrageMessage;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.Carousel;
import com.torvofen.app.bean.Plan;
import com.torvofen.app.bean.RandomCourse;
import com.torvofen.app.bean.ChangeStuPlanListBean;
import com.torvofen.app.bean.Course;
import com.torvofen.app.bean.PlanCurrentBean;
import com.torvofen.app.bean.PlanDetailBean;
import com.torvofen.app.bean.PlanUsersBean;
import com.torvofen.app.bean.PlanValidateBean;
import com.torvofen.app.bean.ListPlanItemBean;
import com.torvofen.app.bean.LiveListBean;
import com.torvofen.app.bean.LiveSubscriptionBean;
import com.torvofen.app.bean.LiveSubscriptionCancelBean;
import com.torvofen.app.bean.LiveWatchBean;
import com.torvofen.app.bean.NoticeBean;
import com.torvofen.app.bean.OrderInfo;
import com.torvofen.app.bean.WxprePay;
import com.torvofen.app.bean.QuestionReadBean;
import com.torvofen.app.bean.Session;
import com.torvofen.app.bean.User;
import com.torvofen.app.bean.VerCode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.Part;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The API of the older native home (ApiConfig.SERVER_URL). Every answer is a BaseModle whose
 * state 200 means success.
 */
public interface ApiService {

    /** The newest notices, newest first. */
    @GET("message/getNotices")
    Observable<BaseModle<ArrayList<NoticeBean>>> getNotices(@Query("userId") int userId);

    /** Whether the user has answers to their questions that they have not read. */
    @GET("question/getReadState")
    Observable<BaseModle<QuestionReadBean>> getQuestionReadState(@Query("userId") int userId);

    /** Notice statistics: type 1 is received, 2 is clicked. */
    @FormUrlEncoded
    @POST("message/noticeStatistics")
    Observable<BaseModle<Object>> noticeStatistics(@Field("noticeId") String noticeId, @Field("userId") int userId, @Field("type") int type);

    /** Sends a verification code by SMS: type 1 to register, 2 to find a password. */
    @FormUrlEncoded
    @POST("user/getVerCode")
    Observable<BaseModle<VerCode>> getVerCode(@Field("mobile") String mobile, @Field("type") int type);

    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseModle<User>> register(@Field("mobile") String mobile, @Field("verCode") String verCode, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseModle<User>> register(@Field("mobile") String mobile, @Field("verCode") String verCode, @Field("password") String password, @Field("sex") String sex);

    /** Binds a mobile number and password to a user who signed in through a third party. */
    @FormUrlEncoded
    @POST("user/prefectInfo")
    Observable<BaseModle<User>> prefectInfo(@Field("mobile") String mobile, @Field("verCode") String verCode, @Field("password") String password,
                                            @Field("userType") int userType, @Field("userId") String userId,
                                            @Field("nickName") String nickName, @Field("imgUrl") String imgUrl);

    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<BaseModle> resetPassword(@Field("mobile") String mobile, @Field("verCode") String verCode, @Field("newPassword") String newPassword);

    /** Whether the user's login session is still the active one. */
    @GET("user/getSession")
    Observable<BaseModle<Session>> getSession(@Query("userId") String userId);

    /** A question about a lecture of a course. */
    @FormUrlEncoded
    @POST("question/submitQuestion")
    Observable<BaseModle<Object>> submitQuestion(@Field("userId") int userId, @Field("courseId") int courseId,
                                                 @Field("lectureId") int lectureId, @Field("content") String content);

    /** The user's notices, a page at a time (pages from 1). */
    @GET("message/getNoticeList")
    Observable<BaseModle<ArrayList<NoticeBean>>> getNoticeList(@Query("userId") int userId, @Query("pageIndex") int pageIndex,
                                                               @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("message/markRead")
    Observable<BaseModle<Object>> markNoticeRead(@Field("userId") int userId, @Field("noticeId") int noticeId);

    @FormUrlEncoded
    @POST("user/login")
    Observable<BaseModle<User>> login(@Field("mobile") String mobile, @Field("password") String password);

    /** Login with the token of the vendor's account app. */
    @FormUrlEncoded
    @POST("user/loginByToken")
    Observable<BaseModle<User>> loginByToken(@Field("token") String token);

    /** Login with a QQ (type 2) or WeChat (type 3) account; state 201: no mobile bound yet. */
    @FormUrlEncoded
    @POST("user/thirdLogin")
    Observable<BaseModle<User>> thirdLogin(@Field("type") int type, @Field("platform") String platform);

    /** The user's profile. */
    @GET("user/getUserInfo")
    Observable<BaseModle<User>> getUserInfo(@Query("userId") int userId);

    /** Changes one profile field (types as UserInfoContract tells); answers the changed user. */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<BaseModle<User>> updateUserInfo(@Field("userId") int userId, @Field("type") int type, @Field("value") String value);

    /** A new avatar picture; answers the changed user. */
    @Multipart
    @POST("user/uploadHeadImg")
    Observable<BaseModle<User>> uploadHeadImg(@Part("userId") RequestBody userId, @Part MultipartBody.Part file);

    /** The jobs of the plan wizard, in groups, each job with its industries. */
    @GET("plan/getPlanList")
    Observable<BaseModle<ArrayList<ListPlanItemBean>>> getPlanList();

    /** Makes (or finds) the plan of a direction, industry and position; answers the plan's id. */
    @FormUrlEncoded
    @POST("plan/createPlan")
    Observable<BaseModle<Integer>> createPlan(@Field("userId") int userId, @Field("directionId") int directionId,
                                              @Field("industryId") int industryId, @Field("positionId") int positionId);

    /** Makes a plan the user's current plan. */
    @FormUrlEncoded
    @POST("plan/addPlan")
    Observable<BaseModle<Object>> addPlan(@Field("userId") int userId, @Field("planId") int planId);

    /** The user's current plan (id 0: none). */
    @GET("plan/getCurrentPlan")
    Observable<BaseModle<PlanCurrentBean>> getCurrentPlan(@Query("userId") int userId);

    /** Makes one of the user's plans the current one. */
    @FormUrlEncoded
    @POST("plan/setCurrentPlan")
    Observable<BaseModle<Object>> setCurrentPlan(@Field("userId") int userId, @Field("planId") int planId);

    /** A plan's courses and the lecture to go on with. */
    @GET("plan/getPlanDetail")
    Observable<BaseModle<PlanDetailBean>> getPlanDetail(@Query("planId") int planId);

    /** How many users study a plan, and the head images of up to count of them. */
    @GET("plan/getStudyUsers")
    Observable<BaseModle<PlanUsersBean>> getStudyUsers(@Query("planId") int planId, @Query("count") int count);

    /** The user's plans, the current one checked. */
    @GET("plan/getUserPlans")
    Observable<BaseModle<ArrayList<ChangeStuPlanListBean>>> getUserPlans(@Query("userId") int userId);

    /** Removes one of the user's plans. */
    @FormUrlEncoded
    @POST("plan/deletePlan")
    Observable<BaseModle<PlanValidateBean>> deletePlan(@Field("userId") int userId, @Field("planId") int planId);

    /** Whether the user may add one more plan. */
    @GET("plan/validateAddPlan")
    Observable<BaseModle<PlanValidateBean>> validateAddPlan(@Query("userId") int userId, @Query("time") String time);

    /** Ends the user's session on the server. */
    @FormUrlEncoded
    @POST("user/logout")
    Observable<BaseModle<Object>> logout(@Field("userId") String userId);

    /** A page of the courses of an industry, for a guest. */
    @GET("course/getIndustryCourses")
    Observable<BaseModle<List<Course>>> getIndustryCourses(@Query("directionId") int directionId, @Query("industryId") int industryId,
                                                           @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /** A page of the courses of an industry, for a signed-in user. */
    @GET("course/getIndustryCourses")
    Observable<BaseModle<List<Course>>> getUserIndustryCourses(@Query("userId") int userId, @Query("directionId") int directionId, @Query("industryId") int industryId,
                                                               @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /** A page of the courses of a job, for a guest. */
    @GET("course/getPositionCourses")
    Observable<BaseModle<List<Course>>> getPositionCourses(@Query("directionId") int directionId, @Query("positionId") int positionId,
                                                           @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /** A page of the courses of a job, for a signed-in user. */
    @GET("course/getPositionCourses")
    Observable<BaseModle<List<Course>>> getUserPositionCourses(@Query("userId") int userId, @Query("directionId") int directionId, @Query("positionId") int positionId,
                                                               @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /** A page of live classes, newest first. */
    @GET("live/getLiveList")
    Observable<BaseModle<ArrayList<LiveListBean>>> getLiveList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /** Books a reminder for a live class. */
    @FormUrlEncoded
    @POST("live/subscribe")
    Observable<BaseModle<LiveSubscriptionBean>> subscribeLive(@Field("liveId") int liveId, @Field("token") String token);

    /** Cancels the reminder of a live class. */
    @FormUrlEncoded
    @POST("live/cancelSubscription")
    Observable<BaseModle<LiveSubscriptionCancelBean>> cancelLiveSubscription(@Field("liveId") int liveId, @Field("token") String token);

    /** Counts one more viewer of a live class. */
    @FormUrlEncoded
    @POST("live/addJoinCount")
    Observable<BaseModle<LiveWatchBean>> addLiveJoinCount(@Field("liveId") int liveId);

    /** Whether the user may still try a VIP live class. */
    @GET("live/checkTrial")
    Observable<BaseModle<Boolean>> checkLiveTrial(@Query("userId") int userId, @Query("liveId") int liveId);

    /** The order to pay. */
    @GET("order/getOrderInfo")
    Observable<BaseModle<OrderInfo>> getOrderInfo(@Query("orderId") int orderId);

    /** Cancels an unpaid order. */
    @FormUrlEncoded
    @POST("order/cancelOrder")
    Observable<BaseModle> cancelOrder(@Field("orderId") int orderId);

    /** WeChat's prepay of an order, which the WeChat app is asked to pay. */
    @GET("order/getWxPrepay")
    Observable<BaseModle<WxprePay>> getWxPrepay(@Query("orderId") int orderId);

    /** The slides of the home page carousel. */
    @GET("home/getCarousels")
    Observable<BaseModle<ArrayList<Carousel>>> getCarousels();

    /** Courses picked at random for the home page. */
    @GET("course/getRandomCourses")
    Observable<BaseModle<ArrayList<RandomCourse>>> getRandomCourses(@Query("count") int count);

    /** The latest lines of the home page barrage. */
    @GET("home/getBarrages")
    Observable<BaseModle<ArrayList<BarrageMessage>>> getBarrages();

    /** Ready-made plans for a user without one. */
    @GET("plan/getFastPlans")
    Observable<BaseModle<ArrayList<Plan>>> getFastPlans();

    /** Whether the user has finished a plan. */
    @GET("plan/checkPlanFinished")
    Observable<BaseModle<Boolean>> checkPlanFinished(@Query("userId") int userId, @Query("planId") int planId);
}
