package com.evdanix.duiba.luntan.topiclist.entity

/**
 * Posted when the user has joined an activity topic: the new count of those who joined, and the topic.
 */
class EventBusJoinHuoDongSuccess(val newHuoDongJoinNum: Int, val topicId: Long)
