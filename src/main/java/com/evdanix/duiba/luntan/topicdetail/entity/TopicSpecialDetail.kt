package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * A special topic's detail (share/g-t-d): a general detail plus the joined state and the
 * activity's status.
 */
class TopicSpecialDetail : TopicGeneralDetail() {
    var isJoin: Int = 0
    var activityStatus: Int = 0
}
