package com.evdanix.duiba.luntan.topiclist.entity

/**
 * One of the three topics at the top of the forum home list; isHightLight marks a featured one.
 */
class TopicGeneralTop3 : TopicPublic() {
    var isHightLight: Boolean = false
}
