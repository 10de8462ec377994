package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * tool_core 的 Retrofit 接口
 */
public interface RestCoreApi {

    /**
     * 下载文件, url 相对 baseUrl
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 服务器时间
     */
    @POST("duiaApp/getTimestamp")
    Observable<BaseModel<TimestampEntity>> getTimestamp();

    /**
     * 完成任务
     */
    @FormUrlEncoded
    @POST("task/completeTasks")
    Observable<BaseModel<String>> completeTasks(@Field("userId") long userId, @Field("taskType") int taskType, @Field("taskId") int taskId);
}
