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
        val CODE_ZERO = 0

        val CODE_MINUS_1 = -1

        val CODE_MINUS_2 = -2

        val CODE_MINUS_3 = -3

        val CODE_MINUS_4 = -4

        /**
         * Same value as CODE_MINUS_4, so a useWhere of -4 matches both names.
         */
        val CODE_MINUS_4_ALT = -4

        val CODE_MINUS_5 = -5

        val CODE_MINUS_6 = -6

        val CODE_MINUS_7 = -7

        val CODE_MINUS_8 = -8

        val CODE_MINUS_9 = -9

        val CODE_MINUS_10 = -10

        /**
         * Holds -12, not -10; no other name here carries -12.
         */
        val CODE_MINUS_10_REF = -12

        val CODE_MINUS_11 = -11

        val CODE_MINUS_13 = -13

        val CODE_MINUS_14 = -14

        val CODE_MINUS_15 = -15

        /**
         * SearchTopicActivity uses this value as its default useWhere when no extra is passed.
         */
        val CODE_MINUS_16 = -16

        val CODE_MINUS_17 = -17

        val CODE_MINUS_18 = -18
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
