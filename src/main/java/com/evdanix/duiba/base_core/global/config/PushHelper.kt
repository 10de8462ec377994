/*
 * Builds the JPush tag sets for the current user and product, adding a "_dev" suffix when AppInfo
 * reports one of two listed app ids. It also exposes a boolean push setting through a preference
 * delegate with default true. Each tag method reads UserSession, AppInfo or SkuHelper at call
 * time, so the tags follow whatever those hold at that moment. The companion reads
 * ApplicationHelper.mAppContext when it is first initialized, so that context must be set before
 * any member here is touched.
 */
package com.evdanix.duiba.base_core.global.config

import com.evdanix.duiba.base_core.kt.ext.DelegatesExt

import config.AppInfo
import session.UserSession

class PushHelper {

    companion object {

        const val IS_RECEIVE_TOPIC_REPLY_PUSH_VAL = "isReceiveAllPush"

        //是否接收话题回复推送
        var IS_RECEIVER_TOPIC_REPLY_PUSH: Boolean by DelegatesExt.preference<Boolean>(
            ApplicationHelper.mAppContext,
            IS_RECEIVE_TOPIC_REPLY_PUSH_VAL, true
        )

        const val DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX = "duiba_normal_topic_"
        const val DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX = "duiba_share_topic_"

        /**
         * 分数变动 @userId
         */
        fun getScoreJpushTag(): MutableSet<String> {
            val tagSet = mutableSetOf<String>()
            var tag: String
            // For example, user 42 with app id 127474 gives {"duiba_mon_42_dev"}, and any other
            // app id gives {"duiba_mon_42"}.
            if (AppInfo.getAppId() != 127474 && AppInfo.getAppId() != 193010) {
                tag = "duiba_mon_" + UserSession.getUserId()
            } else {
                tag = "duiba_mon_" + UserSession.getUserId() + "_dev"
            }
            tagSet.add(tag)
            return tagSet
        }


        /**
         * 话题 @userId
         */
        fun getTopicReplyJPushTags(): MutableSet<String> {
            val tagSet = mutableSetOf<String>()
            var tag: String
            // Both branches add two tags, one with each prefix; for example, user 7 under any
            // other app id gives duiba_normal_topic_7 and duiba_share_topic_7.
            if (AppInfo.getAppId() != 127474 && AppInfo.getAppId() != 193010) {
                //正式环境
                tag = DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX + UserSession.getUserId()
                //添加普通性质的标签
                tagSet.add(tag)
                //添加分享性质的标签
                tagSet.add(DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX + UserSession.getUserId())
            } else {
                //测试环境
                //添加普通性质的标签
                tagSet.add(DUIBA_NORMAL_TOPIC_JPUSH_TAG_PREFIX + UserSession.getUserId() + "_dev")
                //添加分享性质的标签
                tagSet.add(DUIBA_SHARE_TOPIC_JPUSH_TAG_PREFIX + UserSession.getUserId() + "_dev")
            }
            return tagSet
        }


        /**
         * 优质话题推送 @skuId
         */
        fun getQualityTopicJpushTag(): MutableSet<String> {
            val tagSet = mutableSetOf<String>()
            var tag: String
            // If SKU_ID_CURRENT is still at its -1 default, the tag becomes "topic_push_-1".
            if (AppInfo.getAppId() != 127474 && AppInfo.getAppId() != 193010) {
                //正式环境
                tag = "topic_push_" + SkuHelper.SKU_ID_CURRENT
            } else {
                //测试环境
                tag = "topic_push_" + SkuHelper.SKU_ID_CURRENT + "_dev"
            }
            tagSet.add(tag)
            return tagSet
        }
    }
}
