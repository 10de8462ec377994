package com.evdanix.duiba.luntan.topiclist.entity

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.luntan.R

/**
 * A general topic (a question or a share); type says which.
 */
class TopicGeneral : TopicPublic() {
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
}
