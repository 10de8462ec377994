package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * A general topic's detail as the server sends it (topic/g-t-d).
 */
open class TopicGeneralDetail {
    var id: Long = 0
    /** The creator's user id. */
    var creator: Long = 0
    var title: String? = null
    var content: String? = null
    var upNum: Int = 0
    var isPraise: Int = 0
    var isCollect: Int = 0
    var replyNum: Int = 0
    var viewNum: Int = 0
    var replyStatus: Int = 0
}
