/*
 * Each run posts a new SendTopicNotify event on the default EventBus, so one shared Runnable can
 * be reused for every notice.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import com.evdanix.duiba.luntan.topiclist.entity.SendTopicNotify
import org.greenrobot.eventbus.EventBus

//发送广播刷新帖子列表和个人页数据
object SendNotifyTask : Runnable {
    override fun run() {
        var sendTopicNotify = SendTopicNotify()
        EventBus.getDefault().post(sendTopicNotify)
    }

}
