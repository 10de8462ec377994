package reply

import android.text.TextUtils
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.kt.ext.applySchedulers
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.http.TopicApi
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import config.AppInfo
import forum.view.TopicCatesView
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import session.UserSession
import utils.ToastUtils2
import java.io.File

/**
 * Sends the forum's new topics and replies, and loads the categories a topic is filed under, over
 * the forum server (ForumHttpServer). The screen hears of it through its TopicCatesView:
 * onShowLoading when a request starts and onHideLoading when it ends, then showTopicCates (the
 * categories), hideLoading (the categories could not be loaded), showEmpty (the topic or reply was
 * sent) or showError (the send failed; the server's message, or a connection failure, is shown).
 * Requests end with the activity (bound until its destroy), not when it only pauses.
 *
 * A post with neither pictures nor a recording goes as a plain form; otherwise as multipart, the
 * pictures as "file" parts and the recording as the "au" part (audio.aac), its length as "aus".
 */
class ReplySendTask(private val activity: RxAppCompatActivity, private val view: TopicCatesView) {

    /** The categories of the current group (SkuHelper.GROUP_ID). */
    fun loadCategories() {
        view.onShowLoading()
        schedule(ForumHttpServer.forumApi.getTopicCates(SkuHelper.GROUP_ID.toLong()), activity)
                .subscribe(object : ApiObserver<BaseModle<List<TopicCates>>>() {
                    override fun onSuccess(t: BaseModle<List<TopicCates>>) {
                        view.onHideLoading()
                        view.showTopicCates(t.resInfo ?: emptyList())
                    }

                    override fun onFailure(t: BaseModle<List<TopicCates>>?, e: Throwable) {
                        view.onHideLoading()
                        view.hideLoading()
                    }
                })
    }

    /**
     * A new topic of the signed-in user in the current group.
     * @param cateId the category (0: none)
     * @param audioLength the recording's length, sent whether or not a recording goes along
     * @param audio the recording, null without one
     * @param type the topic type ("t": 0 a general topic, 1 a question)
     */
    fun sendTopic(cateId: Int, title: String, content: String, audioLength: Long,
                  pics: ArrayList<File>, audio: File?, type: Int) {
        view.onShowLoading()
        val uid = UserSession.getUserId().toLong()
        val gid = SkuHelper.GROUP_ID.toLong()
        val clientType = TopicApi.getClientType()
        val appType = AppInfo.getAppType()
        val api = ForumHttpServer.sendTopicApi
        val call: Observable<BaseModle<String>> = if (pics.isEmpty() && audio == null) {
            api.publishTopic(uid, gid, type, cateId, title, content, clientType, appType, audioLength.toInt())
        } else {
            val params = mutableMapOf(
                    "uid" to uid.toString(), "gid" to gid.toString(), "t" to type.toString(),
                    "cid" to cateId.toString(), "tl" to title, "ct" to content,
                    "s" to clientType.toString(), "at" to appType.toString(), "aus" to audioLength.toString())
            when {
                audio == null -> api.publishTopicMultipart(params, picParts(pics))
                pics.isEmpty() -> api.publishTopicAudioOnly(params, audioBody(audio))
                else -> api.publishTopicWithAudio(params, picParts(pics), audioBody(audio))
            }
        }
        schedule(call, activity).subscribe(object : ApiObserver<BaseModle<String>>(true) {
            override fun onSuccess(t: BaseModle<String>) {
                sent()
            }

            override fun onFailure(t: BaseModle<String>?, e: Throwable) {
                failed(t?.stateInfo)
            }
        })
    }

    /**
     * A reply through the given forum service; the client type is this app's
     * (TopicApi.getClientType()). The arguments are those of sendReply.
     */
    fun send(isSpecialTopic: Boolean, uid: Int, topicId: Long, appType: Int, replyId: Long, content: String,
             api: TopicApi, everyDayPTiNo: Int, everyDayPTiId: Long, audioLength: Long,
             pics: ArrayList<File>, audioPath: String?, activity: RxAppCompatActivity) {
        publishReply(api, isSpecialTopic, uid, topicId, appType, replyId, content, TopicApi.getClientType(),
                everyDayPTiNo, everyDayPTiId, audioLength, pics, audioPath, activity)
    }

