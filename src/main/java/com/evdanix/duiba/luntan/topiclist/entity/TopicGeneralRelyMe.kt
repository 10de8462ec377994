package com.evdanix.duiba.luntan.topiclist.entity

/**
 * A reply to one of the user's topics: its id, the topic it was written under, its text, when it
 * was written (as the server shows it) and whether the user has read it (0 unread).
 */
class TopicGeneralRelyMe {
    var id: Long = 0
    var topicId: Long = 0
    var replyContent: String? = null
    var duiaTopicTime: String? = null
    var isRead: Int = 0
}
