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
 * Topic calls. Each one takes the acting user's id and a listener typed to the payload of the
 * returned BaseModle. Calls returning BaseModleNoinfo carry no payload, so their listener takes
 * Any.
 */
interface TopicApi {
    /**
     * The activity is nullable here, as in praiseSpecialTopic, deleteTopic and praiseGeneralTopic, so
     * these calls can be made without one.
     */
    fun cancelPraise(topicId: Long, userID: Long, activity: RxAppCompatActivity?, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    fun getPraiseCount(topicId: Long, userID: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Int>?): Observable<BaseModle<Int>>
    fun reportTopic(topicId: Long, userID: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    fun getReplyDetail(topicId: Long, replyId: Long, userID: Long, content: String, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>>
    fun getGeneralTopicDetail(topicId: Long, userID: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<TopicGeneralDetail?>?): Observable<BaseModle<TopicGeneralDetail?>>
    fun getSpecialTopicDetail(topicId: Long, userID: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<TopicSpecialDetail?>?): Observable<BaseModle<TopicSpecialDetail?>>
    fun collectTopic(topicId: Long, userID: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    /**
     * Unlike editTopic, this takes forumId, level and parentId instead of topicId. The content may
     * be null.
     */
    fun publishTopic(isAnonymous: Boolean, forumId: Long, userID: Long, type: Int, sectionId: Long, title: String, level: Int, status: Int, categoryId: Long, parentId: Long, images: ArrayList<File>, content: String?, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    /**
     * This takes OnHttpResponseListenner2 rather than OnHttpResponseListenner, as praiseGeneralTopic
     * does.
     */
    fun praiseSpecialTopic(topicId: Long, userID: Long, activity: RxAppCompatActivity?, onHttpResponseListenner2: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>>
    fun editTopic(isAnonymous: Boolean, topicId: Long, userID: Long, type: Int, sectionId: Long, title: String, status: Int, categoryId: Long, images: ArrayList<File>, content: String?, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    fun deleteTopic(topicId: Long, userID: Long, activity: RxAppCompatActivity?, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    fun hideTopic(topicId: Long, userID: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    fun praiseGeneralTopic(topicId: Long, userID: Long, activity: RxAppCompatActivity?, onHttpResponseListenner3: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>>
    fun likeTopic(topicId: Long, userID: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    fun unlikeTopic(topicId: Long, userID: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
    /**
     * Same parameters and result type as getReplyDetail.
     */
    fun getReplyDetailList(topicId: Long, replyId: Long, userID: Long, content: String, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>>
    fun setTopicTop(topicId: Long, status: Int, userID: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo>
}
