package com.evdanix.duiba.luntan.topiclist.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.luntan.R

/**
 * A general topic (a question or a share); type says which.
 */
class TopicGeneral : TopicPublic(), MultiItemEntity {
    companion object {
        const val TOPIC_TYPE_QIU_ZHU = 1

        /**
         * Labels are read from resources when the companion first loads. A type not in the map
         * gives null.
         */
        val TOPIC_TYPE_TO_NAME_MAP = mapOf(
                TOPIC_TYPE_QIU_ZHU to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_qiu_zhu)
        )
    }

    var type: Int = 0

    /**
     * A general topic is drawn as TopicListAdapter.TYPE_OTHER (-4). The value is written out: this
     * entity is built with the post list, without the topic list adapter.
     */
    override fun getItemType(): Int = -4
}
