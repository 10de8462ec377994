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

    /** The name of the topic's kind, as the server sends it. */
    var typeName: String? = null
    var user: User? = null
    var imgs: List<String>? = null
    var replyNum: Int = 0
    var viewNum: Int = 0
    var upNum: Int = 0
    /** ALREADY_PRAISE when this user has praised the topic. */
    var praise: Int = 0
    /** The start and end of an activity (milliseconds), null for other topics. */
    var beginDate: Long? = null
    var endDate: Long? = null
    var activityStatus: Int = 0

    /** The vote of a shared topic (shareType 7) when voteOpen is 1. */
    var voteOpen: Int = 0
    var shareType: Int = 0
    var voteDescription: String? = null
    var alreadyVoted: Int = 0
    var topicVote: TopicVote? = null

    /** A banner shown in the row: its picture, where it leads (adType) and the name of that. */
    var adImgUrl: String? = null
    var adLink: String? = null
    var adType: Int = 0
    var advertTypeName: String? = null

    /** Paging keys of the lists: the item kind, the cut mark and its id, the collect id. */
    var dtType: Int = 0
    var isCut: Int = 0
    var redId: Long = 0
    var collectId: Long = 0

    fun isPraise(): Boolean = praise == ALREADY_PRAISE

    /**
     * The creation time as the lists show it, "yyyy-MM-dd HH:mm".
     */
    fun getDuiaTopicTime(): String = DateFormatter.formatDate(createTime, "yyyy-MM-dd HH:mm")

    open fun getTopicCoverUrl(): String? = topicCover

    companion object {
        const val ALREADY_PRAISE = 1
    }

    /**
     * Who wrote the topic: id, name, head picture, level icon and medal.
     */
    class User {
        var id: Long = 0
        var username: String? = null
        var picUrl: String? = null
        var levelIcon: String? = null
        var medal: String? = null
    }

    /**
     * A topic's vote: whether it was voted on (1), whether this user voted (1), and its options.
     */
    class TopicVote {
        var alreadyVoted: Int = 0
        var userAlreadyVoted: Int = 0
        var voteOptions: List<VoteOption>? = null
    }

    /**
     * A vote result as it comes over the vote bus (JSON): the topic and its vote.
     */
    class VoteCallBack {
        var topicId: Long = 0
        var rel: TopicVote = TopicVote()
    }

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
