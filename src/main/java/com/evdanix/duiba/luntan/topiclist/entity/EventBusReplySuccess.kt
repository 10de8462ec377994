package com.evdanix.duiba.luntan.topiclist.entity

/**
 * Posted when a reply to a topic has been sent.
 */
class EventBusReplySuccess(val topicId: Long)
