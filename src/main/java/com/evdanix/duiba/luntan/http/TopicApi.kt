package com.evdanix.duiba.luntan.http

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.luntan.bean.AnswersBean
import com.evdanix.duiba.luntan.bean.CateNameBean
import com.evdanix.duiba.luntan.bean.TopicPageNumBean
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.sendtopic.entity.SendPicIsValidationPhoneNo
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 关于圈子的网络请求
 */
interface TopicApi  {

    /**
     * 获取置顶帖子信息
     * @param lguid 当前登录用户ID
     * @param gid 当前圈子分组ID
     * @return 置顶帖子信息
     */
    @FormUrlEncoded
    @POST("topic/top-list")
    fun getTopTopics3(@Field("lguid") lguid: Long, @Field("gid") gid: Long): Observable<BaseModle<List<TopicGeneralTop3>>>

    /** 获取置顶帖子信息(原始字符串) */
    @FormUrlEncoded
    @POST("topic/top-list")
    fun getTopTopicsRaw(@Field("lguid") lguid: Long, @Field("gid") gid: Long): Observable<String>

    /**
     * 查询指定查询类型的帖子列表
     * @param lguid 当前登录用户ID
     * @param type 查询类型,根据这个类型来决定查询哪一类型的帖子
     * @param gid 当前所属圈子分组ID
     * @param eid 当前考试ID
     * @param idx 当前查询索引
     * @param len 当前查询长度
     * @return 帖子列表
     * */
    @FormUrlEncoded
    @POST("topic/search")
    fun searchTopics(@Field("lguid") lguid: Long, @Field("t") type: Int,
                     @Field("gid") gid: Long, @Field("eid") eid: Long,
                     @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 按标签搜索帖子
     * @param lguid 当前登录用户ID
     * @param type 查询类型,根据这个类型来决定查询哪一类型的帖子
     * @param gid 当前所属圈子分组ID
     * @param lid 当前标签ID
     * @param idx 当前查询索引
     * @param len 当前查询长度
     * @return 帖子列表
     * */
    @FormUrlEncoded
    @POST("topic/search")
    fun searchTopicsByLabel(@Field("lguid") lguid: Long, @Field("t") type: Int,
                     @Field("gid") gid: Long, @Field("lid") lid: Long,
                     @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 按帖子知识点搜索帖子
     * @param lguid 当前登录用户ID
     * @param type 查询类型,根据这个类型来决定查询哪一类型的帖子
     * @param gid 当前所属圈子分组ID
     * @param cd 当前知识分类ID
     * @param idx 当前查询索引
     * @param len 当前查询长度
     * @return 帖子列表
     * */
    @FormUrlEncoded
    @POST("topic/search")
    fun searchTopicsByCategory(@Field("lguid") lguid: Long, @Field("t") type: Int,
                            @Field("gid") gid: Long, @Field("cid") cd: Long,
                            @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 搜索指定特殊类型的帖子
     * @param lguid 当前登录用户ID
     * @param type 查询类型,根据这个类型来决定查询哪一类型的帖子
     * @param gid 当前所属圈子分组ID
     * @param st special type 特殊类型
     * @param idx 当前查询索引
     * @param len 当前查询长度
     * @return 帖子列表
     * */
    @FormUrlEncoded
    @POST("topic/search")
    fun searchTopicsBySpecialType(@Field("lguid") lguid: Long, @Field("t") type: Int,
                               @Field("gid") gid: Long, @Field("st") st: Long,
                               @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>


    /**
     * 搜索指定关键字的帖子
     * @param lguid 当前登录用户ID
     * @param type 查询类型,根据这个类型来决定查询哪一类型的帖子
     * @param gid 当前所属圈子分组ID
     * @param topic  topic title 关键字
     * @param idx 当前查询索引
     * @param len 当前查询长度
     * @return 帖子列表
     * */
    @FormUrlEncoded
    @POST("topic/search")
    fun searchTopicsByKeyword(@Field("lguid") lguid: Long, @Field("t") type: Int,
                           @Field("gid") gid: Long, @Field("topic") topic: String?,
                           @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>
    /**
     * 获取推荐帖子
     * @param groupId 当前查询的圈子分组ID
     * @param topicTitle 当前查询的帖子的标题
     * @param idx 当前查询的帖子的索引
     * @param len 当前查询的长度
     * @return 获取到的帖子列表
     * */
    @FormUrlEncoded
    @POST("newIndex/getRecommendTopicList")
    fun getRecommendTopics(@Field("groupId") groupId: Long, @Field("topicTitle") topicTitle: String?,
                           @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取用户的帖子
     */
    @FormUrlEncoded
    @POST("topic/m-ts")
    fun getMyTopics(@Field("uid") uid: Long, @Field("lguid") lguid: Long,
                    @Field("mid") mid: Long, @Field("len") len: Int,
                    @Field("appType") appType: Int, @Field("groupId") groupId: Int?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取用户收藏的帖子列表
     */
    @FormUrlEncoded
    @POST("topic/c-ts")
    fun getCollectedTopics(@Field("uid") uid: Long, @Field("lguid") lguid: Long,
                    @Field("mid") mid: Long, @Field("len") len: Int, @Field("groupId") groupId: Int?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取分组圈子的问题帖子
     * @param lguid 当前登录的用户
     * @param gid 当前圈子分组ID
     * @param mid 当前帖子列表中的最小帖子ID
     * @param len 获取的长度
     * @param s 查询类型
     * @return 获取到的分组问题帖子列表
     * */
    @FormUrlEncoded
    @POST("topic/g-ques-list")
    fun getGroupQuestionList(@Field("lguid") lguid: Long, @Field("gid") gid: Long,
                             @Field("mid") mid: Long, @Field("len") len: Int,
                             @Field("s") s: Int): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取分组圈子的问题帖子(不带查询类型)
     * @param lguid 当前登录的用户
     * @param gid 当前圈子分组ID
     * @param mid 当前帖子列表中的最小帖子ID
     * @param len 获取的长度
     * @return 获取到的分组问题帖子列表
     * */
    @FormUrlEncoded
    @POST("topic/g-ques-list")
    fun getGroupQuestions(@Field("lguid") lguid: Long, @Field("gid") gid: Long,
                          @Field("mid") mid: Long, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取分组圈子的收藏帖子列表
     * @param lguid 当前登录的用户
     * @param gid 当前圈子分组ID
     * @param mid 当前帖子列表 id
     * @param len 获取的长度
     * */
    @FormUrlEncoded
    @POST("topic/g-c-list")
    fun getGroupCollectList(@Field("lguid") lguid: Long, @Field("gid") gid: Long,
                             @Field("mid") mid: Long, @Field("len") len: Int): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取指定分组的帖子列表
     * @param lguid 当前登录用户ID
     * @param gid 当前所属圈子分组ID
     * @param mid 当前帖子列表中的最小帖子ID
     * @param len 当前查询长度
     * @param t type 查询类型,根据这个类型来决定查询哪一类型的帖子
     * @param mmid 最近插入的帖子ID
     * @param dtId 晒证ID
     * @return 帖子列表
     * */
    @FormUrlEncoded
    @POST("topic/g-t-list")
    fun getGroupTopicList(@Field("lguid") lguid: Long, @Field("gid") gid: Long,
                          @Field("mid") mid: Long, @Field("len") len: Int,
                          @Field("t") t: Int, @Field("mmid") mmid: Long,
                          @Field("dtId") dtId: Long): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取指定圈子的热点帖子列表
     * @param lguid 当前登录用户ID
     * @param gid 当前所属圈子分组ID
     * @param idx 当前查询索引
     * @param len 当前查询长度
     * @param dtId 晒证ID
     * @return 帖子
     * */
    @FormUrlEncoded
    @POST("topic/g-hts")
    fun getGroupHotTopics(@Field("lguid") lguid: Long, @Field("gid") gid: Long,
                          @Field("idx") idx: Int, @Field("len") len: Int,
                          @Field("dtId") dtId: Long): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * 获取回复我的帖子列表
     * @param uid 被查询的用户ID
     * @param mid 当前帖子id
     * @param len 查询的长度
     * @return 回复我的帖子列表
     * */
    @FormUrlEncoded
    @POST("reply/f-m-replys")
    fun getRepliesToMe(@Field("uid") uid: Long,
                             @Field("mid") mid: Long, @Field("len") len: Int,
                             @Field("appType") appType: Int, @Field("groupId") groupId: Int?): Observable<BaseModle<List<TopicGeneralRelyMe>>>

    /**
     * This shares the uid/tid/addView fields of getSpecialTopicDetail but uses the general topic
     * path, and addView is sent as an Int flag. The payload type is nullable, so a response can
     * arrive with no detail and callers must check for null. Paths without a leading slash, like
     * this one, resolve under the path of the Retrofit base URL. The "/api/..." paths in this
     * interface instead replace that path and start at the host root.
     */
    @FormUrlEncoded
    @POST("topic/g-t-d")
    fun getTopicDetail(@Field("uid") uid: Long, @Field("tid") tid: Long, @Field("addView") addView: Int): Observable<BaseModle<TopicGeneralDetail?>>

    /** 帖子的搜索
     * @param lguid 当前登录的用户id
     * @param gid 搜索关键字的分组ID
     * @param type 搜索类型
     * @param keyWords 搜索关键字
     * @param idx 当前查询索引
     * @param len 查询到的长度
     * @return 返回特殊帖子的基础帖子数据
     * */
    @FormUrlEncoded
    @POST("share/search")
    fun searchSpecialTopics(@Field("lguid") lguid: Long, @Field("gid") gid: Long,
                            @Field("t") type: Int, @Field("topic") keyWords: String,
                            @Field("idx") idx: Int, @Field("len") len: Int): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 获取分组圈子的帖子列表
     * @param lguid 当前登录的用户
     * @param id 当前的分组ID
     * @param type 当前查询的分组的类型
     * @param mid 当前帖子列表中的id
     * @param len 查询的帖子长度
     * @return 查询到的帖子对应的帖子列表
     * */
    @FormUrlEncoded
    @POST("share/gs-t")
    fun getGroupSpecialTopics(@Field("lguid") lguid: Long, @Field("gid") id: Long,
                              @Field("t") type: Int,
                              @Field("mid") mid: Long, @Field("len") len: Int): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 获取用户收藏的特殊分组圈子帖子列表
     * @param uid 当前查询的用户
     * @param lguid 当前的用户
     * @param type 查询的类型
     * @param mid 当前帖子列表中的id
     * @param len 查询的长度
     * @return 帖子列表
     * */
    @FormUrlEncoded
    @POST("share/c-ts")
    fun getCollectedSpecialTopics(@Field("uid") uid: Long, @Field("lguid") lguid: Long,
                                  @Field("t") type: Int,
                                  @Field("mid") mid: Long, @Field("len") len: Int): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 获取特殊帖子的详细内容
     * @param uid 当前的用户
     * @param tid 被查询的帖子ID
     * @param addView 是否增加浏览数
     * @return 获取得到的特殊帖子信息
     * */
    @FormUrlEncoded
    @POST("share/g-t-d")
    fun getSpecialTopicDetail(@Field("uid") uid: Long, @Field("tid") tid: Long,
                              @Field("addView") addView: Int): Observable<BaseModle<TopicSpecialDetail?>>

    /**
     * 获取用户参与的相关的帖子列表
     * @param uid 被查询的用户
     * @param mid 当前帖子列表中的id
     * @param len 查询的帖子的长度
     * @return 查询到的相关的帖子列表
     * */
    @FormUrlEncoded
    @POST("share/g-j-st")
    fun getJoinedSpecialTopics(@Field("uid") uid: Long, @Field("mid") mid: Long, @Field("len") len: Int): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 参与特殊帖子
     * @param uid 当前用户ID
     * @param tid 当前帖子ID
     * */
    @FormUrlEncoded
    @POST("share/j-at")
    fun joinSpecialTopic(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModle<Int>>

    /**
     * 更新特殊帖子的收听信息
     * @param tid 当前帖子ID
     * */
    @FormUrlEncoded
    @POST("share/update-listen")
    fun updateSpecialTopicListen(@Field("id") tid: Long): Observable<BaseModle<Int>>

    /**
     * 添加普通帖子的回帖
     * @param uid 当前发帖的用户
     * @param tid 当前回帖关联的帖子ID
     * @param at appType 回帖的环节
     * @param frid 如果回复的是评论，则是评论关联的回帖ID
     * @param ct content 帖子内容
     * @param s clintId 发帖的客户端类型
     * @param tno 每日有奖题的期号
     * @param stid 每日有奖题的ID
     * */
    @FormUrlEncoded
    @POST("reply/publish")
    fun publishReply(@Field("uid") uid: Long, @Field("tid") tid: Long,
                     @Field("at") at: Int, @Field("frid") frid: Long,
                     @Field("ct") ct: String, @Field("s") s: Int,
                     @Field("tno") tno: Int, @Field("stid") stid: Long): Observable<BaseModleNoinfo>

    /**
     * 写普通回帖评论
     * @param uid 当前登录的用户id
     * @param tid 当前关联的回帖的ID(非关联特殊帖子的ID))
     * @param at appType 回帖的环节
     * @param frid 如果回复的是评论，则是评论关联的回帖ID
     * @param ct 当前发表评论的帖子内容
     * @param s clientId 客户端类型
     * @return Void 不需要响应内容
     * */
    @FormUrlEncoded
    @POST("reply/publish")
    fun publishReplyBasic(@Field("uid") uid: Long, @Field("tid") tid: Long,
                     @Field("at") at: Int, @Field("frid") frid: Long,
                     @Field("ct") ct: String, @Field("s") s: Int): Observable<BaseModleNoinfo>

    /**
     * 写特殊精品帖子的回复评论
     * @param uid 当前登录的用户id
     * @param tid 当前关联到帖子的ID(关联到特殊帖子的id)
     * @param at appType 帖子回帖的环节
     * @param frid 当前关联的信息的回复的ID
     * @param ct 帖子的内容
     * @param s clientId 客户端类型
     * @param tno 每日有奖题的期号
     * @param stid 每日有奖题的ID
     * @return Void
     * */
    @FormUrlEncoded
    @POST("st-reply/publish")
    fun publishSpecialReply(@Field("uid") uid: Long, @Field("tid") tid: Long,
                     @Field("at") at: Int, @Field("frid") frid: Long,
                     @Field("ct") ct: String, @Field("s") s: Int,
                            @Field("tno") tno: Int, @Field("stid") stid: Long): Observable<BaseModleNoinfo>

    /**
     * 写特殊精品帖子的回复评论
     * @param uid 当前登录的用户id
     * @param tid 当前关联到帖子的ID(关联到特殊帖子的id)
     * @param at appType 帖子回帖的环节
     * @param frid 当前关联的信息的回复的ID
     * @param ct 帖子的内容
     * @param s clientId 客户端类型
     * @return Void
     * */
    @FormUrlEncoded
    @POST("st-reply/publish")
    fun publishSpecialReplyBasic(@Field("uid") uid: Long, @Field("tid") tid: Long,
                            @Field("at") at: Int, @Field("frid") frid: Long,
                            @Field("ct") ct: String, @Field("s") s: Int): Observable<BaseModleNoinfo>

    /**
     * 收藏帖子
     * @param uid 当前收藏的帖子使用的用户
     * @param tid 当前收藏的帖子的ID
     * @return 不需要返回内容
     * */
    @FormUrlEncoded
    @POST("topic/collect")
    fun collectTopic(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModleNoinfo>

    /**
     * 收藏特殊帖子
     * @param uid 当前发帖的用户
     * @param tid 当前收藏的帖子
     * @return 不需要返回内容
     * */
    @FormUrlEncoded
    @POST("share/collect")
    fun collectSpecialTopic(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModleNoinfo>

    /**
     * 取消收藏帖子
     * @param uid 当前用户ID
     * @param tid 取消收藏的帖子ID
     * @return Void
     */
    @FormUrlEncoded
    @POST("topic/cancel-collect")
    fun cancelTopicCollect(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModleNoinfo>

    /**
     * 删除普通帖子的回复
     * @param uid 当前用户ID
     * @param rid 当前删除的回复ID
     * @return 不需要返回内容
     * */
    @FormUrlEncoded
    @POST("reply/delete")
    fun deleteReply(@Field("uid") uid: Long, @Field("rid") rid: Long): Observable<BaseModleNoinfo>

    /**
     * reply/red
     * @param uid 当前用户ID
     * @param rid 回复ID
     * */
    @FormUrlEncoded
    @POST("reply/red")
    fun redReply(@Field("uid") uid: Long, @Field("rid") rid: Long): Observable<BaseModleNoinfo>

    /**
     * 删除特殊精品帖子的回复
     * @param uid 当前用户ID
     * @param rid 当前删除的回复ID
     * */
    @FormUrlEncoded
    @POST("st-reply/delete")
    fun deleteSpecialReply(@Field("uid") uid: Long, @Field("rid") rid: Long): Observable<BaseModleNoinfo>

    /**
     * 取消收藏特殊类型的帖子
     * @param uid 当前查询的用户
     * @param tid 当前关联的收藏的帖子
     * @return 空数据
     * */
    @FormUrlEncoded
    @POST("share/cancel-collect")
    fun cancelSpecialCollect(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModleNoinfo>

    /**
     * 点赞指定的帖子
     * @param uid 当前点赞的用户
     * @param tid 当前点赞的帖子ID
     * @return 点赞结果
     * */
    @FormUrlEncoded
    @POST("topic/praise")
    fun praiseTopic(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModle<PraiseTopicResInfo>>

    /**
     * 获取发图是否需要验证手机号的信息
     * @param gid group id 当前发帖的分组ID
     * */
    @FormUrlEncoded
    @POST("duiba/g-gp")
    fun getPicValidationInfo(@Field("gid") gid: Int): Observable<BaseModle<SendPicIsValidationPhoneNo>>

    /**
     * 查询特殊帖子的热点信息
     * @param uid 当前登录的用户
     * @param gid 当前圈子分组ID
     * @return 返回热点帖子列表信息
     * */
    @FormUrlEncoded
    @POST("share/g-s-h")
    fun getSpecialShareRaw(@Field("lguid") uid: Long, @Field("gid") gid: Long): Observable<String>

    @FormUrlEncoded
    @POST("share/g-s-h")
    fun getSpecialShareList(@Field("lguid") uid: Long, @Field("gid") gid: Long): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * 点赞特殊帖子
     * @param uid 当前点赞的用户id
     * @param tid 当前被点赞的帖子ID
     * @return 点赞结果
     * */
    @FormUrlEncoded
    @POST("share/praise")
    fun praiseSpecialTopic(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModle<PraiseTopicResInfo>>

    /**
     * 获取指定回帖的详细内容
     * @param rid 被查询的回帖id
     * @param tid 被查询的帖子ID
     * @param uid 当前查询的用户id
     * @param signToken 签名token
     * @return 查询成功后返回的帖子内容用于详情展示
     */
    @FormUrlEncoded
    @POST("reply/g-r-d")
    fun getReplyDetail(@Field("rid") rid: Long, @Field("tid") tid: Long,
                                     @Field("uid") uid: Long, @Field("signtoken") signToken: String): Observable<BaseModle<TopicReplyDetailObject>>

    /**
     * 获取当前消息的通知未读数
     * @param uid 当前的用户
     *
     * url : /api/count/c-t-r-m
     * */
    @FormUrlEncoded
    @POST("/api/count/c-t-r-m")
    fun getTopicRemindCount(@Field("uid") uid: Long): Observable<String>

    /**
     * 获取当前+圈子消息的通知未读数
     * @param uid 当前的用户
     * @param groupId 当前圈子分组ID
     *
     * url : /api/count/c-t-r-m
     * */
    @FormUrlEncoded
    @POST("/api/count/c-t-r-m")
    fun getTopicRemindCountInGroup(@Field("uid") uid: Long, @Field("groupId") groupId: Long): Observable<String>


    /**
     * 获取当前特殊回复详情
     * @param rid reply id 当前查询的回复id
     * @param tid topic id 当前查询的帖子id
     * @param uid 当前查询的用户id
     * @param signToken 签名ID
     * @return 回帖的内容
     * */
    @FormUrlEncoded
    @POST("st-reply/g-r-d")
    fun getSpecialReplyDetail(@Field("rid") rid: Long, @Field("tid") tid: Long,
                              @Field("uid") uid: Long, @Field("signtoken") signToken: String): Observable<BaseModle<TopicReplyDetailObject>>

    /**
     * 获取当前绑定标签
     * @param gid 被查询的分组id
     * @return 标签对应的列表
     *
     * api: label/g-lbs
     * */
    @FormUrlEncoded
    @POST("label/g-lbs")
    fun getGroupLabels(@Field("gid") gid: Long): Observable<String>

    /**
     * 获取当前绑定标签列表
     * @param gid 被查询的分组id
     * */
    @FormUrlEncoded
    @POST("label/g-lbs")
    fun getGroupLabelList(@Field("gid") gid: Long): Observable<BaseModle<List<LabelLunTanHomeSearch>>>

    /**
     * 处理用户的帖子的删除请求
     * @param uid 当前删除的用户
     * @param tid 当前删除的帖子ID  topic id
     * @return Void
     * */
    @FormUrlEncoded
    @POST("/api/topic/delete")
    fun deleteTopic(@Field("uid") uid: Long, @Field("tid") tid: Long): Observable<BaseModleNoinfo>

    /**
     * 删除一条回复消息
     * @param uid 当前登录的用户ID
     * @param rid 回复ID
     * @return Void
     * */
    @FormUrlEncoded
    @POST("/api/reply/del-sms")
    fun deleteReplySms(@Field("uid") uid: Int, @Field("rid") rid: Int): Observable<BaseModleNoinfo>

    /**
     * 删除全部回复消息
     * @param uid 当前登录的用户ID
     * */
    @FormUrlEncoded
    @POST("/api/reply/del-all-sms")
    fun deleteAllReplySms(@Field("uid") uid: Int): Observable<BaseModleNoinfo>

    /**
     * 获取真题答案
     * @param appFlag 系统标记
     * @return 真题答案
     * */
    @GET("/api/real/answer")
    fun getRealAnswers(@Query("appFlag") appFlag: String): Observable<BaseModle<List<AnswersBean>>>

    /**
     * 获取新的回复数量
     * @param uid 当前查询的用户ID
     * */
    @FormUrlEncoded
    @POST("/api/reply/c-n-r")
    fun getNewReplyCount(@Field("uid") uid: Long): Observable<String>

    /**
     * 获取所有可兑换的商品列表
     * @param uid 当前登录的用户ID
     * @param t 商品类型
     * @param mid 当前商品列表中最小的ID
     * @param len 查询的长度
     * */
    @FormUrlEncoded
    @POST("goods/g-list")
    fun getGoodsList(@Field("uid") uid: Long, @Field("t") t: Int, @Field("mid") mid: Long,
                     @Field("len") len: Int): Observable<BaseModle<List<GoodsDetail>>>

    /**
     * 获取用户的积分信息数据
     * @return 对应的积分信息
     */
    @FormUrlEncoded
    @POST("user/g-u")
    fun getUserIntegral(@Field("uid") uid: Long): Observable<BaseModle<UserIntegral?>>

    /**
     * 获取指定圈子的分类
     * @param gid 圈子分组ID
     * */
    @FormUrlEncoded
    @POST("cate/g-cates")
    fun getTopicCates(@Field("gid") gid: Long): Observable<BaseModle<List<TopicCates>>>

    /**
     * 分享帖子
     * @param uid 当前分享的用户ID
     * @param tid 当前分享的帖子ID
     * @param gid 关联分享的商品ID
     * */
    @FormUrlEncoded
    @POST("share/ds")
    fun shareTopic(@Field("uid") uid: Long, @Field("tid") tid: Long, @Field("gid") gid: Long): Observable<BaseModle<Int?>>

    /** 获取今日帖子页数 */
    @GET("/api/resource/topic/getTodayTopicPageNum")
    fun fetchTodayTopicPageNum(): Observable<BaseModle<List<TopicPageNumBean>>>

    /**
     * 举报帖子或回复
     * @param uid 当前举报的用户ID
     * @param reportType 举报类型
     * @param tid 被举报的帖子ID或回复ID
     * */
    @FormUrlEncoded
    @POST("user/complain")
    fun complain(@Field("uid") uid: Long, @Field("t") reportType: Int, @Field("tid") tid: Long): Observable<BaseModleNoinfo>

    /**
     * 获取用户对应的SKU和分类名称
     * @param uid 当前用户ID
     * */
    @FormUrlEncoded
    @POST("/api/topic/findSkuAndCateName")
    fun findSkuAndCateName(@Field("userId") uid: Long): Observable<BaseModle<Map<String, List<CateNameBean>>>>

    /**
     * 用户投票
     * @param uid 当前投票的用户ID
     * @param topicId 投票所在的帖子ID
     * @param option 选择的投票选项
     * @return 投票结果
     * */
    @FormUrlEncoded
    @POST("/api/topic/userVote")
    fun userVote(@Field("userId") uid: Long, @Field("topicId") topicId: Long,
                 @Field("voteOption") option: String): Observable<BaseModle<TopicPublic.VoteResult>>

    /**
     * These are shared type codes for the "t" style fields above, and their values overlap.
     * typeAll and typeDefault are both 0, typeLatest and typeHot are both 1, and typeFollow and
     * typeReply are both 2. A number alone does not say which constant was meant; its meaning
     * comes from the endpoint it is sent to. The var entries can be reassigned at runtime, and
     * every later reader sees the new value; the val entries cannot change. None is const, so Java
     * code reads them through getters on TopicApi.Companion. groupIdNone is declared Long so it
     * can be passed straight into the Long gid fields.
     */
    companion object {
        /** 当前的帖子是所有帖子 */
        val typeAll = 0
        /** 当前帖子是最新帖子 */
        var typeLatest = 1

        // This holds 2, the same value as typeReply, so the two cannot be told apart once sent.
        var typeFollow = 2

        /** 当前帖子是热门帖子 */
        var typeHot = 1
        /** 默认的类型 */
        val typeDefault = 0
        /** 回复类型 */
        var typeReply = 2

        /** 默认的分组ID */
        val groupIdNone : Long = 0
        /** 回复我的类型 */
        var typeCollect = 3

        /** 搜索（topic/search 的 t）：普通帖、求助帖 */
        const val GENERAL_TYPE = 1
        const val HELP_TYPE = 2
        /** 求助列表默认不区分已解决/未解决 */
        val defaultFixedNoFixType = typeDefault

        /** The forum service over the forum's base URL (ForumHttpServer.forumApi). */
        fun getInstance(): TopicApi = ForumHttpServer.forumApi

        /**
         * The client type sent as "s" with topics and replies: 2, the code the forum's own pages
         * are given as os for this (Android) app.
         */
        fun getClientType(): Int = 2
    }
}
