/*
 * Declares the statistics endpoints as Retrofit calls that return the raw ResponseBody, which
 * leaves parsing to callers. It also keeps one shared proxy built for the current environment.
 * Callers should fetch it through getInstance on each use rather than hold a reference, because a
 * held proxy keeps its old base URL after the environment changes.
 */
package com.evdanix.tongji.service;

import com.evdanix.tongji.api.Constants;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 统计服务的接口。服务器按 Constants.SERVER_CODE 选：1 测试（URL_TEST），2 预发布（URL_YU），其余正式（URL）。
 * 以 map 传参的接口发 JSON 请求体（值为 null 的键不发送），其余接口发表单。
 */
public interface TongJiService {

    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's own path; Retrofit's
     * builder rejects a base URL that does not end in "/".
     */
    @POST("tongji/regAdd")
    Call<ResponseBody> regAdd(@Body HashMap<String, Object> map);

    @POST("tongji/loginAdd")
    Call<ResponseBody> loginAdd(@Body HashMap<String, Object> map);

    @POST("tongji/liveLookAdd")
    Call<ResponseBody> liveLookAdd(@Body HashMap<String, Object> map);

    @POST("tongji/liveLookAddReLook")
    Call<ResponseBody> liveLookAddReLook(@Body HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("tongji/liveContactAdd")
    Call<ResponseBody> liveContactAdd(@Field("userId") int userId, @Field("liveId") String liveId,
                                      @Field("liveSku") int liveSku, @Field("source") String source,
                                      @Field("liveTime") String liveTime, @Field("durationSecond") int durationSecond);

    @POST("tongji/videoLookAdd")
    Call<ResponseBody> videoLookAdd(@Body HashMap<String, Object> map);

    @POST("tongji/videoDownloadAdd")
    Call<ResponseBody> videoDownloadAdd(@Body HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("tongji/classCourseLiveAdd")
    Call<ResponseBody> classCourseLiveAdd(@Field("userId") int userId, @Field("studentId") int studentId,
                                          @Field("classId") int classId, @Field("courseId") int courseId,
                                          @Field("liveId") int liveId, @Field("source") String source);

    @POST("tongji/classCoursePptDownloadAdd")
    Call<ResponseBody> classCoursePptDownloadAdd(@Body HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("tongji/classCourseVideoLookAdd")
    Call<ResponseBody> classCourseVideoLookAdd(@Field("userId") int userId, @Field("studentId") int studentId,
                                               @Field("classId") int classId, @Field("courseId") int courseId,
                                               @Field("videoId") int videoId, @Field("source") String source);

    @POST("tongji/classCourseVideoDownloadAdd")
    Call<ResponseBody> classCourseVideoDownloadAdd(@Body HashMap<String, Object> map);

    @FormUrlEncoded
    @POST("tongji/classCourseCommentAdd")
    Call<ResponseBody> classCourseCommentAdd(@Field("userId") int userId, @Field("studentId") int studentId,
                                             @Field("classId") int classId, @Field("courseId") int courseId,
                                             @Field("commentId") int commentId, @Field("source") String source);

    @FormUrlEncoded
    @POST("tongji/userPaperAdd")
    Call<ResponseBody> userPaperAdd(@Field("userId") int userId, @Field("source") String source);

    /**
     * 当前环境的服务实例；环境变了（UserIdProvider.init 改了 SERVER_CODE）时重建
     */
    static TongJiService getInstance() {
        return Holder.get();
    }

    /**
     * Lazy state behind getInstance: serverCode remembers which environment the current proxy was
     * built for.
     */
    final class Holder {
        private static TongJiService service;
        private static int serverCode = -1;

        private Holder() {
        }

        /**
         * Synchronized so threads never build proxies at the same time and service and serverCode
         * change together. Example: with SERVER_CODE 1 the proxy uses URL_TEST; after init with
         * env 3, the next call sees 3 != 1 and rebuilds it with URL.
         */
        static synchronized TongJiService get() {
            if (service == null || serverCode != Constants.SERVER_CODE) {
                serverCode = Constants.SERVER_CODE;
                String baseUrl;
                switch (serverCode) {
                    case Constants.SERVER_CODE_test:
                        baseUrl = Constants.URL_TEST;
                        break;
                    case Constants.SERVER_CODE_yu:
                        baseUrl = Constants.URL_YU;
                        break;
                    default:
                        baseUrl = Constants.URL;
                        break;
                }
                // Each rebuild creates a new Retrofit with its own default OkHttp client; the Gson
                // converter is what turns the HashMap parameters into JSON bodies.
                service = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(TongJiService.class);
            }
            return service;
        }
    }
}
