package com.evdanix.duiba.luntan.topiclist.entity

/**
 * Posted when a topic has been praised: its new count of praises, and the topic.
 */
class EventBusZanSuccess(val newUpNum: Int, val topicId: Long)
