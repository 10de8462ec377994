package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * A topic category offered when sending a topic; isSelect is the chooser's mark, not server data.
 */
class TopicCates {
    var id: Int = 0
    var cateName: String? = null
    var type: Int = 0
    var isSelect: Boolean = false
}
