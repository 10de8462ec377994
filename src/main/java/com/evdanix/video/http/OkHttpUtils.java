/*
 * Declares the backend endpoints as a Retrofit service interface. HttpServer creates one
 * implementation per host, and a method's relative path resolves against the base URL of the
 * instance it is called on. Form posts send their @Field values as a URL-encoded body, @Query
 * values go into the URL, and @Url supplies the whole URL in place of the path. Observable and
 * Flowable need the RxJava2 adapter, Call is Retrofit's own, and the LiveData<ApiResponse> course
 * methods at the end need LiveDataCallAdapterFactory, which only getNewKJSHttp registers. Null
 * boxed values such as their Long courseId are left out of the request.
 */
package com.evdanix.video.http;

import androidx.lifecycle.LiveData;

import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.BasicModel;
import com.evdanix.video.bean.BookCommodityBean;
import com.evdanix.video.bean.CCVideoDataXml;
import com.evdanix.video.bean.ChaptersLecture;
import com.evdanix.video.bean.ConsultBean;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.NewCourse;
import com.evdanix.video.bean.NewCourseLearnPercent;
import com.evdanix.video.bean.NewCourseVideo;
import com.evdanix.video.bean.NormalShareInfo;
import com.evdanix.video.bean.ShareInfo;
import com.evdanix.video.bean.SystemTime;
import com.evdanix.video.bean.TimestampBean;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.Video;
import com.evdanix.video.bean.VideoUrlBean;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import videoid.VideoIdUrlBean;

public interface OkHttpUtils {

    @FormUrlEncoded
    @POST("video/getVideoUrl")
    Observable<BaseModle<List<VideoUrlBean>>> getVideoUrl(@Field("courseId") int courseId, @Field("lectureId") long lectureId,
                                                         @Field("videoLine") int videoLine, @Field("videoType") int videoType,
                                                         @Field("videofrom") int videofrom);

    @FormUrlEncoded
    @POST("smaliVideo/getVideIdUrl")
    Observable<BaseModle<List<VideoIdUrlBean>>> getVideoIdUrl(@Field("videoLine") int videoLine, @Field("videoType") int videoType,
                                                  @Field("videoId") String videoId);

    @FormUrlEncoded
    @POST("getCourseConfigs")
    Observable<BaseModle<List<NavigatEntity>>> getCourseConfigs(@Field("appType") int appType, @Field("skuId") int skuId);

    /**
     * getTimestamp, getLeTimestamp and getServerSystemTime all post to this path with no body.
     * They differ only in Observable versus Call and in parsing the data into TimestampBean or
     * SystemTime.
     */
    @POST("duiaApp/getTimestamp")
    Observable<BaseModle<TimestampBean>> getTimestamp();

    /**
     * As a Call, it is run by the caller with execute() off the main thread or with enqueue().
     */
    @POST("duiaApp/getTimestamp")
    Call<BaseModle<TimestampBean>> getLeTimestamp();

    @FormUrlEncoded
    @POST("commitZixun")
    Observable<BaseModle> commitConsult(@Field("courseId") int courseId);

    @FormUrlEncoded
    @POST("getZixunCount")
    Observable<BaseModle<ConsultBean>> getConsult(@Field("courseId") int courseId);

    @FormUrlEncoded
    @POST("appShare/findForceShareList")
    Observable<BaseModle<ShareInfo>> getForceShareInfo(@Field("appType") int appType, @Field("shareTypeId") int shareTypeId);

    /**
     * All twelve values are sent as form fields, and any String argument that is null is left out
     * of the body.
     */
    @FormUrlEncoded
    @POST("video/collectFeedBack")
    Observable<BaseModle> collectFeedBack(@Field("appType") int appType, @Field("skuId") int skuId, @Field("courseId") int courseId,
                                         @Field("userId") int userId, @Field("classify") int classify, @Field("type") int type,
                                         @Field("content") String content, @Field("platform") int platform, @Field("version") String version,
                                         @Field("modelNo") String modelNo, @Field("system") String system, @Field("mobile") String mobile);

    @GET
    @Streaming
    Observable<ResponseBody> downPDfResume(@Url String url);

    /**
     * Same streaming download as downPDfResume, delivered as a Flowable.
     */
    @GET
    @Streaming
    Flowable<ResponseBody> getDownPdfFile(@Url String url);

    /**
     * Wire names differ from parameter names: platform is sent as channel, version as appVersion,
     * and appType as platform.
     */
    @FormUrlEncoded
    @POST("uploadVideoHistory")
    Observable<BaseModle<Object>> uploadVideoHistory(@Field("userId") int userId, @Field("userTakings") String userTakings,
                                                    @Field("channel") String platform, @Field("step") int step,
                                                    @Field("appVersion") String version, @Field("platform") int appType);

    @FormUrlEncoded
    @POST("downloadTakingHistory")
    Observable<BaseModle<List<UploadBean>>> downloadTakingHistory(@Field("userId") int userId, @Field("synchronousTime") long synchronousTime,
                                                                 @Field("appType") int appType);

    /**
     * Unlike uploadVideoHistory, this sends only userId and userTakings.
     */
    @FormUrlEncoded
    @POST("app/upload/video/history")
    Observable<BaseModle<Object>> kjsUploadVideoHistory(@Field("userId") int userId, @Field("userTakings") String userTakings);

