package com.evdanix.duiba.luntan.http

import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

interface PublishApi{


    /**
     * 创建语音或者文本帖子
     * @param map 发帖的参数
     * @param parts 帖子中包含的图片
     * @param audio 发布语音
     * @return 不需要返回内容
     *
     * 协议指定: 语音描述 ('au"; filename="audio.aac')
     * */
    @Multipart
    @POST("topic/publish")
    fun publishTopicWithAudio(@QueryMap map: MutableMap<String, String> ,
                              @Part parts: MutableList<MultipartBody.Part>,
                              @Part("au\"; filename=\"audio.aac")  audio: RequestBody): Observable<BaseModle<String>>

    /**
     * 写普通回帖评论
     * @param map 回帖的参数
     * @param parts 回帖中包含的图片
     * @param audio 回帖的语音, 可以为空
     * @return Void 不需要响应内容
     * */

    @Multipart
    @POST("reply/publish")
    fun publishReplyWithAudio(@QueryMap map: MutableMap<String, String> ,
                              @Part parts: MutableList<MultipartBody.Part>,
                              @Part("au\"; filename=\"audio.aac")  audio: RequestBody?): Observable<BaseModleNoinfo>

    /**
     * 写语音的特殊精品帖子的回复评论
     * @param map 回帖的参数
     * @param parts 回帖中包含的图片
     * @param audio 回帖的语音, 可以为空
     * @return Void
     * */

    @Multipart
    @POST("st-reply/publish")
    fun publishSpecialReplyWithAudio(@QueryMap map: MutableMap<String, String> , @Part parts : MutableList<MultipartBody.Part>,
                                     @Part("au\"; filename=\"audio.aac")   audio : RequestBody?): Observable<BaseModleNoinfo>

    /** 创建帖子
     * @param uid 当前发帖的用户id
     * @param gid 当前发帖所属的圈子ID
     * @param t type 当前发帖的类型
     * @param cid 当前帖子所属的知识点分类
     * @param tl title 帖子的标题
     * @param ct content 帖子的内容
     * @param s 设备类型
     * @param at appType 当前发帖的环节
     * @param aus 发布的语音的长度
     */
    @FormUrlEncoded
    @POST("topic/publish")
    fun publishTopic(@Field("uid") uid: Long, @Field("gid") gid: Long,
                     @Field("t") t: Int, @Field("cid") cid: Int,
                     @Field("tl") tl: String, @Field("ct") ct: String,
                     @Field("s") s: Int, @Field("at") at: Int,
                     @Field("aus") aus: Int): Observable<BaseModle<String>>

    /**
     * 创建纯文本或者包含图片的帖子
     * @param map 发帖的参数
     * @param parts 内容中包含的图片
     * @return 不需要返回内容
     * */
    @Multipart
    @POST("topic/publish")
    fun publishTopicMultipart(@QueryMap map: MutableMap<String, String> , @Part parts : MutableList<MultipartBody.Part>) : Observable<BaseModle<String>>

    /**
     * 仅仅创建语音帖子
     * @param map 发帖的参数
     * @param audio 发布语音
     * @return 不需要返回内容
     * */
    @Multipart
    @POST("topic/publish")
    fun publishTopicAudioOnly(@QueryMap map: MutableMap<String, String> ,
                              @Part("au\"; filename=\"audio.aac")  audio: RequestBody):  Observable<BaseModle<String>>

    /**
     * 分享成功后记录分享
     * @param tid 分享的帖子ID
     * @param uid 分享的用户ID
     * @param type 分享类型
     * @param groupId 分组ID, 默认为当前SKU的分组ID
     * */
    @FormUrlEncoded
    @POST("/api/topic/share/recode")
    fun shareSuccessAndRecord(@Field("tid") tid: Long,@Field("uid") uid: String, @Field("type") type: Int,@Field("groupId") groupId: Int= SkuHelper.GROUP_ID): Observable<BaseModle<Boolean>>

}
