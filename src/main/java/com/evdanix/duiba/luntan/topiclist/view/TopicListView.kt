/*
 * Describes what a topic-list screen exposes to the code that fills it. It exposes the current
 * items, the paging cursors (last topic id, last collect id, last insert min id, page index) and
 * the filter inputs (label, category, example, keywords, special type, solved/unsolved type).
 * Loaded entries come back through appendTopics with a has-more flag, and refreshList asks for a
 * reload. The companion object holds the integer useWhere codes. Many of those names share one
 * value, so any alias of a value matches the same list.
 */
package com.evdanix.duiba.luntan.topiclist.view

import app.ui.base.ErrorToastView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic

/**
 * @description :帖子列表页面的View接口层
 */
interface TopicListView : ErrorToastView {

    /** 帖子数据 */
    val datas: MutableList<TopicPublic>

    /** 标签ID */
    val labelId: Long

    /** 栏目ID */
    val categoryId: Long

    /** 用途 */
    val useWhere: Int

    /** 特殊类型 */
    val specialType: Long

    /** 最后一条帖子的ID */
    val lastMinTopicId: Long

    /** 最后一条帖子收藏关联的ID */
    val lastMinCollectId: Long

    /** 选中的用户ID */
    val willSelectedUserId: Long

    /** 论坛首页搜索类型 */
    val lunTanHomePageSearchType: Long

    /** 所属例题ID */
    val exampleId: Long

    /**
     * 搜索词
     */
    val topicKeyword: String?

    /** 电台搜索关键词 **/
    val dianTaiSearchTopicKeyWord: String

    /** 最后插入帖子的最小ID **/
    val lastInsertMinId: Long

    /**
     * RxJava 订阅的容器。
     */
    val disposables: io.reactivex.disposables.CompositeDisposable

    /** 求助已解决/未解决类型 */
    val qiuZhuFixedNoFixType: Int

