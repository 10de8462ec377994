/*
 * Turns each forum action into a ForumHttpServer call and hands it to one of three senders by the
 * shape of the answer: sendNoInfo for bare-status answers, send for answers whose resInfo payload
 * goes to the listener, and send2, which also passes the subscription on. Each sender schedules
 * the call through schedule, subscribes an ApiObserver that relays success or failure, and returns
 * the scheduled stream. publishTopic and editTopic first build a form map in topicParams and
 * upload it with the images through publish. The class keeps no state of its own.
 */
package topic.api

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.applySchedulers
import com.evdanix.duiba.base_core.kt.ext.applySchedulersWithLifeCycle
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.disposables.Disposable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import io.reactivex.Observable

/**
 * TopicApi over the forum server (ForumHttpServer). Every caller passes the acting user's id
 * first and the topic (or reply) id second. Each call is sent at once, its answer delivered to
 * the listener on the main thread (bound to the activity's lifecycle when one is given); the
 * returned Observable is that scheduled stream.
 *
 * A special topic is one opened by its topic URL (isTopicUrl); joinSpecialTopic joins an activity
 * topic and answers the joined count; complain reports a topic or reply.
 */
class TopicDetailActivityModuleImpl : TopicApi {

    /**
     * A getter, so ForumHttpServer.forumApi is read again on every call rather than captured once.
     */
    private val api get() = ForumHttpServer.forumApi

    /**
     * This call, cancelCollectGeneralTopic and the two praise calls take a nullable activity; with
     * null, schedule leaves the request unbound to any lifecycle.
     */
    override fun cancelCollectSpecialTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity?, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> =
            sendNoInfo(api.cancelSpecialCollect(userId, topicId), activity, onHttpResponseListenner2)

