package com.torvofen.app.http;

import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.NoticeBean;
import com.torvofen.app.bean.QuestionReadBean;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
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
}
