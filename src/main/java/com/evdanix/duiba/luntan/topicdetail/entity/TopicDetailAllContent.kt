package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * What the topic detail screen shows of a general or special topic, every count and state as
 * text (TopicDetailPresenter fills it from either kind of detail).
 */
class TopicDetailAllContent {
    var topicCreator: String = ""
    var upNum: String = ""
    var isPraise: String = ""
    var isCollect: String = ""
    var isJoin: String = ""
    var title: String = ""
    var replyNum: String = ""
    var viewNum: String = ""
    var replyStatus: String = ""
    var topicContent: String = ""
    var activityStatus: Int = 0

    override fun toString(): String {
        return "TopicDetailAllContent(topicCreator=$topicCreator, upNum=$upNum, isPraise=$isPraise, isCollect=$isCollect, isJoin=$isJoin, title=$title, replyNum=$replyNum, viewNum=$viewNum, replyStatus=$replyStatus, activityStatus=$activityStatus)"
    }
}
