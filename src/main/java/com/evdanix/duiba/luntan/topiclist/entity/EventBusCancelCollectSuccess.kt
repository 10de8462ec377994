package com.evdanix.duiba.luntan.topiclist.entity

/**
 * Posted when the user has taken a topic out of the collection.
 */
class EventBusCancelCollectSuccess(val topicId: Long)