    /**
     * The listener gets the joined count from resInfo, as an Int.
     */
    override fun joinSpecialTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Int>?): Observable<BaseModle<Int>> =
            send(api.joinSpecialTopic(userId, topicId), activity, onHttpResponseListenner2)

    override fun recommendReply(userId: Long, replyId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> =
            sendNoInfo(api.redReply(userId, replyId), activity, onHttpResponseListenner2)

    /**
     * Takes the reply id first and the user id third, and forwards them to the server in that same
     * order; getGeneralReplyDetail does likewise.
     */
    override fun getSpecialReplyDetail(replyId: Long, topicId: Long, userId: Long, content: String, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>> =
            send(api.getSpecialReplyDetail(replyId, topicId, userId, content), activity, onHttpResponseListenner2)

    /**
     * Answers a nullable TopicGeneralDetail, so the listener must handle a success whose payload
     * is null.
     */
    override fun getGeneralTopicDetail(userId: Long, topicId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<TopicGeneralDetail?>?): Observable<BaseModle<TopicGeneralDetail?>> =
            send(api.getTopicDetail(userId, topicId, ADD_VIEW), activity, onHttpResponseListenner2)

    override fun getSpecialTopicDetail(userId: Long, topicId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<TopicSpecialDetail?>?): Observable<BaseModle<TopicSpecialDetail?>> =
            send(api.getSpecialTopicDetail(userId, topicId, ADD_VIEW), activity, onHttpResponseListenner2)

    override fun deleteGeneralReply(userId: Long, replyId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> =
            sendNoInfo(api.deleteReply(userId, replyId), activity, onHttpResponseListenner2)

    /**
     * Example: publishTopic(true, 5, 7, 1, 2, "Hi", 0, 1, 3, 0, [], null) sends uid=7, t=1, cid=3,
     * tl=Hi, an empty ct, sectionId=2, status=1, isAnonymous=1, then gid=5, level=0, parentId=0,
     * with no file parts.
     */
    override fun publishTopic(isAnonymous: Boolean, forumId: Long, userID: Long, type: Int, sectionId: Long, title: String, level: Int, status: Int, categoryId: Long, parentId: Long, images: ArrayList<File>, content: String?, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        val params = topicParams(isAnonymous, userID, type, sectionId, title, status, categoryId, content)
        params["gid"] = forumId.toString()
        params["level"] = level.toString()
        params["parentId"] = parentId.toString()
        return publish(params, images, activity, onHttpResponseListenner2)
    }

    override fun praiseSpecialTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity?, onHttpResponseListenner2: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>> =
            send2(api.praiseSpecialTopic(userId, topicId), activity, onHttpResponseListenner2)

    /**
     * Sends the same form as publishTopic through the same multipart call, with tid in place of
     * gid, level and parentId.
     */
    override fun editTopic(isAnonymous: Boolean, topicId: Long, userID: Long, type: Int, sectionId: Long, title: String, status: Int, categoryId: Long, images: ArrayList<File>, content: String?, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        val params = topicParams(isAnonymous, userID, type, sectionId, title, status, categoryId, content)
        params["tid"] = topicId.toString()
        return publish(params, images, activity, onHttpResponseListenner2)
    }

    override fun cancelCollectGeneralTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity?, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> =
            sendNoInfo(api.cancelTopicCollect(userId, topicId), activity, onHttpResponseListenner2)

    override fun collectGeneralTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> =
            sendNoInfo(api.collectTopic(userId, topicId), activity, onHttpResponseListenner2)

    override fun praiseGeneralTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity?, onHttpResponseListenner3: OnHttpResponseListenner2<PraiseTopicResInfo>?): Observable<BaseModle<PraiseTopicResInfo>> =
            send2(api.praiseTopic(userId, topicId), activity, onHttpResponseListenner3)

    override fun collectSpecialTopic(userId: Long, topicId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> =
            sendNoInfo(api.collectSpecialTopic(userId, topicId), activity, onHttpResponseListenner2)

    override fun deleteSpecialReply(userId: Long, replyId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> =
            sendNoInfo(api.deleteSpecialReply(userId, replyId), activity, onHttpResponseListenner2)

    override fun getGeneralReplyDetail(replyId: Long, topicId: Long, userId: Long, content: String, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<TopicReplyDetailObject>?): Observable<BaseModle<TopicReplyDetailObject>> =
            send(api.getReplyDetail(replyId, topicId, userId, content), activity, onHttpResponseListenner2)

    /**
     * reportType is passed between the user id and the topic id, matching the server call's order.
     */
    override fun complain(userId: Long, reportType: Int, topicId: Long, activity: RxAppCompatActivity, onHttpResponseListenner2: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> =
            sendNoInfo(api.complain(userId, reportType, topicId), activity, onHttpResponseListenner2)

    /**
     * Fields shared by publish and edit; a null content becomes an empty ct and isAnonymous is
     * sent as "1" or "0". The map is mutable so each caller can add its own keys.
     */
    private fun topicParams(isAnonymous: Boolean, userID: Long, type: Int, sectionId: Long, title: String, status: Int, categoryId: Long, content: String?): MutableMap<String, String> =
            mutableMapOf("uid" to userID.toString(), "t" to type.toString(), "cid" to categoryId.toString(),
                    "tl" to title, "ct" to (content ?: ""), "sectionId" to sectionId.toString(),
                    "status" to status.toString(), "isAnonymous" to (if (isAnonymous) "1" else "0"))

    private fun publish(params: MutableMap<String, String>, images: ArrayList<File>, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        val parts = images.map {
            MultipartBody.Part.createFormData("file", it.name, it.asRequestBody("image/*".toMediaTypeOrNull()))
        }.toMutableList()
        // The upload's answer is copied into a BaseModleNoinfo, keeping state and stateInfo only,
        // so both publish paths reach the listener through sendNoInfo like the other status-only
        // calls.
        val call = ForumHttpServer.sendTopicApi.publishTopicMultipart(params, parts).map { modle ->
            BaseModleNoinfo().also { it.state = modle.state; it.stateInfo = modle.stateInfo }
        }
        return sendNoInfo(call, activity, listener)
    }

    /**
     * Only the four calls whose activity parameter is nullable, and only when they pass null, take
     * the applySchedulers branch; publish receives a non-null activity from both callers.
     */
    private fun <T> schedule(call: Observable<T>, activity: RxAppCompatActivity?): Observable<T> =
            if (activity != null) call.applySchedulersWithLifeCycle(activity) else call.applySchedulers()

    /**
     * The listener gets the whole BaseModleNoinfo on success and the possibly null model on
     * failure; with a null listener the request is still sent and its answer dropped.
     */
    private fun sendNoInfo(call: Observable<BaseModleNoinfo>, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner<Any>?): Observable<BaseModleNoinfo> {
        val scheduled = schedule(call, activity)
        scheduled.subscribe(object : ApiObserver<BaseModleNoinfo>(true) {
            override fun onSuccess(t: BaseModleNoinfo) {
                listener?.onSuccsess(t)
            }

            override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
                listener?.onFailure(t, e)
            }
        })
        // The caller receives the scheduled stream, not this subscription; subscribing to it again
        // starts a separate subscription to the call.
        return scheduled
    }

    /**
     * Unwraps resInfo before calling the listener; on failure t can be null, and the listener then
     * gets null.
     */
    private fun <T> send(call: Observable<BaseModle<T>>, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner<T>?): Observable<BaseModle<T>> {
        val scheduled = schedule(call, activity)
        scheduled.subscribe(object : ApiObserver<BaseModle<T>>() {
            override fun onSuccess(t: BaseModle<T>) {
                listener?.onSuccsess(t.resInfo)
            }

            override fun onFailure(t: BaseModle<T>?, e: Throwable) {
                listener?.onFailure(t?.resInfo, e)
            }
        })
        return scheduled
    }

    /**
     * Same as send, but for listeners of type OnHttpResponseListenner2, which also get the
     * Disposable.
     */
    private fun <T> send2(call: Observable<BaseModle<T>>, activity: RxAppCompatActivity?, listener: OnHttpResponseListenner2<T>?): Observable<BaseModle<T>> {
        val scheduled = schedule(call, activity)
        scheduled.subscribe(object : ApiObserver<BaseModle<T>>() {
            // Handing the Disposable to the listener lets the caller dispose of the praise request
            // while it is in flight.
            override fun onSubscribe(d: Disposable) {
                listener?.onSubscribe(d)
            }

            override fun onSuccess(t: BaseModle<T>) {
                listener?.onSuccsess(t.resInfo)
            }

            override fun onFailure(t: BaseModle<T>?, e: Throwable) {
                listener?.onFailure(t?.resInfo, e)
            }
        })
        return scheduled
    }

    companion object {
        /** Reading a topic's detail counts as one view. */
        private const val ADD_VIEW = 1
    }
}
