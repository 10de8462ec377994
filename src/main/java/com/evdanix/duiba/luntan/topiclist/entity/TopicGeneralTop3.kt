package com.evdanix.duiba.luntan.topiclist.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One of the three topics at the top of the forum home list; isHightLight marks a featured one.
 */
class TopicGeneralTop3 : TopicPublic(), MultiItemEntity {
    var isHightLight: Boolean = false

    /** Drawn as TopicListAdapter.TYPE_TOP3 (-5), written out as in TopicGeneral. */
    override fun getItemType(): Int = -5
}