    /** 列表用途（useWhere）取值 */
    companion object {
        /**
         * The CODE_* entries are plain vals, not const, so they are read through the companion
         * getter at runtime and cannot be used where Kotlin needs a compile-time constant, such as
         * annotation arguments.
         */
        val CODE_ZERO = 0

        val CODE_MINUS_1 = -1

        val CODE_MINUS_2 = -2

        val CODE_MINUS_3 = -3

        val CODE_MINUS_4 = -4

        /**
         * Holds the same -4 as CODE_MINUS_4, so at runtime the two names cannot be told apart.
         */
        val CODE_MINUS_4_ALT = -4

        val CODE_MINUS_5 = -5

        val CODE_MINUS_6 = -6

        val CODE_MINUS_7 = -7

        val CODE_MINUS_8 = -8

        val CODE_MINUS_9 = -9

        val CODE_MINUS_10 = -10

        /**
         * Carries -12, and no other name in this object holds -12.
         */
        val CODE_MINUS_10_REF = -12

        val CODE_MINUS_11 = -11

        val CODE_MINUS_13 = -13

        val CODE_MINUS_14 = -14

        val CODE_MINUS_15 = -15

        /**
         * SearchTopicActivity falls back to this value when its Intent has no useWhere extra.
         */
        val CODE_MINUS_16 = -16

        val CODE_MINUS_17 = -17

        val CODE_MINUS_18 = -18

        /*
         * useWhere codes: where a topic list is used. Each value picks one branch of
         * ForumListPresenter.startLoad; names that share a value are the same list reached from
         * another caller (FiltrateSearchResultActivity, TopicSpecial.getTypeByUseWhere).
         */
        const val USE_WHERE_DEFAULT = 0
        const val USE_WHERE_MAIN_PAGE_GENERAL = 1
        const val USE_WHERE_LUNTAN_HOME_MAIN = 2
        /** 论坛首页按标签/例题/栏目/专题/关键字筛选; the Flutter home asks its search with -4 (FlutterForumChannelHandler) */
        const val USE_WHERE_LUNTAN_HOME_FILTRATE = -4
        /**
         * Resolves to -4, so USE_WHERE_LUNTAN_SEARCH, fromForumHome, labelType,
         * getLunTanUseWhere() and CODE_MINUS_4 all give the same value.
         */
        const val USE_WHERE_LUNTAN_SEARCH = USE_WHERE_LUNTAN_HOME_FILTRATE
        const val USE_WHERE_QIUZHU = 4
        /** 求助已解决/未解决 */
        const val USE_WHERE_QIUZHU_FIXED_NO_FIX = 5
        /**
         * Alias of 5, also returned by labelUseWhere().
         */
        const val USE_WHERE_FIXED_TYPE = USE_WHERE_QIUZHU_FIXED_NO_FIX
        /** 求助按关键字搜索 */
        const val USE_WHERE_HELP_KEYWORD = 6
        /**
         * Alias of 6, returned by both getTopicUseWhere() and searchUseWhere().
         */
        const val USE_WHERE_KEYWORD_SEARCH = USE_WHERE_HELP_KEYWORD
        const val USE_WHERE_SPECIAL_SIMPLE = 7
        /** 专题列表：电台、活动、资讯 */
        const val USE_WHERE_SPECIAL_DIAN_TAI = 8
        const val USE_WHERE_SPECIAL_HUO_DONG = 9
        const val USE_WHERE_SPECIAL_ZI_XUN = 10
        /**
         * The letters map in order: SPECIALA is 8, SPECIALB is 9, SPECIALC is 10.
         */
        const val USE_WHERE_SPECIALA = USE_WHERE_SPECIAL_DIAN_TAI
        const val USE_WHERE_SPECIALB = USE_WHERE_SPECIAL_HUO_DONG
        const val USE_WHERE_SPECIALC = USE_WHERE_SPECIAL_ZI_XUN
        /** 电台按关键字搜索 */
        const val USE_WHERE_DIAN_TAI = 11
        const val USE_WHERE_DIANTAI = USE_WHERE_DIAN_TAI
        /**
         * Both aliases resolve to 11, so a topic keyword search and a 电台 keyword search use the
         * same code.
         */
        const val USE_WHERE_TOPIC_KEYWORD = USE_WHERE_DIAN_TAI
        /** 某用户收藏的电台、活动、资讯 */
        const val USE_WHERE_DIAN_TAI_LIST = 12
        const val USE_WHERE_HUO_DONG = 13
        const val USE_WHERE_ZI_XUN = 14
        /**
         * These letters are offset from the SPECIALA–C group: collect SPECIALB is 12, SPECIALC is
         * 13, SPECIALD is 14.
         */
        const val USE_WHER_USER_COLLECT_SPECIALB = USE_WHERE_DIAN_TAI_LIST
        const val USE_WHER_USER_COLLECT_SPECIALC = USE_WHERE_HUO_DONG
        const val USE_WHER_USER_COLLECT_SPECIALD = USE_WHERE_ZI_XUN
        /** 某用户收藏的普通帖 */
        const val USE_WHERE_USER_COLLECT_GENERAL = 15
        const val USE_WHERE_SHAIZHENG = 16
        const val USE_WHERE_TOP3 = 17
        const val USE_WHERE_USERSPECIAL = 18
        /** My collects' "活动" tab (CollectExerciseFragment): the collected activities */
        const val USE_WHERE_COLLECT_EXERCISE = USE_WHER_USER_COLLECT_SPECIALC
        const val USE_WHERE_TOPIC_DETAIL = 20
        const val USE_WHERE_DIVIDER = 21

        /** 收藏的资讯 */
        const val COLLECT = USE_WHER_USER_COLLECT_SPECIALD
        /**
         * fromForumHome is const but labelType is a plain val, and both are -4.
         */
        const val fromForumHome = USE_WHERE_LUNTAN_SEARCH
        val labelType = USE_WHERE_LUNTAN_SEARCH

        /**
         * Each accessor returns one constant above, and several pairs give equal results:
         * collectType() and useWhereCollectGeneral() are both 15, and collectExerciseType() and
         * useWhereCollectTopic() are both 13.
         */
        fun getDefaultUseWhere() = USE_WHERE_DEFAULT
        fun getLunTanUseWhere() = USE_WHERE_LUNTAN_SEARCH
        fun getTopicUseWhere() = USE_WHERE_KEYWORD_SEARCH
        fun getDianTaiType() = USE_WHERE_DIAN_TAI
        fun getUseWhereShaiZheng() = USE_WHERE_SHAIZHENG
        fun labelUseWhere() = USE_WHERE_FIXED_TYPE
        fun searchUseWhere() = USE_WHERE_KEYWORD_SEARCH
        fun collectType() = USE_WHERE_USER_COLLECT_GENERAL
        fun collectExerciseType() = USE_WHERE_COLLECT_EXERCISE
        fun useWhereCollectGeneral() = USE_WHERE_USER_COLLECT_GENERAL
        fun useWhereCollectSpecial() = USE_WHER_USER_COLLECT_SPECIALB
        fun useWhereCollectTopic() = USE_WHER_USER_COLLECT_SPECIALC
        fun useWhereCollectOther() = USE_WHER_USER_COLLECT_SPECIALD
    }

    /** 当前页码 */
    val pageIndex: Int

    /** 是否有更多数据 */
    fun hasMoreData(): Boolean

    /**
     * 刷新列表
     */
    fun refreshList()

    /**
     * 设置数据给适配器
     */
    fun appendTopics(topics: List<MultiItemEntity>, hasMore: Boolean)
}
