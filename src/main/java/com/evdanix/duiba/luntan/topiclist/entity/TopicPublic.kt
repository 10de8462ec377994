package com.evdanix.duiba.luntan.topiclist.entity

open class TopicPublic {
    open fun getTopicCoverUrl(): String? = null
}
