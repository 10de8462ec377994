package com.evdanix.duiba.luntan.topiclist.entity

/**
 * Posted when a radio lesson has been listened to: the new count of lessons listened and the
 * topic (lesson) it belongs to.
 */
class EventBusDianTaiLessonedSuccess(val dianTaiVideoLessonNum: Int, val topicId: Long)
