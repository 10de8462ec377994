/*
 * Declares the forum's topic-list queries. Each one returns an RxJava Observable of a BaseModle
 * that wraps a list of a single topic entity type, and also takes an optional
 * OnHttpResponseListenner2 typed to that same list. Paging differs from method to method: some
 * take a lastId cursor, some a page number, some both, and a few take neither. Many methods share
 * the same parameter types, so a call that picks the wrong method or mixes up argument order still
 * compiles.
 */
package app.forum.topiclist

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial

import io.reactivex.Observable

/**
 * Every method takes the user id (uid in getRelyMeTopics) as its first argument.
 */
interface TopicListApi {

    /**
     * Pages only by page and size, with no lastId cursor, and returns TopicGeneralRelyMe elements.
     */
    fun getRelyMeTopics(uid: Long, classId: Long, page: Int, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneralRelyMe>>?):Observable<BaseModle<List<TopicGeneralRelyMe>>>

    /**
     * Cursor-paged by lastId and size, with no page number.
     */
    fun getGroupQuestions(userId: Long, classId: Long, lastId: Long, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Takes no paging arguments at all and returns TopicGeneralTop3 elements.
     */
    fun listTop3Topics(userId: Long, classId: Long, listener: OnHttpResponseListenner2<List<TopicGeneralTop3>>?): Observable<BaseModle<List<TopicGeneralTop3>>>

    /**
     * Takes both a lastId cursor and a page number, unlike getGroupQuestions, which takes only
     * lastId.
     */
    fun getGroupQuestionList(userId: Long, classId: Long, lastId: Long, page: Int, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Here detailType comes before classId, but in searchSpecialTopics it comes after
     * classId.
     */
    fun searchTopicsByLabel(userId: Long, detailType: Int, classId: Long, lastId: Long, page: Int, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * keyword is non-null here, while searchTopicsByKeyword accepts a null keyword.
     */
    fun searchSpecialTopics(userId: Long, classId: Long, detailType: Int, keyword: String, page: Int, size: Int, listener: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * The only method without a classId, and tag may be null.
     */
    fun getRecommendTopics(userId: Long, tag: String?, page: Int, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Takes a page number but no size.
     */
    fun getJoinedSpecialTopics(userId: Long, classId: Long, page: Int, listener: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * Has the same parameter list as getGroupCollectList and getGroupQuestions, so the compiler
     * cannot catch a call to the wrong one.
     */
    fun getCollectedTopics(userId: Long, classId: Long, lastId: Long, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun getMyTopics(userId: Long, classId: Long, lastId: Long, page: Int, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * type sits between classId and lastId, the same layout as getGroupSpecialTopics.
     */
    fun getCollectedSpecialTopics(userId: Long, classId: Long, type: Int, lastId: Long, size: Int, listener: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    /**
     * searchTopics, searchTopicsByCategory, searchTopicsBySpecialType and searchTopicsByLabel have
     * identical signatures, so only the method name selects which query runs.
     */
    fun searchTopicsByCategory(userId: Long, detailType: Int, classId: Long, lastId: Long, page: Int, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * The listener is not the last parameter here: timestamp comes before it and minId after it,
     * so positional calls must place minId after the listener.
     */
    fun getGroupTopicList(userId: Long, classId: Long, lastId: Long, page: Int, size: Int, timestamp: Long, listener: OnHttpResponseListenner2<List<TopicGeneral>>?, minId: Long): Observable<BaseModle<List<TopicGeneral>>>

    fun getSpecialShareList(userId: Long, classId: Long, listener: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    fun searchTopics(userId: Long, detailType: Int, classId: Long, lastId: Long, page: Int, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun getGroupCollectList(userId: Long, classId: Long, lastId: Long, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    fun getGroupSpecialTopics(userId: Long, classId: Long, type: Int, lastId: Long, size: Int, listener: OnHttpResponseListenner2<List<TopicSpecial>>?): Observable<BaseModle<List<TopicSpecial>>>

    fun searchTopicsBySpecialType(userId: Long, detailType: Int, classId: Long, lastId: Long, page: Int, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * Takes keyword where its sibling searches take lastId, so it pages only by page and size.
     */
    fun searchTopicsByKeyword(userId: Long, detailType: Int, classId: Long, keyword: String?, page: Int, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>?): Observable<BaseModle<List<TopicGeneral>>>

    /**
     * anotherUserId follows the listener and is a second Long id after userId, so swapping the two
     * compiles without error.
     */
    fun getGroupHotTopics(userId: Long, classId: Long, page: Int, size: Int, listener: OnHttpResponseListenner2<List<TopicGeneral>>?, anotherUserId: Long): Observable<BaseModle<List<TopicGeneral>>>
}
