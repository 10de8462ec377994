/*
 * Presents a forum topic detail screen. It checks the network, then sends collect, join and praise
 * requests through a TopicApi, and maps detail responses into a TopicDetailAllContent that it
 * hands to the caller's listener. Each of the three actions clears the click listener on one view
 * before its request and restores it through ClickHelper in both the success and the failure
 * callback, so taps during a request do nothing. For collect, praise and detail loading,
 * isTopicUrl on the page's wap URL is checked on each call to choose between the special and the
 * general endpoint. A successful join or praise posts an EventBus event, and praise also sends a
 * broadcast; share recording is a separate RxJava call whose outcome is only logged.
 */
package topicdetail.presenter

import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.OnCompleteListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.applySchedulersWithLifeCycle
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.ForumHttpServer
import topic.api.TopicApi
import topic.api.TopicDetailActivityModuleImpl
import app.support.BroadcastSender
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.entity.TopicDetailAllContent
import com.evdanix.duiba.luntan.topicdetail.entity.TopicGeneralDetail
import com.evdanix.duiba.luntan.topicdetail.entity.TopicSpecialDetail
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailView
import com.evdanix.duiba.luntan.topiclist.entity.EventBusJoinHuoDongSuccess
import com.evdanix.duiba.luntan.topiclist.entity.EventBusZanSuccess
import com.tencent.mars.xlog.Log
import click.ClickHelper
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import session.UserSession
import utils.NetworkUtils2
import utils.ToastUtils2

/**
 * The topic id, activity and wap URL are read from the view, and the user id from UserSession,
 * each time a request starts, so every call uses the view's state at that moment.
 */
internal class TopicDetailPresenter(val iTopicDetailActivityView: TopicDetailView) {
    /**
     * One TopicApi implementation, created with the presenter and shared by every request it
     * makes.
     */
    private var api: TopicApi? = TopicDetailActivityModuleImpl()

