/*
 * Sends reply-list and reply-deletion requests and turns their callbacks into ReplyView calls.
 * loadReplies goes through the TopicListApi, while both deletions go through the ForumRequester
 * bound to the caller's RxFragment. Failures are sorted by getHttpApiFailureCause into
 * onEmptyData, onLoadError or onNetError, and a cause outside those three gets no cause-specific
 * callback. Every view call uses a safe call, so with no ReplyView all results are dropped.
 */
package presenter

import android.content.Context

import app.forum.fetch.ForumRequester
import app.forum.topiclist.TopicListApi
import app.forum.topiclist.TopicListServiceImp

import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.luntan.reply.view.ReplyItemView
import com.evdanix.duiba.luntan.reply.view.ReplyView
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralRelyMe
import com.trello.rxlifecycle2.components.support.RxFragment

import io.reactivex.disposables.Disposable

/**
 * replyView defaults to null, which turns every view callback below into a no-op; replyModel
 * defaults to a new ForumRequester per presenter.
 */
class ReplyPresenter(context: Context, val replyView: ReplyView? = null, private val replyItemView:ReplyItemView? = null, private val replyModel: ForumRequester = ForumRequester()) {

    /**
     * Set at construction but nullable; while it is null, loadReplies sends nothing and the view
     * gets no callback, not even onHideLoading.
     */
    private var replyListModel:TopicListApi? = TopicListServiceImp()
    /**
     *获取内心页数据
     */
    fun loadReplies(position:Int, studentId:Long, skuId:Long, start:Int, size:Int){
        // start and size are passed through unchanged. position is only handed back to onResult
        // so the view can place the result.
        replyListModel?.getRelyMeTopics(studentId,skuId,start,size,object:OnHttpResponseListenner2<List<TopicGeneralRelyMe>>(){
            // The subscription is handed to the view through addDisposable; the presenter keeps no
            // reference to it.
            override fun onSubscribe(s: Disposable) {
                replyView?.addDisposable(s)
            }

            override fun onFailure(t: List<TopicGeneralRelyMe>?, e: Throwable) {
                replyView?.onHideLoading()
                // onResult gets null when there is no list or it is empty, then one error
                // callback by cause. A non-empty list passed with the failure is shown, and no
                // error callback runs.
                if(t == null || t!!.size<=0){
                    replyView?.onResult(position, null)
                    //网络请求问题的统一提示，这是公共逻辑
                    val failureCause = getHttpApiFailureCause(e)
                    // Example: an empty list with a cause matching none of the three constants
                    // yields onResult(position, null) and nothing else.
                    if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                        //没有数据
                        replyView?.onEmptyData(e)
                    } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                        //接口状态错误
                        replyView?.onLoadError(e)
                    } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                        //网络不可用,检查网络连接
                        replyView?.onNetError(e)
                    }
                }else{
                    replyView?.onResult(position, t)
                }
            }

            override fun onSuccsess(t: List<TopicGeneralRelyMe>?) {
                replyView?.onHideLoading()
                // A null list on success throws NullPointerException here, after onHideLoading has
                // already run.
                replyView?.onResult(position, t!!)
            }
        })
    }

    /**
     *删除全部回复消息
     */
    fun clearAllReplies(uid:Int,context:RxFragment){
        replyModel.deleteAllReplies(uid, context, object : ApiObserver<BaseModleNoinfo>(true) {
            // Empty, unlike loadReplies: this subscription is not passed to the view.
            override fun onSubscribe(d: Disposable) {

            }

            // The response body is not read; onDeleteAllSuccess takes no argument.
            override fun onSuccess(t: BaseModleNoinfo) {
                replyView?.onDeleteAllSuccess()
            }

            override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
                // onClearComplete runs for every failure, before the cause-specific callback.
                replyView?.onClearComplete()
                //网络请求问题的统一提示，这是公共逻辑
                val failureCause = getHttpApiFailureCause(e)
                // Same dispatch as in loadReplies; an unmatched cause leaves onClearComplete as
                // the only callback.
                if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    //没有数据
                    replyView?.onEmptyData(e)
                } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    //接口状态错误
                    replyView?.onLoadError(e)
                } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    //网络不可用,检查网络连接
                    replyView?.onNetError(e)
                }
            }

            // Empty, so onClearComplete fires only on failure, never after a successful clear.
            override fun onComplete() {

            }
        })
    }

    /**
     *删除一条回复消息
     */
    fun deleteReply(position:Int, uid:Int, replyId:Int,context:RxFragment){
        // position is not sent with the request; only uid and replyId are, and position is echoed
        // back to onDeleteSuccess.
        replyModel.deleteReply(uid, replyId,context, object : ApiObserver<BaseModleNoinfo>(true) {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(t: BaseModleNoinfo) {
                replyView?.onDeleteSuccess(position)
            }

            // Unlike clearAllReplies, no general failure callback runs here, only the cause-specific
            // one.
            override fun onFailure(t: BaseModleNoinfo?, e: Throwable) {
                //网络请求问题的统一提示，这是公共逻辑
                val failureCause = getHttpApiFailureCause(e)
                // A cause matching none of the three constants gives no callback at all for a
                // failed delete.
                if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_INFO) {
                    //没有数据
                    replyView?.onEmptyData(e)
                } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE) {
                    //接口状态错误
                    replyView?.onLoadError(e)
                } else if (failureCause == HttpApiWrongState.FAILURE_CAUSE_NO_NET) {
                    //网络不可用,检查网络连接
                    replyView?.onNetError(e)
                }
            }

            override fun onComplete() {

            }
        })
    }
}