    /**
     * A reply to a topic (a special topic's replies go to its own path), or to a reply of it.
     * @param replyId the reply answered, -1 when the topic itself is answered
     * @param everyDayPTiNo the daily prize question's issue, with everyDayPTiId its id (-1: none)
     * @param audioPath the recording, null without one
     */
    fun sendReply(isSpecialTopic: Boolean, uid: Int, topicId: Long, appType: Int, replyId: Long, content: String,
                  clientType: Int, everyDayPTiNo: Int, everyDayPTiId: Long, audioLength: Long,
                  pics: ArrayList<File>, audioPath: String?, activity: RxAppCompatActivity) {
        publishReply(ForumHttpServer.forumApi, isSpecialTopic, uid, topicId, appType, replyId, content, clientType,
                everyDayPTiNo, everyDayPTiId, audioLength, pics, audioPath, activity)
    }

    private fun publishReply(api: TopicApi, isSpecialTopic: Boolean, uid: Int, topicId: Long, appType: Int,
                             replyId: Long, content: String, clientType: Int, everyDayPTiNo: Int,
                             everyDayPTiId: Long, audioLength: Long, pics: ArrayList<File>,
                             audioPath: String?, activity: RxAppCompatActivity) {
        view.onShowLoading()
        val userId = uid.toLong()
        val isDailyQuestion = everyDayPTiId > 0
        val audio = if (TextUtils.isEmpty(audioPath)) null else File(audioPath!!)
        val call: Observable<BaseModleNoinfo> = if (pics.isEmpty() && audio == null) {
            when {
                isSpecialTopic && isDailyQuestion -> api.publishSpecialReply(userId, topicId, appType, replyId, content, clientType, everyDayPTiNo, everyDayPTiId)
                isSpecialTopic -> api.publishSpecialReplyBasic(userId, topicId, appType, replyId, content, clientType)
                isDailyQuestion -> api.publishReply(userId, topicId, appType, replyId, content, clientType, everyDayPTiNo, everyDayPTiId)
                else -> api.publishReplyBasic(userId, topicId, appType, replyId, content, clientType)
            }
        } else {
            val params = mutableMapOf(
                    "uid" to userId.toString(), "tid" to topicId.toString(), "at" to appType.toString(),
                    "frid" to replyId.toString(), "ct" to content, "s" to clientType.toString(),
                    "aus" to audioLength.toString())
            if (isDailyQuestion) {
                params["tno"] = everyDayPTiNo.toString()
                params["stid"] = everyDayPTiId.toString()
            }
            val audioPart = audio?.let { audioBody(it) }
            if (isSpecialTopic) {
                ForumHttpServer.sendTopicApi.publishSpecialReplyWithAudio(params, picParts(pics), audioPart)
            } else {
                ForumHttpServer.sendTopicApi.publishReplyWithAudio(params, picParts(pics), audioPart)
            }
        }
        schedule(call, activity).subscribe(object : ApiObserver<BaseModleNoinfo>(true) {
            override fun onSuccess(t: BaseModleNoinfo) {
                sent()
            }

            override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
                failed(t?.stateInfo)
            }
        })
    }

    private fun sent() {
        view.onHideLoading()
        view.showEmpty()
    }

    private fun failed(stateInfo: String?) {
        view.onHideLoading()
        if (TextUtils.isEmpty(stateInfo)) {
            ToastUtils2.showToast(activity.applicationContext, R.string.lt_link_server_failure_alert)
        } else {
            ToastUtils2.showToast(activity.applicationContext, stateInfo)
        }
        view.showError()
    }

    private fun picParts(pics: List<File>): MutableList<MultipartBody.Part> =
            pics.map { MultipartBody.Part.createFormData("file", it.name, it.asRequestBody("image/*".toMediaTypeOrNull())) }
                    .toMutableList()

    private fun audioBody(audio: File): RequestBody = audio.asRequestBody("audio/aac".toMediaTypeOrNull())

    private fun <T> schedule(call: Observable<T>, activity: RxAppCompatActivity): Observable<T> =
            call.applySchedulers().compose(activity.bindUntilEvent<T>(ActivityEvent.DESTROY))
}