    /**
     * 根据当前收藏状态切换收藏,并按话题类型调用对应接口
     */
    fun toggleCollect(collect: Boolean) {
        // The network check comes before the listener is cleared, so an offline tap returns with
        // the loading layout still clickable.
        if (!NetworkUtils2.isNetworkAvailable(iTopicDetailActivityView.context)) {
            ToastUtils2.showToast(iTopicDetailActivityView.context, R.string.net_error);
            return
        }
        //设置在发送请求的时候,设置不可点击等状态,在请求完毕之后设置为可点击
        iTopicDetailActivityView.loadingLayout.setOnClickListener(null)
        // collect is the state before the tap, and the callbacks capture it. On success,
        // setEmptyVisible and setLoadingVisible get its negation: cancelling (collect = true)
        // passes false, and collecting (collect = false) passes true.
        if (collect) {
            //则现在的状态已经是收藏的状态了,点击之后将变为未收藏状态
            if (iTopicDetailActivityView.isTopicUrl(iTopicDetailActivityView.getWapUrl())) {
                // Special and general topics use separate cancel endpoints. Both callbacks show a
                // toast and restore the loading layout's listener, whichever way the request ends.
                api?.cancelCollectSpecialTopic(UserSession.getUserId().toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity, object : OnHttpResponseListenner<Any> {
                    override fun onSuccsess(o: Any?) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_detail_click_cancel_collect_success))
                        iTopicDetailActivityView.setEmptyVisible(!collect)
                        iTopicDetailActivityView.setLoadingVisible(!collect)
                        ClickHelper.setClickListener(iTopicDetailActivityView.loadingLayout, iTopicDetailActivityView.getClickListener())
                    }

                    // Failure does not touch the empty or loading views, so the screen keeps
                    // showing the previous collect state.
                    override fun onFailure(o: Any?, throwable: Throwable) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_detail_click_cancel_collect_fail))
                        ClickHelper.setClickListener(iTopicDetailActivityView.loadingLayout, iTopicDetailActivityView.getClickListener())
                    }
                })
            } else {
                api?.cancelCollectGeneralTopic(UserSession.getUserId().toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity, object : OnHttpResponseListenner<Any> {
                    override fun onSuccsess(o: Any?) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_detail_click_cancel_collect_success))
                        iTopicDetailActivityView.setEmptyVisible(!collect)
                        iTopicDetailActivityView.setLoadingVisible(!collect)
                        ClickHelper.setClickListener(iTopicDetailActivityView.loadingLayout, iTopicDetailActivityView.getClickListener())
                    }

                    override fun onFailure(o: Any?, throwable: Throwable) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_detail_click_cancel_collect_fail))
                        ClickHelper.setClickListener(iTopicDetailActivityView.loadingLayout, iTopicDetailActivityView.getClickListener())
                    }
                })
            }
        } else {
            //则现在的状态已经是未收藏的状态了,点击之后将变为收藏状态
            if (iTopicDetailActivityView.isTopicUrl(iTopicDetailActivityView.getWapUrl())) {
                // Collecting mirrors cancelling: the arguments are the same, and the success and
                // failure strings are the collect ones.
                api?.collectSpecialTopic(UserSession.getUserId().toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity, object : OnHttpResponseListenner<Any> {
                    override fun onSuccsess(o: Any?) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_detail_click_collect_success))
                        iTopicDetailActivityView.setEmptyVisible(!collect)
                        iTopicDetailActivityView.setLoadingVisible(!collect)
                        ClickHelper.setClickListener(iTopicDetailActivityView.loadingLayout, iTopicDetailActivityView.getClickListener())
                    }

                    override fun onFailure(o: Any?, throwable: Throwable) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_detail_click_collect_fail))
                        ClickHelper.setClickListener(iTopicDetailActivityView.loadingLayout, iTopicDetailActivityView.getClickListener())
                    }
                })
            } else {
                api?.collectGeneralTopic(UserSession.getUserId().toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity, object : OnHttpResponseListenner<Any> {
                    override fun onSuccsess(o: Any?) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_detail_click_collect_success))
                        iTopicDetailActivityView.setEmptyVisible(!collect)
                        iTopicDetailActivityView.setLoadingVisible(!collect)
                        ClickHelper.setClickListener(iTopicDetailActivityView.loadingLayout, iTopicDetailActivityView.getClickListener())
                    }

                    override fun onFailure(o: Any?, throwable: Throwable) {
                        iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_detail_click_collect_fail))
                        ClickHelper.setClickListener(iTopicDetailActivityView.loadingLayout, iTopicDetailActivityView.getClickListener())
                    }
                })
            }
        }
    }

    /**
     * Unlike collect and praise, join always calls the special-topic endpoint and never checks
     * isTopicUrl.
     */
    fun joinActivity(joined: Boolean) {
        if (joined) {
            iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_topic_detail_huodong_aleady_join_toast_alert))
            return
        }
        // The already-joined test runs before the network test, so that toast appears even when
        // offline.
        if (!NetworkUtils2.isNetworkAvailable(iTopicDetailActivityView.context)) {
            ToastUtils2.showToast(iTopicDetailActivityView.context, R.string.net_error);
            return
        }
        // The title view is the control locked during the join; both callbacks below re-enable it.
        iTopicDetailActivityView.titleView.setOnClickListener(null)
        api?.joinSpecialTopic(UserSession.getUserId().toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity, object : OnHttpResponseListenner<Int> {
            // count comes from the response and may be null, in which case the EventBus event
            // below carries 0.
            override fun onSuccsess(count: Int?) {
                iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_topic_detail_huodong_join_success))
                // The wap page is reloaded so its content shows the new joined state.
                iTopicDetailActivityView.reLoadWapPage()
                // joined is always false here, because true returned early, so this call passes
                // true.
                iTopicDetailActivityView.setTopBarVisible(!joined)
                ClickHelper.setClickListener(iTopicDetailActivityView.titleView, iTopicDetailActivityView.getClickListener())
                EventBus.getDefault().post(EventBusJoinHuoDongSuccess(count ?: 0, iTopicDetailActivityView.getTopicId()))
            }

            override fun onFailure(count: Int?, throwable: Throwable) {
                iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_topic_detail_huodong_join_fail));
                ClickHelper.setClickListener(iTopicDetailActivityView.titleView, iTopicDetailActivityView.getClickListener())
            }
        })
    }

    /**
     * count is the praise count before the tap. It is used only as a fallback when the server
     * returns no body.
     */
    fun praiseTopic(alreadyPraised: Boolean, count: Int) {
        // As in joinActivity, the already-praised case is answered before the network check.
        if (alreadyPraised) {
            iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_list_click_zan_already_zan))
            return
        }
        if (!NetworkUtils2.isNetworkAvailable(iTopicDetailActivityView.context)) {
            ToastUtils2.showToast(iTopicDetailActivityView.context, R.string.net_error);
            return
        }
        // During a praise request, errorLayout is the view whose listener is cleared and later
        // restored.
        iTopicDetailActivityView.errorLayout.setOnClickListener(null)
        if (iTopicDetailActivityView.isTopicUrl(iTopicDetailActivityView.getWapUrl())) {
            // OnHttpResponseListenner2 is built with a constructor call here. The empty
            // onSubscribe override means the Disposable is not kept.
            api?.praiseSpecialTopic(UserSession.getUserId().toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity, object : OnHttpResponseListenner2<PraiseTopicResInfo>() {
                override fun onSubscribe(disposable: Disposable) {}
                override fun onSuccsess(detail: PraiseTopicResInfo?) {
                    Log.e("TopicDetailPrecenter", "praiseTopicSpecial onSuccsess 新点赞数 = " + detail?.upNum)
                    // The server count wins; without a body, the local count is bumped by one. For
                    // example, count 5 with a null detail gives 6.
                    val newCount = if (detail != null) detail.upNum else count + 1
                    iTopicDetailActivityView.setTitleRes(newCount)
                    // The first argument marks the page as praised, and newCount supplies the
                    // number to display.
                    iTopicDetailActivityView.setPageState(true, newCount)
                    iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_list_click_zan_success))
                    // The EventBus event carries the new count and topic id, while the broadcast
                    // below carries only the topic id.
                    EventBus.getDefault().post(EventBusZanSuccess(newCount, iTopicDetailActivityView.getTopicId()))
                    //发送广播
                    BroadcastSender().sendPriseSuccessBroadcast(iTopicDetailActivityView.activity, iTopicDetailActivityView.getTopicId().toInt())
                    Log.e("TopicDetailPrecenter", "praiseTopic onSuccsess 新点赞数 = $newCount")
                    ClickHelper.setClickListener(iTopicDetailActivityView.errorLayout, iTopicDetailActivityView.getClickListener())
                }

                // Failure leaves the displayed count unchanged and only restores the error
                // layout's listener.
                override fun onFailure(entity: PraiseTopicResInfo?, throwable: Throwable) {
                    iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_list_click_zan_fail))
                    ClickHelper.setClickListener(iTopicDetailActivityView.errorLayout, iTopicDetailActivityView.getClickListener())
                }
            })
        } else {
            // The general branch repeats the special one, except for the endpoint and one fewer
            // log line.
            api?.praiseGeneralTopic(UserSession.getUserId().toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity, object : OnHttpResponseListenner2<PraiseTopicResInfo>() {
                override fun onSubscribe(disposable: Disposable) {}
                override fun onSuccsess(detail: PraiseTopicResInfo?) {
                    Log.e("TopicDetailPrecenter", "praiseTopic onSuccsess 新点赞数 = " + detail?.upNum)
                    val newCount = if (detail != null) detail.upNum else count + 1
                    iTopicDetailActivityView.setTitleRes(newCount)
                    iTopicDetailActivityView.setPageState(true, newCount)
                    iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_list_click_zan_success))
                    EventBus.getDefault().post(EventBusZanSuccess(newCount, iTopicDetailActivityView.getTopicId()))
                    //发送广播
                    BroadcastSender().sendPriseSuccessBroadcast(iTopicDetailActivityView.activity, iTopicDetailActivityView.getTopicId().toInt())
                    ClickHelper.setClickListener(iTopicDetailActivityView.errorLayout, iTopicDetailActivityView.getClickListener())
                }

                override fun onFailure(entity: PraiseTopicResInfo?, throwable: Throwable) {
                    iTopicDetailActivityView.showToast(iTopicDetailActivityView.context.getString(R.string.lt_list_click_zan_fail))
                    ClickHelper.setClickListener(iTopicDetailActivityView.errorLayout, iTopicDetailActivityView.getClickListener())
                }
            })
        }
    }

    /**
     * 请求普通话题详情
     */
    fun getGeneralDetail(listenner: OnCompleteListenner<TopicDetailAllContent?>?) {
        // GeneralDetailCallback fixes replyStatus to "1" and does not copy viewNum, unlike the
        // callback used by loadTopicDetail.
        api?.getGeneralTopicDetail(UserSession.getUserId().toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity, GeneralDetailCallback(listenner))
    }

    /**
     * 请求专题话题详情
     */
    fun getSpecialDetail(listenner: OnCompleteListenner<TopicDetailAllContent?>?) {
        // This and the special branch of loadTopicDetail both map results through
        // SpecialDetailCallback.
        api?.getSpecialTopicDetail(UserSession.getUserId().toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity, SpecialDetailCallback(listenner))
    }

    /**
     * 专门用于请求某url进行无声息分享记录
     */
    fun shareTopic(id: Long, uid: String, type: Int) {
        // The Disposable returned by subscribe is dropped, and both outcomes only write a log
        // line, so the caller never learns whether recording worked.
        ForumHttpServer.sendTopicApi.shareSuccessAndRecord(id, uid, type)
                .applySchedulersWithLifeCycle(iTopicDetailActivityView.activity)
                .subscribe(ShareRecordSuccessConsumer, ShareRecordErrorConsumer)
    }

    /**
     * 按话题类型加载详情,专题话题走 getSpecialDetail
     */
    fun loadTopicDetail(listenner: OnCompleteListenner<TopicDetailAllContent?>?) {
        // The general branch differs from getGeneralDetail: GeneralDetailViewCallback also copies
        // viewNum and the server's replyStatus.
        if (iTopicDetailActivityView.isTopicUrl(iTopicDetailActivityView.getWapUrl())) {
            getSpecialDetail(listenner)
        } else {
            api?.getGeneralTopicDetail(UserSession.getUserId().toLong(), iTopicDetailActivityView.getTopicId(), iTopicDetailActivityView.activity, GeneralDetailViewCallback(listenner))
        }
    }

    /**
     * A stateless singleton shared by every share call; an error is logged and otherwise ignored.
     */
    private object ShareRecordErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            XlogApi.d("分享记录", "失败")
        }

    }

    /**
     * The response body is not read; any successful emission just logs success.
     */
    private object ShareRecordSuccessConsumer : Consumer<BaseModle<Boolean>> {
        override fun accept(modle: BaseModle<Boolean>) {
            XlogApi.d("分享记录", "成功")
        }

    }

    //处理通用型的结果
    private class GeneralDetailCallback(private val listenner: OnCompleteListenner<TopicDetailAllContent?>?) : OnHttpResponseListenner<TopicGeneralDetail?> {
        /**
         * Each field is built with a safe call plus toString, so a null detail still completes
         * normally, with every copied field set to the string "null". Only onFailure passes null.
         */
        override fun onSuccsess(detail: TopicGeneralDetail?) {
            val allContent = TopicDetailAllContent().apply {
                topicCreator = detail?.creator.toString()
                upNum = detail?.upNum.toString()
                isPraise = detail?.isPraise.toString()
                isCollect = detail?.isCollect.toString()
                title = detail?.title.toString()
                replyNum = detail?.replyNum.toString()
                // replyStatus is always "1" on this path, whatever the response holds.
                replyStatus = "1"
                topicContent = detail?.content.toString()
            }
            listenner?.onComplete(allContent)
        }


        override fun onFailure(detail: TopicGeneralDetail?, throwable: Throwable) {
            // Since success always passes a built object, a null result from this callback means
            // the request failed.
            listenner?.onComplete(null)
        }

    }

    //处理专题性的结果
    private class SpecialDetailCallback(private val listenner: OnCompleteListenner<TopicDetailAllContent?>?) : OnHttpResponseListenner<TopicSpecialDetail?> {
        /**
         * Unlike the general callbacks, a null body is reported as null, the same way as a
         * failure.
         */
        override fun onSuccsess(detail: TopicSpecialDetail?) {
            if (detail == null) {
                listenner?.onComplete(null)
                return
            }
            val allContent = TopicDetailAllContent().apply {
                topicCreator = detail?.creator.toString()
                isJoin = detail?.isJoin.toString()
                upNum = detail?.upNum.toString()
                // A null success body completes the listener with null before this block, so
                // the following lines read detail directly.
                activityStatus = detail.activityStatus
                isPraise = detail.isPraise.toString()
                isCollect = detail.isCollect.toString()
                title = detail.title.toString()
                replyNum = detail.replyNum.toString()
                viewNum = detail.viewNum.toString()
                replyStatus = detail.replyStatus.toString()
                topicContent = detail.content.toString()
            }
            listenner?.onComplete(allContent)
        }

        /**
         * As in GeneralDetailCallback, a failure completes the listener with null.
         */
        override fun onFailure(detail: TopicSpecialDetail?, throwable: Throwable) {
            listenner?.onComplete(null)
        }
    }

    //处理通用型的结果,含浏览数与回复状态
    private class GeneralDetailViewCallback(private val listenner: OnCompleteListenner<TopicDetailAllContent?>?) : OnHttpResponseListenner<TopicGeneralDetail?> {
        /**
         * Nulls are handled as in GeneralDetailCallback: a null detail gives "null" strings.
         * viewNum and replyStatus are taken from the response here.
         */
        override fun onSuccsess(detail: TopicGeneralDetail?) {
            val allContent = TopicDetailAllContent().apply {
                topicCreator = detail?.creator.toString()
                upNum = detail?.upNum.toString()
                isPraise = detail?.isPraise.toString()
                isCollect = detail?.isCollect.toString()
                title = detail?.title.toString()
                replyNum = detail?.replyNum.toString()
                viewNum = detail?.viewNum.toString()
                replyStatus = detail?.replyStatus.toString()
                topicContent = detail?.content.toString()
            }
            listenner?.onComplete(allContent)
        }

        /**
         * As in SpecialDetailCallback, a failed request completes the listener with null.
         */
        override fun onFailure(detail: TopicGeneralDetail?, throwable: Throwable) {
            listenner?.onComplete(null)
        }
    }
}
