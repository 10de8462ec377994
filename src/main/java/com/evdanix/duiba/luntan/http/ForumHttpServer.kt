/*
 * Gathers the forum module's server paths, request code values and detail-page URL builders in one
 * companion object, and hands out service objects for TopicApi, UserPhoneApi and PublishApi.
 * HttpServer.createBaseService builds each service on the first read of its public property, and
 * later reads return that same instance. The publishing service also gets
 * HttpServer.readTimeSendTopic. The WAP and app URL builders join HttpUrlUtils base URLs, path
 * constants from this object and caller values into query strings. The no-login builders read a
 * token through WindowUtils and leave the query to TopicUrlParams.buildParams.
 */
package com.evdanix.duiba.luntan.http

import android.annotation.SuppressLint
import android.content.Context
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import topic.TopicUrlParams
import ui.window.WindowUtils

/**
 * Has no instance members; everything is reached through the companion as ForumHttpServer.NAME.
 */
class ForumHttpServer {

    companion object {

        const val HTTP_ACTION_TOPIC_DIAN_TAI_START_LESSON = "share/update-listen"
        // 帮帖榜列表主页广告
        const val BANG_LUNTAN_ADV = "appBanner/getAppBanner"

        /**
         * 帮帖榜教材
         */
        const val BANG_TEXTBOOK_AREA = "/api/individualStudy/initBookOrPrefectureData"

        /**
         * 获得未读回复的数量.
         */
        const val BANG_MINE_GET_REPLY_COUNT = "/api/reply/c-n-r"

        /**
         * 获得用户信息.
         */
        const val HTTP_ACTION_USER_INTEGRAL = "user/g-u"

        /**
         * 删除一条回复
         */
        const val BANG_MINE_DELETE_REPLY = "/api/reply/del-sms"


        /**
         * 删除全部回复
         */
        const val BANG_MINE_DELETE_ALL_REPLY = "/api/reply/del-all-sms"

        /**
         * 获取用户发帖、回帖数量.
         */
        const val BANG_MINE_USER_PUBLISH_TOPIC_NUM = "/api/count/c-t-r-m"

        /**
         * 分享统计
         */
        const val BANG_SHARE_TONGJI = "/api/topic/share/recode"

        // 帮帖榜顶部列表
        const val HTTP_ACTION_TOPIC_LIST_LUNTAN_HOME_MAIN = "topic/g-t-list"
        // 搜索列表
        const val HTTP_ACTION_TOPIC_MAIN_LIST_LUNTAN_HOME_SEARCH = "topic/search"

        /**
         * 我的提问下罗列的hashtag标签
         */
        const val HTTP_ACTION_TOPIC_MAIN_LIST_LUNTAN_HOME_SEARCH_LABEL = "label/g-lbs"
        const val HTTP_ACTION_TOPIC_MAIN_LIST_LUNTAN_HOME_SEARCH_NEWBANG = "newIndex/getRecommendTopicList"


        /**
         * HTTP参数 接口用户发帖时获取奖品列表， 0，所有奖品，1.大赏奖品，2.勋章奖品
         */
        const val HTTP_PARMAS_GOODS_TYPE_DA_SHANG = 1
        /**
         * Goods type code 2, from the same set as HTTP_PARMAS_GOODS_TYPE_DA_SHANG.
         */
        const val HTTP_PARMAS_GOODS_TYPE_MEDAL = 2
        /**
         * Adds a fourth code, 3, to the goods type values listed above; no constant is declared
         * here for 0.
         */
        const val HTTP_PARMAS_GOODS_TYPE_PERSON_CENTER_BACKGROUD = 3

        /**
         * Kotlin's lazy is synchronized by default, so the service is built once even if several
         * threads read forumApi at the same time.
         */
        private val forumHttpApi = lazy { HttpServer.createBaseService(HttpUrlUtils.baseUrl, TopicApi::class.java) }
        /**
         * Built against HttpUrlUtils.keTang rather than baseUrl, so its calls go to a different
         * host than the other services here.
         */
        private val keTangHttpApi = lazy { HttpServer.createBaseService(HttpUrlUtils.keTang, UserPhoneApi::class.java) }

        /**
         * This service uses the longer readTimeSendTopic read timeout.
         */
        private val forumSendTopicApi = lazy { HttpServer.createBaseService(HttpUrlUtils.baseUrl, PublishApi::class.java, HttpServer.readTimeSendTopic) }

        private val textAreaHttpApi = lazy { HttpServer.createBaseService(HttpUrlUtils.baseUrl, TextAreaApi::class.java) }


        /**
         * 取验证码
         */
        const val HTTP_ACTION_GETVERIFYCODE = "/phone/sendVerifyCode"

        /**
         * 验证验证码
         */
        const val HTTP_ACTION_CHECKVERIFYCODE = "/phone/checkVerifyCode"

        /**
         * 更新用户信息
         */
        const val HTTP_ACTION_UPDATEUSER = "/users/updateUserInfo"

        const val API_TOPIC_FINDSKUANDCATENAME = "/api/topic/findSkuAndCateName"

        const val API_RESOURCE_TOPIC_GETTODAYTOPICPAGENUM = "/api/resource/topic/getTodayTopicPageNum"

        /**
         * 获取用户信息
         */
        const val HTTP_ACTION_GETUSERINFO = "/users/getUserInfo"

        /**
         * 提交答案
         */
        const val API_REAL_ANSWER = "/api/real/answer"

        /**
         * ---------------------------------------------------------------------------
         * --------------------------------论坛模块接口分割线---------------------------
         * ---------------------------------------------------------------------------
         */
        /**
         * 主帖列表分页时每页有多少条
         */
        const val TOPIC_LIST_LOAD_NUM = 10

        /**
         * 提问：菜单类型
         */
        const val HTTP_ACTION_TOPIC_CATES = "cate/g-cates"

        /**
         * 获取大赏的列表
         */
        const val HTTP_ACTION_GOODS_LIST = "goods/g-list"

        // 普通帖接口路径
        /**
         * 普通帖子分页
         */
        const val HTTP_ACTION_TOPIC_LIST_MAIN_PAGE_GENERAL = "topic/g-hts"


        /**
         * 主页3条top3
         */
        const val HTTP_ACTION_TOPIC_LIST_TOP3 = "topic/top-list"

        /**
         * 晒证接口
         */
        const val HTTP_ACTION_TOPIC_LIST_SHAIZHENG = "topic/g-c-list"

        /**
         * 提问列表接口
         */
        const val HTTP_ACTION_TOPIC_LIST_QIUZHU = "topic/g-ques-list"

        /**
         * 普通帖子详情
         */
        const val HTTP_ACTION_TOPIC_DETAIL_GENERAL = "topic/g-t-d"
        /**
         * Ends with a slash because getTopicDetailGeneralWapUrl appends the topic id directly
         * after it.
         */
        const val HTTP_ACTION_TOPIC_DETAIL_GENERAL_WAP = "normal/topic/"

        /**
         * 个人中心 发表的 普通帖
         */
        const val HTTP_ACTION_TOPIC_LIST_THIS_USER = "topic/m-ts"

        /**
         * 个人中心 普通收藏列表
         */
        const val HTTP_ACTION_TOPIC_LIST_COLLECT_GENERAL = "topic/c-ts"

        /**
         * 收藏帖子
         */
        const val HTTP_ACTION_TOPIC_COLLECT = "topic/collect"

        /**
         * 取消收藏帖子
         */
        const val HTTP_ACTION_TOPIC_CANCEL_COLLECT = "topic/cancel-collect"

        /**
         * 点赞/取消点赞
         */
        const val HTTP_ACTION_TOPIC_PRAISE = "topic/praise"

        /**
         * 主贴发表,"结贴"红包奖赏和大赏
         */
        const val HTTP_ACTION_TOPIC_SEND = "topic/publish"

        /**
         * 回复列表
         */
        const val HTTP_ACTION_TOPIC_REPLY_DETAIL_GENERAL = "reply/g-r-d"

        /**
         * 楼主结贴,发红包奖赏
         */
        const val HTTP_ACTION_TOPIC_LZ_ACCEPT = "reply/red"

        /**
         * 删除回复
         */
        const val HTTP_ACTION_TOPIC_REPLY_DELETE_GANERAL = "reply/delete"

        /**
         * 给楼主提的问题下的回复列表
         */
        const val HTTP_ACTION_TOPIC_LIST_REPLY_ME_GENARAL = "reply/f-m-replys"

        /**
         * 回复帖子
         */
        const val HTTP_ACTION_TOPIC_REPLY = "reply/publish"


        /**
         * 举报话题
         */
        const val HTTP_ACTION_TOPIC_REPORT = "user/complain"

        /**
         * 删除自己的主帖
         */
        const val HTTP_ACTION_TOPIC_LIST_MINE__DELETE_POST = "/api/topic/delete"


        // 心得接口路径
        /**
         * 心得列表
         */
        const val HTTP_ACTION_TOPIC_LIST_SPECIAL = "share/gs-t"

        /**
         * 主页3条top3哦
         */
        const val HTTP_ACTION_TOPIC_LIST_MAIN_PAGE_SPECIAL_TOP3 = "share/g-s-h"


        /**
         * 参与Topic列表
         */
        const val HTTP_ACTION_TOPIC_LIST_JOIN_HUODONG = "share/g-j-st"


        /**
         * 心得搜索
         */
        const val HTTP_ACTION_TOPIC_LIST_SPECIAL_SEARCH = "share/search"

        /**
         * 心得帖子详情WAP
         */
        const val HTTP_ACTION_TOPIC_DETAIL_SPICIAL_WAP = "share/topic/"

        /**
         * 获取心得Topic详情
         */
        const val HTTP_ACTION_TOPIC_DETAIL_SPECIAL = "share/g-t-d"

        /**
         * 心得：获取个人中心收藏列表
         */
        const val HTTP_ACTION_TOPIC_LIST_COLLECT_SPECIAL = "share/c-ts"

        /**
         * 收藏心得Topic
         */
        const val HTTP_ACTION_TOPIC_COLLECT_SPECIAL = "share/collect"

        /**
         * "打赏"红包,采纳
         */
        const val HTTP_ACTION_TOPIC_REWARDS = "share/ds"

        /**
         * 取消收藏心得
         */
        const val HTTP_ACTION_TOPIC_CANCEL_COLLECT_SPECIAL = "share/cancel-collect"

        /**
         * 点赞和取消点赞
         */
        const val HTTP_ACTION_TOPIC_PRAISE_SPECIAL = "share/praise"


        /**
         * 删除话题下的回复
         */
        const val HTTP_ACTION_TOPIC_REPLY_DELETE_SPECIAL = "st-reply/delete"

        /**
         * 用户参与活动的接口
         */
        const val HTTP_ACTION_TOPIC_JOIN_HUO_DONG = "share/j-at"

        /**
         * 给楼主提的问题下的回复列表
         */
        const val HTTP_ACTION_TOPIC_LIST_REPLY_ME_SPECIAL = "st-reply/replys-f-uid"

        /**
         * topic发布接口url相同
         */
        const val HTTP_ACTION_TOPIC_SEND_BZ = "ForumTopicSend"

        /**
         * 获取参与活动的Topic
         */
        const val HTTP_ACTION_TOPIC_REPLY_DETAIL_SPECIAL = "st-reply/g-r-d"

        /**
         * 回复参与活动的Topic
         */
        const val HTTP_ACTION_TOPIC_REPLY_SPECIAL = "st-reply/publish"

        const val POST_TIP = "topic/push"

        /**
         * 心得分享出去后是否能访问到Wap页面,即IsLink,此字段
         * 为1时,分享至Wap,否则不能去分享至Wap
         */
        const val TOPIC_SHARE_LINK_PLATFORM_IS_WECHAR = 1

        /**
         * Paired with TOPIC_SHARE_LINK_PLATFORM_IS_WECHAR: 1 for the WAP-shareable case, 0
         * otherwise.
         */
        const val TOPIC_SHARELINK_PLATFORM_NOT_WECHAR = 0

        /**
         * Flag pair with TOPIC_LINK_NOT_SHARE: 1 for the shared case and 0 for the other.
         */
        const val TOPIC_LINK_IS_SHARE = 1

        const val TOPIC_LINK_NOT_SHARE = 0

        /**
         * 普通帖子没有提问过的用户提问时需要传的参数
         */
        const val TOPIC_LIST_GENERAL_TYPE_QIUZHU = 1

        /**
         * Together with the constants on either side, this forms the type code set: 0 all, 1
         * question, 2 share.
         */
        const val TOPIC_LIST_GENERAL_TYPE_SHARE = 2

        /**
         * 0 selects every type, as opposed to the single-type codes 1 and 2.
         */
        const val TOPIC_LIST_GENERAL_TYPE_ALL = 0

        /**
         * 请求Wap页面详情Params
         */
        val talkingPath = "g-p/duiba/talking"

        /**
         * Joins the values by plain concatenation with no URL encoding, so callers must pass
         * values that are already safe in a query. Example: topicId 12, diviceId "abc", gid 5,
         * isWeChat 1, isShare 0 and appType 2 give baseUrl +
         * "normal/topic/12?sig=abc&gid=5&isWeChat=1&isShare=0&appType=2&os=2". The os value is
         * always 2.
         */
        fun getTopicDetailGeneralWapUrl(topicId: Long, diviceId: String, gid: Int, isWeChat: Int, isShare: Int, appType: Int): String =
            HttpUrlUtils.baseUrl + HTTP_ACTION_TOPIC_DETAIL_GENERAL_WAP + topicId + "?sig=" + diviceId + "&gid=" + gid + "&isWeChat=" + isWeChat + "&isShare=" + isShare + "&appType=" + appType + "&os=2"

        /**
         * The annotation only silences lint on the token lookup; it does not change what runs.
         * This builder differs from getTopicDetailSpecialNoLoginUrl only in passing 37 where that
         * one passes 36.
         */
        @SuppressLint("MissingPermission")
        fun getTopicDetailGeneralNoLoginUrl(context: Context, gid: Int, password: String, isWeChat: Int, topicId: Long, isShare: Int): String {
            // The token is read on every call, so each URL carries the value current at build
            // time.
            val token = WindowUtils.getToken(context)
            // Result is duiaBangNoLoginUrl + "?" + the query string TopicUrlParams.buildParams
            // returns. The literal 37 goes in as its fifth argument, between token and topicId.
            return StringBuffer().append(HttpUrlUtils.duiaBangNoLoginUrl).append("?").append(TopicUrlParams.buildParams(gid, password, isWeChat, token, 37, topicId, isShare)).toString()
        }

        /**
         * Example: topicId 12 and diviceId "abc" give baseUrl_APP +
         * "g-p/duiba/talking?tid=12&sig=abc&forNewVersion=0". Unlike the WAP builders, this one
         * uses baseUrl_APP and talkingPath instead of a topic path constant.
         */
        fun getTopicDetailAppUrl(topicId: Long, diviceId: String): String =
            HttpUrlUtils.baseUrl_APP + talkingPath + "?tid=" + topicId + "&sig=" + diviceId + "&forNewVersion=0"

        @SuppressLint("MissingPermission")
        fun getTopicDetailSpecialNoLoginUrl(context: Context, gid: Int, password: String, isWeChat: Int, topicId: Long, isShare: Int): String {
            val token = WindowUtils.getToken(context)
            // Same layout as the general no-login URL, but passes 36 as the fifth buildParams
            // argument.
            return StringBuffer().append(HttpUrlUtils.duiaBangNoLoginUrl).append("?").append(TopicUrlParams.buildParams(gid, password, isWeChat, token, 36, topicId, isShare)).toString()
        }

        /**
         * Same query layout as getTopicDetailGeneralWapUrl, with "share/topic/" in place of
         * "normal/topic/"; its values are not encoded either, and os is always 2.
         */
        fun getTopicDetailSpecialWapUrl(topicId: Long, diviceId: String, gid: Int, isWeChat: Int, isShare: Int, appType: Int): String =
            HttpUrlUtils.baseUrl + HTTP_ACTION_TOPIC_DETAIL_SPICIAL_WAP + topicId + "?sig=" + diviceId + "&gid=" + gid + "&isWeChat=" + isWeChat + "&isShare=" + isShare + "&appType=" + appType + "&os=2"

        /**
         * The first read triggers creation of the lazy forumHttpApi; later reads return the cached
         * service.
         */
        val forumApi: TopicApi
            get() = forumHttpApi.value

        /**
         * Created lazily on first read, the same way as forumApi, but against the keTang base URL.
         */
        val keTangApi: UserPhoneApi
            get() = keTangHttpApi.value

        /**
         * This returns the instance built from forumSendTopicApi, which uses the send-topic
         * timeout.
         */
        val sendTopicApi: PublishApi
            get() = forumSendTopicApi.value
    }
}
