package com.evdanix.duiba.luntan.bean

/**
 * A real exam question's answer topic as "/api/real/answer" returns it: the topic id, its title
 * and its replies (reply time in milliseconds).
 */
class AnswersBean {
    var id: Int = 0
    var title: String? = null
    var replys: List<ReplysBean>? = null

    class ReplysBean {
        var replyTime: Long = 0
    }
}
