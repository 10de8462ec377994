/*
 * Describes a special forum topic (radio, activity or info) shown in a topic list. The companion
 * maps the list's usage context to a numeric type, and maps each type to a localized name.
 * getItemType turns the type into the adapter's view type by comparing those names. Cover lookup
 * prefers this topic's own cover over the inherited one.
 */
package com.evdanix.duiba.luntan.topiclist.entity

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.util.TimeUtil
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.adapter.TopicListAdapter
import com.evdanix.duiba.luntan.topiclist.view.TopicListView

class TopicSpecial : TopicPublic(),MultiItemEntity {
    companion object{
        val TYPE_DIAN_TAI_NO_JOIN = 0
        val HUO_DONG_JOIN_STATE_ALREADY_JOIN = 1
        private const val TYPE_DIAN_TAI = 1
        private const val TYPE_HUO_DONG = 2
        private const val TYPE_ZI_XUN = 3
        private const val UNKNOWN_SPECAIL_TYPE = -1

        /**
         * Built once, when the companion is first touched, from the application context's strings,
         * so ApplicationHelper.mAppContext must already be set by then.
         */
        val typeToNameMap = mapOf(
                TYPE_DIAN_TAI to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_diantai),
                TYPE_HUO_DONG to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_huodong),
                TYPE_ZI_XUN to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_zixun),
                UNKNOWN_SPECAIL_TYPE to ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_unknown_special)
        )

        /**
         * For example, USE_WHERE_SPECIAL_HUO_DONG gives 2 (activity), and any context not listed
         * gives -1.
         */
        fun getTypeByUseWhere(useWhere: Int): Int {
            return when (useWhere) {
                TopicListView.USE_WHERE_DIAN_TAI,
                TopicListView.USE_WHERE_DIAN_TAI_LIST,
                TopicListView.USE_WHERE_SPECIAL_DIAN_TAI -> TYPE_DIAN_TAI
                TopicListView.USE_WHERE_HUO_DONG,
                TopicListView.USE_WHERE_SPECIAL_HUO_DONG -> TYPE_HUO_DONG
                TopicListView.USE_WHERE_ZI_XUN,
                TopicListView.USE_WHERE_SPECIAL_ZI_XUN -> TYPE_ZI_XUN
                else -> UNKNOWN_SPECAIL_TYPE
            }
        }

        /**
         * Only 1 counts as joined; 0 and every other value give false.
         */
        fun isJoinWithIsJoin(isJoin: Int): Boolean {
            return when (isJoin) {
                TYPE_DIAN_TAI_NO_JOIN-> false
                HUO_DONG_JOIN_STATE_ALREADY_JOIN -> true
                else -> false
            }
        }
    }

    var usersList: List<UsersListBean>?=null
    /**
     * Expected to be 1, 2, 3 or -1; any other value is missing from typeToNameMap, so getItemType
     * returns 0.
     */
    var type: Int=0
    /**
     * Read through isJoinWithIsJoin, where only 1 means joined.
     */
    var isJoin: Int = 0
    var coverUrl: String?=null
    var fileUrl: String?=null
    var fileSize: Int = 0
    var actNum: Int = 0
    var listenNum: Int = 0

    /**
     * fileSize is multiplied by 1000 before formatting, so a fileSize of 90 is passed on as 90000.
     */
    fun getDianTaiFileSize(timeUtil: TimeUtil): String {
        return timeUtil.formatHH_mm_ssBysss(fileSize * 1000)
    }

    /**
     * Looks up the type's name, then matches it against freshly loaded strings. For example, type
     * 2 maps to the huodong string, which gives TYPE_ACTIVITY. A type missing from the map gives
     * null, which falls to 0.
     */
    override fun getItemType(): Int {
        val radio = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_diantai)
        val info = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_zixun)
        val activity = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_huodong)
        val other = ApplicationHelper.mAppContext.getString(R.string.lt_topic_type_unknown_special)
        return when (typeToNameMap.get(type)) {
            radio -> TopicListAdapter.TYPE_RADIO
            info -> TopicListAdapter.TYPE_INFO
            activity -> TopicListAdapter.TYPE_ACTIVITY
            other -> TopicListAdapter.TYPE_OTHER
            else -> 0
        }
    }

    /**
     * A null or empty coverUrl falls back to the parent's cover.
     */
    override fun getTopicCoverUrl(): String? {
        if(!TextUtils.isEmpty(coverUrl)){
            return coverUrl
        }
        return super.getTopicCoverUrl()
    }

    class UsersListBean {
        var id: Long = 0
        var picUrl:String? = null
        var username:String? = null
    }
}
