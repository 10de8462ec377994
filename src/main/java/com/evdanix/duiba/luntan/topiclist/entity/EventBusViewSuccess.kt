package com.evdanix.duiba.luntan.topiclist.entity

/**
 * Posted when a topic has been viewed: its new count of views, and the topic.
 */
class EventBusViewSuccess(val newViewNum: Int, val topicId: Long)
