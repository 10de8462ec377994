/*
 * Declares forum topic operations: reading topic and reply details, publishing and editing topics,
 * praising, collecting and uncollecting, joining special topics, recommending and deleting
 * replies, and filing complaints. Each method takes a user id, the ids or fields of its target, an
 * RxAppCompatActivity and an optional listener, and returns an RxJava Observable of the server
 * response. Actions that return no payload answer with BaseModleNoinfo, while calls that return
 * data wrap it in BaseModle of the entity type.
 */
package topic.api

import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import java.io.File

/**
 * Most operations come in General and Special pairs with matching parameters, one for each kind of
 * topic. joinSpecialTopic and recommendReply have no pair.
 */
interface TopicApi {
    /**
     * The activity is nullable here, as in praiseSpecialTopic, cancelCollectGeneralTopic and praiseGeneralTopic, so
     * these calls can be made without one.
     */
    fun cancelCollectSpecialTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity?, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    /**
     * Joining yields an Int payload in BaseModle, rather than the empty BaseModleNoinfo that
     * collecting or deleting return, and it has no general counterpart.
     */
    fun joinSpecialTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Int>?): Observable<BaseModle<Int>>
    /**
     * A reply is recommended by replyId alone, without its topic id, and this call has no Special
     * or General variant.
     */
    fun recommendReply(userId: Long, replyId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    /**
     * Needs both replyId and topicId plus a content string, and on success the listener receives a
     * TopicReplyDetailObject.
     */
    fun getSpecialReplyDetail(replyId: Long, topicId: Long, userId: Long, content: String, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>>
    /**
     * The detail payload is nullable in both the listener and the BaseModle, so callers must
     * handle a response without a TopicGeneralDetail. getSpecialTopicDetail follows the same rule.
     */
    fun getGeneralTopicDetail(userId: Long, topicId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<TopicGeneralDetail?>?): Observable<BaseModle<TopicGeneralDetail?>>
    fun getSpecialTopicDetail(userId: Long, topicId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<TopicSpecialDetail?>?): Observable<BaseModle<TopicSpecialDetail?>>
    /**
     * A reply is deleted by replyId; the topic it belongs to is not passed.
     */
    fun deleteGeneralReply(userId: Long, replyId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    /**
     * Creates a topic under forumId. content may be null, but images is a non-null list. Only this
     * call takes level and parentId; editTopic does not.
     */
    fun publishTopic(isAnonymous: Boolean, forumId: Long, userID: Long, type: Int, sectionId: Long, title: String, level: Int, status: Int, categoryId: Long, parentId: Long, images: ArrayList<File>, content: String?, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    /**
     * This takes OnHttpResponseListenner2 rather than OnHttpResponseListenner, as praiseGeneralTopic
     * does.
     */
    fun praiseSpecialTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity?, onHttpResponseListenner2: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>>
    /**
     * Addresses an existing topic by topicId instead of forumId and takes none of the level or
     * parentId that publishTopic accepts.
     */
    fun editTopic(isAnonymous: Boolean, topicId: Long, userID: Long, type: Int, sectionId: Long, title: String, status: Int, categoryId: Long, images: ArrayList<File>, content: String?, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    /**
     * Unlike collectGeneralTopic, this call accepts a null activity.
     */
    fun cancelCollectGeneralTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity?, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    fun collectGeneralTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    /**
     * The listener parameter is named onHttpResponseListenner3 here, but its type matches the one
     * in praiseSpecialTopic.
     */
    fun praiseGeneralTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity?, onHttpResponseListenner3: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>>
    /**
     * Requires a non-null activity, whereas cancelCollectSpecialTopic accepts null.
     */
    fun collectSpecialTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    fun deleteSpecialReply(userId: Long, replyId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    /**
     * Same parameters and result type as getSpecialReplyDetail.
     */
    fun getGeneralReplyDetail(replyId: Long, topicId: Long, userId: Long, content: String, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>>
    /**
     * reportType is passed through as an Int, and the response carries no payload.
     */
    fun complain(userId: Long, reportType: Int, topicId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
}
