package com.evdanix.duiba.luntan.bean

/**
 * Counts of a category's practice topics: today's, the total, and the people online.
 */
class TopicPageNumBean {
    var today: Int = 0
    var total: Int = 0
    var online: Int = 0
}
