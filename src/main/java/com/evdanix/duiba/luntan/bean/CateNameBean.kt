package com.evdanix.duiba.luntan.bean

/**
 * One topic of a category on the practice page: its id, title, view count and creation time
 * (milliseconds).
 */
class CateNameBean {
    var id: Long = 0
    var topic: String? = null
    var viewNum: Int = 0
    var createTime: Long = 0
}