    /**
     * userRight is sent under the field name type.
     */
    @FormUrlEncoded
    @POST("app/down/video/history")
    Observable<BaseModle<List<UploadBean>>> kjsDownloadVideoHistory(@Field("courseIds") String courseIds, @Field("userId") int userId
            , @Field("synchronousTime") long synchronousTime, @Field("type") int userRight);

    /**
     * courseId is a String here and in getChapterLectureList, but an int in getCourseLectures.
     */
    @FormUrlEncoded
    @POST("duiaApp/getStudyCourse")
    Call<BaseModle<Video>> getVideoList(@Field("dicCode") String dicCode,
                                        @Field("courseId") String courseId);


    @FormUrlEncoded
    @POST("duiaApp/getStudyCoursePpt")
    Call<BaseModle<List<ChaptersLecture>>> getChapterLectureList(@Field("dicCode") String dicCode,
                                                                 @Field("courseId") String courseId);

    /**
     * groupId is the only int; any of the String fields that is null is dropped from the body.
     */
    @FormUrlEncoded
    @POST("publishTopicNew")
    Call<BaseModle<Integer>> publishTopic(
            @Field("userId") String userId,
            @Field("topic") String topic,
            @Field("content") String content,
            @Field("categoryId") String categoryId,
            @Field("sources") String sources,
            @Field("groupId") int groupId,
            @Field("appType") String appType
    );

    @FormUrlEncoded
    @POST("getCourseLectures")
    Observable<BaseModle<Video>> getCourseLectures(@Field("courseId") int courseId);


    /**
     * Same request and response shape as getCourseLectures, posted to course/play.
     */
    @FormUrlEncoded
    @POST("course/play")
    Observable<BaseModle<Video>> getKJSCourseLectures(@Field("courseId") int courseId);

    @POST("duiaApp/getTimestamp")
    Call<BaseModle<SystemTime>> getServerSystemTime();

    /**
     * Returns the raw body of the given URL with no conversion.
     */
    @GET
    Observable<ResponseBody> testCC(@Url String url);

    /**
     * This overload takes a ready-made URL; the next one builds api/mobile from four query values
     * against the client's base URL.
     */
    @GET
    Observable<CCVideoDataXml> getCCUrl(@Url String url);

    /**
     * A null userid, videoid or hash is left out of the query, while time is always sent.
     */
    @GET("api/mobile")
    Observable<CCVideoDataXml> getCCUrl(@Query("userid") String userid, @Query("videoid") String videoid,
                                       @Query("time") long time, @Query("hash") String hash);

    /**
     * Returning ResponseBody skips the Gson converter, so the caller gets the raw body unparsed.
     */
    @FormUrlEncoded
    @POST("duiaApp/addUpPeopleNum")
    Call<ResponseBody> addUpPeopleNum(@Field("userId") int userid, @Field("videoId") int videoid,
                           @Field("skuId") int skuId, @Field("chapterId") int chapterId,
                           @Field("studyStates") int studyStates, @Field("appType") int appType);


    @FormUrlEncoded
    @POST("commodity/getBookCommodityList")
    Observable<BaseModle<BookCommodityBean>> getBookCommodityList(@Field("skuId") int skuId);


    @FormUrlEncoded
    @POST("appShare/findCommonShareList")
    Observable<BaseModle<NormalShareInfo>> getNormalShareInfo(@Field("appType") int appType, @Field("shareTypeId") int shareTypeId);


    /**
     * userId is a long here, unlike the int userId of most other methods.
     */
    @FormUrlEncoded
    @POST("area/startUpArea")
    Observable<BaseModle<String>> startupArea(@Field("userId") long userId, @Field("areaId") int areaId);



    //-------课程-----------------------------------------------
    @FormUrlEncoded
    @POST("app/course/learningTime/save")
    LiveData<ApiResponse<BasicModel<Object>>> saveCourseLearningTime(@Field("userId") int userId, @Field("courseId") Long courseId
            , @Field("sectionId") long sectionId, @Field("secondTime") Long secondTime
            , @Field("type") int type, @Field("step") int step);

    /**
     * 获取课程数据
     */
    @GET("app/course/trainingCourse/findCourseAndSections")
    LiveData<ApiResponse<BasicModel<NewCourse>>> findCourseAndSections(@Query("courseId") Long courseId);

    /**
     * 获取学习进度
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("app/course/learningTime/getSectionLearnPercentage")
    LiveData<ApiResponse<BasicModel<List<NewCourseLearnPercent>>>> getSectionLearnPercentage(@Body RequestBody body);


    /**
     * 获取课程播放地址
     */
    @GET("app/course/trainingCourseSection/getVideo")
    LiveData<ApiResponse<BasicModel<List<NewCourseVideo>>>> trainingCourseSectionVideo(@Query("sectionId") long sectionId, @Query("type") int type);


    /**
     * 添加课程资料下载次数
     */
    @FormUrlEncoded
    @POST("app/course/trainingCourseSection/upClicks")
    LiveData<ApiResponse<BasicModel<Object>>> rainingCourseSectionUpClicks(@Field("sectionId") long sectionId);
}
