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

    /**
     * One answer of a vote: its letter, its text, the share of votes in percent and whether this
     * user chose it (1).
     */
    class VoteOption {
        var option: String? = null
        var value: String? = null
        var percentage: Int = 0
        var selected: Int = 0
    }

    /**
     * What the server returns after a vote: the options with their new shares.
     */
    class VoteResult {
        var voteOptions: List<VoteOption> = ArrayList()
    }
}
