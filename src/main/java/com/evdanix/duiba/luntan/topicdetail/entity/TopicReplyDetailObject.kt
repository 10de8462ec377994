package com.evdanix.duiba.luntan.topicdetail.entity

/**
 * One reply of a topic as reply/g-r-d (or st-reply/g-r-d) sends it; the detail screen copies its
 * content.
 */
class TopicReplyDetailObject {
    var id: Long = 0
    var content: String? = null
}
