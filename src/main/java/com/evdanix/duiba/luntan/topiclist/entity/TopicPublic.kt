package com.evdanix.duiba.luntan.topiclist.entity

import app.support.DateFormatter

/**
 * What every forum topic has (a general topic or a special one): its id, title, text, the group it
 * is in, when it was created (milliseconds) and its cover picture.
 */
open class TopicPublic {
    var id: Long = 0
    var title: String? = null
    var content: String? = null
    var groupName: String? = null
    var createTime: Long = 0
    var topicCover: String? = null

    /**
     * The creation time as the lists show it, "yyyy-MM-dd HH:mm".
     */
    fun getDuiaTopicTime(): String = DateFormatter.formatDate(createTime, "yyyy-MM-dd HH:mm")

    open fun getTopicCoverUrl(): String? = topicCover
}
