/*
 * Receives calls that the topic detail web page makes from JavaScript and turns them into actions
 * on TopicDetailActivity: action sheets, screen launches, broadcasts and network requests through
 * the topic module. Android runs JavascriptInterface methods on a WebView background thread, so
 * most handlers post their UI work through mainThreadWeakHandler, and h5VoteDataCallBack uses the
 * Rx main-thread scheduler instead. The reply-list paging cursor lives in mReplyListMid and
 * mReplyListSt. getst resets it and locks the screen, getId records the first page and undoes that
 * lock, getIdAgain records later pages, and replyEmpty reads the cursor to tell an empty first
 * page from the end of the list. Click handlers each keep their own last-click timestamp and drop
 * repeats within 500 ms. alreayInformReplyIdList remembers replies reported during this visit, so
 * a later action sheet labels them as reported even though the page HTML still carries the old
 * flag.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.webkit.JavascriptInterface
import app.support.BroadcastSender
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.base_core.kt.ext.toIntNoException
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.duiabang_core.ShowBigImage.ShowImageArrayActivity
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.TopicApi
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity
import com.evdanix.duiba.luntan.topicdetail.entity.TopicReplyDetailObject
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.duiba.luntan.voiceplay.PlayConfig
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity
import com.tencent.mars.xlog.Log
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import handler.DelayedTaskRunner
import io.reactivex.android.schedulers.AndroidSchedulers
import session.UserSession
import topic.api.TopicApi as ITopicDetailActivityModule
import topic.api.TopicDetailActivityModuleImpl
import utils.NetworkUtils2
import utils.ToastUtils2
import app.pay.WapNavigator
import java.util.Calendar

/**
 * @description 帖子详情 js 回调类
 */
class TopicDetailJsInterface(val mTopicDetailActivity: TopicDetailActivity, val mainThreadWeakHandler: DelayedTaskRunner) {

    /**
     * Sends the recommend, delete and complain requests from the reply action sheet; the copy item
     * creates its own TopicDetailActivityModuleImpl for the detail fetch.
     */
    val iTopicDetailActivityModule: ITopicDetailActivityModule = TopicDetailActivityModuleImpl()
    /**
     * Last accepted click time for each debounced handler. Starting at 0 means the first click
     * always passes, because the current millis minus 0 is far above 500.
     */
    private var lastJumpAdClickTime = 0L
    private var lastGoReplyTime = 0L
    private var lastClickHeadTime = 0L
    private var lastClickDetailImgs = 0L
    private var lastReplyClickImgs = 0L
    private var lastDetailClickComment = 0L
    private var lastDetailDiantaiAudioPlayClickTime = 0L

    /**
     * Cursor of the last loaded reply, stored as the raw string from JS. The text "null" (not
     * Kotlin null) marks that no page has been loaded since the last order switch, and replyEmpty
     * depends on that marker.
     */
    var mReplyListMid = REPLY_LIST_MID_DEFAULT
    /**
     * Sort-order flag as sent by the page; it is only stored and reset here.
     */
    var mReplyListSt = "0"
    /**
     * Ids of replies reported successfully while this page is open. Each success appends through
     * +=, which allocates a new array with the id at the end.
     */
    var alreayInformReplyIdList = arrayOf<Long>() // 保存已经举报的回复列表

    /**
     * Only logs. The isLoading check just notes that the page also calls this during an order
     * switch, and nothing else depends on it.
     */
    @JavascriptInterface
    fun allContent(content: String?) {
        Log.e("TopicDetailWebViewJsInterface", "allContent() content = $content")
        if (mTopicDetailActivity.isLoading) {
            Log.e("TopicDetailWebViewJsInterface", "allContent() 当前是正在切换正序倒序，其实点正序倒序的时候并不需要回调这个方法，没办法，前端那边已经设计成这样了")
        }
    }

    /**
     * Only logs extraDatas; the other arguments are ignored.
     */
    @JavascriptInterface
    fun allDatas(extraDatas: String?, datasWithObjects: String?, userName: String) {
        Log.e("TopicDetailWebViewJsInterface", "allDatas() allDatasWithObjects = $extraDatas")
    }


    /**
     * Builds the long-press style action sheet for one reply. The items are added in this order:
     * reply if the topic allows it, a recommend item for the topic creator on an isQiuZhuTopic
     * topic, delete for the reply's own author or report for anyone else, and copy for everyone.
     */
    @JavascriptInterface
    fun detailClickComment(frId: String, userId: String, recommendMark: String, isInform: String, userName: String) {
        Log.e("TopicDetailWebViewJsInterface", "clickReply() frId = $frId")
        Log.e("TopicDetailWebViewJsInterface", "clickReply() userId = $userId")
        Log.e("TopicDetailWebViewJsInterface", "clickReply() recommendMark = $recommendMark")
        Log.e("TopicDetailWebViewJsInterface", "clickReply() isInform = $isInform")

        // Debounce on wall-clock millis. For example, if the last accepted click was at 1000,
        // clicks at 1400 and 1500 are dropped (not more than 500) and a click at 1501 is accepted
        // and becomes the new reference.
        val curTime = Calendar.getInstance().timeInMillis
        // 频繁点击控制
        if (curTime - lastDetailClickComment > 500) {
            lastDetailClickComment = curTime

            // A user id of 0 or below counts as logged out. The login broadcast is posted, and the
            // early return means no sheet is built.
            if (UserSession.getUserId() <= 0) {    // 未登录
                Log.e("TopicDetailWebViewJsInterface", "clickReply() 未登录 ${Thread.currentThread().name}")
                mainThreadWeakHandler.post(object : Runnable {
                    override fun run() {
                        BroadcastSender().sendOpenLoginBroadcast(mTopicDetailActivity)
                    }
                })
                return
            }

            // The local report list wins over the isInform value from the page, because the page
            // is not reloaded after a successful report. For example, if reply 42 was reported a
            // moment ago and the HTML still says "0", the label becomes 已举报.
            var isRealInform = "" // 真实的举报状态
            if (alreayInformReplyIdList.contains(frId.toLongNoException())) { // 刚刚在该页面本地已经点击了举报
                isRealInform = TOPIC_REPLY_IS_INFORM_ALREADY.toString()
            } else {    // 刚刚在该页面本地  没 有 点击过举报
                isRealInform = isInform
            }
            // Only the codes 0 and 1 produce a label; any other parsed value leaves informText
            // empty, and the report item is still added with that empty text.
            var informText = ""
            val informState = isRealInform.toIntNoException()
            if (informState == TOPIC_REPLY_IS_INFORM_ALREADY) {
                informText = "已举报"
            } else if (informState == TOPIC_REPLY_IS_INFORM_NO) {
                informText = "举报"
            }
            // The dialog is created and filled on the main thread because it builds views.
            mainThreadWeakHandler.post(object : Runnable {
                override fun run() {
                    val mActionSheetDialog = ActionSheetDialog(mTopicDetailActivity).builder()
                            .setCancelable(true).setCanceledOnTouchOutside(true)
                    // A null topicDetail makes the comparison false, so the reply item appears
                    // only when the topic is loaded and its replyStatus is exactly "1".
                    val topicDetail = mTopicDetailActivity.topicDetail
                    // 是否可以回复
                    if (topicDetail?.replyStatus == "1") {
                        mActionSheetDialog.addSheetItem(
                                "回复",
                                ActionSheetDialog.SheetItemColor.Blue,
                                object : ActionSheetDialog.OnSheetItemClickListener {
                                    override fun onClick(position: Int) {
                                        Log.e("TopicDetailWebViewJsInterface", "clickReply() 去回复")
                                        // 回复这条回复
                                        val topicUrl = mTopicDetailActivity.isTopicUrl(mTopicDetailActivity.getWapUrl())
                                        // Passes frId so that the new reply targets this reply
                                        // rather than the topic; the result returns to the
                                        // activity under REPLY_REQUEST_CODE.
                                        ReplyTopicActivity.start(mTopicDetailActivity, 3,
                                                topicUrl, TopicDetailActivity.REPLY_REQUEST_CODE, mTopicDetailActivity.getTopicId(), frId.toLongNoException(), replyUserName = userName)
                                    }
                                })
                    }
                    // 当前用户是楼主，可以认可回复
                    if (mTopicDetailActivity.topicCreatorId == UserSession.getUserId().toLong()
                            && mTopicDetailActivity.isQiuZhuTopic()) {
                        // Reached only when the viewer's id equals topicCreatorId and
                        // isQiuZhuTopic() is true.
                        Log.d("TopicDetailWebViewJsInterface", "该帖是当前用户发的")
                        // Maps 0 to "认可他的答案", 1 to "已认可他的答案" and 2 to "管理员认可他的答案"; any other value
                        // gives an empty label. The item is added in every case, but its click
                        // handler acts only on 0.
                        val recommendTag = recommendMark.toIntNoException()
                        val recommendedLabel = if (recommendTag == TOPIC_REPLY_LZ_NOT_RECOMMEND) {
                            "认可他的答案"
                        } else if (recommendTag == TOPIC_REPLY_LZ_RECOMMEND) {
                            "已认可他的答案"
                        } else if (recommendTag == TOPIC_REPLY_ADMIN_RECOMMEND) {
                            "管理员认可他的答案"
                        } else {
                            ""
                        }
                        mActionSheetDialog.addSheetItem(
                                recommendedLabel,
                                ActionSheetDialog.SheetItemColor.Blue,
                                object : ActionSheetDialog.OnSheetItemClickListener {
                                    override fun onClick(position: Int) {
                                        // Only the not-yet-recommended state sends a request.
                                        // Clicking the item in the already-recommended or
                                        // admin-recommended state does nothing.
                                        if (recommendMark.toIntNoException() == TOPIC_REPLY_LZ_NOT_RECOMMEND) {    // 未推荐。点击则变成推荐
                                            Log.e("TopicDetailWebViewJsInterface", "clickReply() 去认可这条回复")
                                            // 去认可这条回复
                                            iTopicDetailActivityModule.recommendReply(
                                                    UserSession.getUserId().toLong(),
                                                    frId.toLongNoException(),
                                                    mTopicDetailActivity,
                                                    object : OnHttpResponseListenner<Any> {
                                                        override fun onFailure(data: Any?, throwable: Throwable) {
                                                            mTopicDetailActivity.showToast("认可失败")
                                                        }

                                                        override fun onSuccsess(data: Any?) {
                                                            mTopicDetailActivity.showToast("认可成功")
                                                            // The page is reloaded so that the new recommend
                                                            // mark comes from the server instead of being
                                                            // patched locally.
                                                            mTopicDetailActivity.reLoadWapPage()
                                                        }
                                                    })
                                        }
                                    }
                                })
                    }

                    // The author check compares Int values, whereas the creator check above
                    // compares Long values. Matching authors get delete and never report; everyone
                    // else gets report.
                    if (userId.toIntNoException() == UserSession.getUserId().toInt()) {    // 本条回复是当前用户回复的
                        Log.d("TopicDetailWebViewJsInterface", "本条回复是当前用户回复的")
                        mActionSheetDialog.addSheetItem(
                                "删除",
                                ActionSheetDialog.SheetItemColor.Blue,
                                object : ActionSheetDialog.OnSheetItemClickListener {
                                    override fun onClick(position: Int) {
                                        // 删除回复
                                        val listener = object : OnHttpResponseListenner<Any> {
                                            override fun onFailure(data: Any?, throwable: Throwable) {
                                                mTopicDetailActivity.showToast("删除失败")
                                            }

                                            override fun onSuccsess(data: Any?) {
                                                mTopicDetailActivity.showToast("删除成功")
                                                mTopicDetailActivity.reLoadWapPage()
                                            }
                                        }
                                        // The same isTopicUrl(getWapUrl()) test chooses the
                                        // endpoint here, for the reply target type and for the
                                        // complaint type.
                                        if (mTopicDetailActivity.isTopicUrl(mTopicDetailActivity.getWapUrl())) {
                                            iTopicDetailActivityModule.deleteSpecialReply(
                                                    UserSession.getUserId().toLong(),
                                                    frId.toLongNoException(),
                                                    mTopicDetailActivity,
                                                    listener)
                                        } else {
                                            iTopicDetailActivityModule.deleteGeneralReply(
                                                    UserSession.getUserId().toLong(),
                                                    frId.toLongNoException(),
                                                    mTopicDetailActivity,
                                                    listener)
                                        }
                                    }
                                })
                    } else {
                        // 是否可以举报
                        mActionSheetDialog.addSheetItem(
                                informText,
                                ActionSheetDialog.SheetItemColor.Blue,
                                object : ActionSheetDialog.OnSheetItemClickListener {
                                    override fun onClick(position: Int) {
                                        Log.e("TopicDetailWebViewJsInterface", "clickReply() 去举报")
                                        // isRealInform was captured when the sheet was built. A
                                        // report made from this sheet is seen only by sheets
                                        // opened afterwards, through alreayInformReplyIdList.
                                        if (isRealInform.toIntNoException() == TOPIC_REPLY_IS_INFORM_ALREADY) {
                                            mTopicDetailActivity.showToast(mTopicDetailActivity.getString(R.string.lt_list_already_infrom))
                                        } else {
                                            // 去举报这条帖子的回复
                                            Log.e("TopicDetailWebViewJsInterface", "clickReply() 去举报")
                                            val topicType = TopicApi.typeReply
                                            val isTopic = mTopicDetailActivity.isTopicUrl(mTopicDetailActivity.getWapUrl())
                                            // The complaint type is typeCollect on pages that pass
                                            // isTopicUrl, and typeReply otherwise.
                                            val type = if (isTopic) TopicApi.typeCollect else TopicApi.typeReply
                                            iTopicDetailActivityModule.complain(
                                                    UserSession.getUserId().toLong(),
                                                    type,
                                                    frId.toLongNoException(),
                                                    mTopicDetailActivity,
                                                    object : OnHttpResponseListenner<Any> {
                                                        override fun onFailure(data: Any?, throwable: Throwable) {
                                                            ToastUtils2.show(mTopicDetailActivity.applicationContext, "举报失败")
                                                        }

                                                        override fun onSuccsess(data: Any?) {
                                                            ToastUtils2.show(mTopicDetailActivity.applicationContext, "举报成功")
                                                            // Recording the id here is what makes the next sheet
                                                            // for this reply show 已举报 and refuse a second
                                                            // report.
                                                            alreayInformReplyIdList += frId.toLongNoException()
                                                        }
                                                    })
                                        }
                                    }
                                })
                    }

                    // Copy is offered to every viewer, whatever their login or authorship state.
                    mActionSheetDialog.addSheetItem("复制",
                            ActionSheetDialog.SheetItemColor.Blue,
                            object : ActionSheetDialog.OnSheetItemClickListener {
                                override fun onClick(position: Int) {
                                    Log.e("TopicDetailWebViewJsInterface", "clickReply() 复制")
                                    // 复制
                                    val topicApi = TopicDetailActivityModuleImpl()
                                    val listener = object : OnHttpResponseListenner<TopicReplyDetailObject> {
                                        override fun onSuccsess(`object`: TopicReplyDetailObject?) {
                                            //get clipboard service
                                            val cm = mTopicDetailActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                                            //set to clipboard data
                                            cm.setPrimaryClip(ClipData.newPlainText(null, `object`?.content ?: ""))
                                            mTopicDetailActivity.showToast("复制回复内容成功")
                                        }

                                        override fun onFailure(`object`: TopicReplyDetailObject?, throwable: Throwable) {
                                        }
                                    }

                                    // Unlike the delete and report items, the endpoint choice here
                                    // tests topicTypeName rather than the WAP URL.
                                    if (mTopicDetailActivity.isTopicUrl(mTopicDetailActivity.topicTypeName)) {
                                        topicApi.getSpecialReplyDetail(
                                                frId.toLongNoException(),
                                                mTopicDetailActivity.topicId,
                                                UserSession.getUserId().toLong(),
                                                "", mTopicDetailActivity, listener)
                                    } else {
                                        topicApi.getGeneralReplyDetail(
                                                frId.toLongNoException(),
                                                mTopicDetailActivity.topicId, UserSession.getUserId().toLong(), "", mTopicDetailActivity, listener)
                                    }
                                }
                            })

                    // Shown only after all items are added, so the item order in the sheet follows
                    // the order of the addSheetItem calls.
                    mActionSheetDialog.show()
                }
            })
        }
    }

    /**
     * Debounced to one call per 500 ms. Opens the profile of the parsed userId; imgAddress and
     * userName are only logged.
     */
    @JavascriptInterface
    fun detailClickHead(userId: String, imgAddress: String, userName: String) {
        Log.e("TopicDetailWebViewJsInterface", "detailClickHead()  userId = $userId , imgAddress = $imgAddress  , userName = $userName")
        val curTime = Calendar.getInstance().timeInMillis
        // 频繁点击控制
        if (curTime - lastClickHeadTime > 500) {
            lastClickHeadTime = curTime
            OtherPersionPageActivity.start(mTopicDetailActivity, userId.toLongNoException())
        }
    }

    /**
     * Copies the JS array into an ArrayList for the viewer, which opens at the parsed clickIndex.
     * A null array opens nothing but still takes up the 500 ms window, because the timestamp is
     * set first.
     */
    @JavascriptInterface
    fun detailClickImgs(imageList: Array<String>?, clickIndex: String) {
        Log.e("TopicDetailWebViewJsInterface", "detailClickImgs()  imageList = $imageList , clickIndex = $clickIndex")
        val curTime = Calendar.getInstance().timeInMillis
        // 频繁点击控制
        if (curTime - lastClickDetailImgs > 500) {
            lastClickDetailImgs = curTime

            val list = ArrayList<String>()
            if (imageList != null) {
                imageList.forEach {
                    list.add(it)
                }
                ShowImageArrayActivity.start(mTopicDetailActivity, list, clickIndex.toIntNoException())
            }
        }
    }

    /**
     * Returns before the debounce when the topic has not loaded, so such calls do not move the
     * timestamp.
     */
    @JavascriptInterface
    fun detailDiantaiAudioPlayClick(dianTaiAudioUrl: String, dianTaiAudioPicUrl: String) {
        Log.e("TopicDetailWebViewJsInterface", "detailDiantaiAudioPlayClick()")
        if (mTopicDetailActivity.topicDetail == null) {
            return
        }
        val curTime = Calendar.getInstance().timeInMillis
        // 频繁点击控制
        if (curTime - lastDetailDiantaiAudioPlayClickTime > 500) {
            lastDetailDiantaiAudioPlayClickTime = curTime

            if (NetworkUtils2.isNetworkConnected(mTopicDetailActivity.applicationContext)) {
                // The flag and the two PlayConfig globals are set on the calling thread before the
                // player launch is posted, so they are already in place when the player screen
                // starts. lessonId carries the topic id and courseId carries the audio URL.
                mTopicDetailActivity.setOpeningVoicePlay(true)
                PlayConfig.lessonId = mTopicDetailActivity.getTopicId().toString()
                PlayConfig.courseId = dianTaiAudioUrl
                mainThreadWeakHandler.post(object : Runnable {
                    override fun run() {
                        // Normalises the possibly incomplete cover image URL before it is passed
                        // to the player.
                        val mFinalImgUrl1 = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(dianTaiAudioPicUrl)
                        val page = TopicDetailActivity.page
                        val topicDetail = mTopicDetailActivity.topicDetail
                        VoicePlayActivity.start2(mTopicDetailActivity, page, mFinalImgUrl1, dianTaiAudioUrl, topicDetail?.title)
                    }
                })
            } else {
                // 无网络，提示一下
                mainThreadWeakHandler.post(object : Runnable {
                    override fun run() {
                        ToastUtils2.show(mTopicDetailActivity.applicationContext, "无网络链接")
                    }
                })
            }
        }
    }

    /**
     * Called when the first page of replies has loaded. It records the cursor and then undoes the
     * restrictions that getst imposed.
     */
    @JavascriptInterface
    fun getId(mid: String, loginUserId: String, st: String) {

        Log.e("TopicDetailWebViewJsInterface", "getId() 获取最后一条评论mid=$mid 用户id=$loginUserId  正序倒序st=$st")
        mReplyListMid = mid
        mReplyListSt = st

        // 加载到了评论，那么需要恢复下拉刷新
        mainThreadWeakHandler.post(object : Runnable {
            override fun run() {
                // Only "0" and the string "undefined" count as no replies and disable
                // pull-to-refresh. Any other mid, including "null", enables it. For example, mid
                // "123" enables it, so the next pull can load the page after reply 123.
                if (mid == "0" || mid == JS_UNDEFINED) {
                    mTopicDetailActivity.setRefreshLayoutEnabled(false)
                } else {
                    mTopicDetailActivity.setRefreshLayoutEnabled(true)
                }
            }
        })

        // This check and call run on the JS thread, not through the handler.
        if (mTopicDetailActivity.isExeTopic()) {
            mTopicDetailActivity.finishRefresh()
        }

        // Restores the touch input that getst blocked with banTouchScreen.
        if (mTopicDetailActivity.isWebViewScrollable()) {
            Log.d("TopicDetailWebViewJsInterface", "当前屏幕禁止touch，需要恢复touch事件")
            mTopicDetailActivity.allowTouchScreen()
        }
        // Clears the loading flag set in getst, which allContent checks.
        mTopicDetailActivity.setIsLoading(false)
    }

    /**
     * 再获取评论列表的时候调用这个方法
     */
    @JavascriptInterface
    fun getIdAgain(mid: String, loginUserId: String, st: String, replyImgs: Array<String>?) {
        Log.e("TopicDetailWebViewJsInterface", "getIdAgain() 获取最后一条评论mid=$mid 用户id=$loginUserId  正序倒序st=$st" + "  setReplyImgs = $replyImgs")
        mReplyListMid = mid
        mReplyListSt = st
        mainThreadWeakHandler.post(object : Runnable {
            override fun run() {
                mTopicDetailActivity.finishRefresh()
            }
        })
    }

    @JavascriptInterface
    fun getst(st: String) {
        Log.e("TopicDetailWebViewJsInterface", "getSt() st = $st")
        mReplyListSt = st

        // The reset makes the next load start from the first page, and makes replyEmpty treat an
        // empty result as an empty first page rather than the end of the list.
        mReplyListMid = REPLY_LIST_MID_DEFAULT  // 切换正序倒序，mid变成初始值

        // The posted steps must run in this order: block touch, mark loading and disable refresh,
        // and only then ask the page for the list. The expected getId callback undoes each of
        // these.
        mainThreadWeakHandler.post(object : Runnable {
            override fun run() {


                Log.d("TopicDetailWebViewJsInterface", "当前屏幕可能可以touch，需禁止。因为前端那边在正序倒序时没做处理，可以无限点")
                mTopicDetailActivity.banTouchScreen()

                // 切换了正序倒序  要加载第一个页面
                mTopicDetailActivity.setIsLoading(true)
                mTopicDetailActivity.setRefreshLayoutEnabled(false)


                mTopicDetailActivity.callReplyListJs()
            }
        })
    }


    @JavascriptInterface
    fun goReply(topicId: String) {
        Log.e("TopicDetailWebViewJsInterface", "goReply() 去回复 topicId = $topicId")
        val curTime = Calendar.getInstance().timeInMillis
        // 频繁点击控制
        if (curTime - lastGoReplyTime > 500) {
            lastGoReplyTime = curTime

            val topicDetail = mTopicDetailActivity.topicDetail
            // The reply-status check comes before the login check, so a topic with replies closed,
            // or one not yet loaded, shows the toast even to logged-out users. This toast is shown
            // directly rather than posted.
            if (topicDetail?.replyStatus != "1") {
                mTopicDetailActivity.showToast(mTopicDetailActivity.getString(R.string.lt_click_comment_not_ban_toast))
                return
            }

            if (UserSession.getUserId() <= 0) {
                // Logged-out users get the login dialog broadcast instead of the reply screen.
                BroadcastSender().sendShowLoginDialogBroadcast(mTopicDetailActivity.applicationContext, "r_plzc_bbsregister")
                return
            }
            // 回复帖子
            val topicUrl = mTopicDetailActivity.isTopicUrl(mTopicDetailActivity.getWapUrl())
            ReplyTopicActivity.start(mTopicDetailActivity, 3, topicUrl,
                    TopicDetailActivity.REPLY_REQUEST_CODE, mTopicDetailActivity.getTopicId(), TopicApi.groupIdNone)
        }
    }

    @JavascriptInterface
    fun h5AdLogin() {
        if (!UserSession.isLogin()) {
            UserHelper.startDuiaLoginActivity(mTopicDetailActivity, "", "")
        }
    }

    @JavascriptInterface
    fun h5VoteDataCallBack(response: String) {
        // Runs the vote update on the main thread through the Rx scheduler rather than
        // mainThreadWeakHandler.
        AndroidSchedulers.mainThread().scheduleDirect(H5VoteDataRunnable(response))
    }

    /**
     * 回复内容为空的回调，即是无评论信息
     */
    @JavascriptInterface
    fun htmlEmpty(nonsensicalParameter: String) {

        Log.e("TopicDetailWebViewJsInterface", "htmlEmpty() ")

        // 列表无数据时，回调此方法。
        mainThreadWeakHandler.post(object : Runnable {
            override fun run() {
                mTopicDetailActivity.hideOperationLayout()
            }
        })
    }

    @JavascriptInterface
    fun isNetwork() {
        // 是否有网络
        Log.e("TopicDetailWebViewJsInterface", "isNetwork() ")

        var isNetWorkOn = true
        if (!NetworkUtils2.isNetworkConnected(mTopicDetailActivity.applicationContext)) {
            isNetWorkOn = false
        } else {
            isNetWorkOn = true
        }
        if (!isNetWorkOn) {
            mainThreadWeakHandler.post(object : Runnable {
                override fun run() {
                    mTopicDetailActivity.showToast(mTopicDetailActivity.getString(R.string.net_error))
                }
            })
        }
    }

    /**
     * 跳转广告  web端广告
     */
    @JavascriptInterface
    fun jumpAd(adType: String, adVal: String) {
        Log.e("TopicDetailWebViewJsInterface", "jumpAd() 广告 adType = " + adType + " , adVal = " + adVal)
        val curTime = Calendar.getInstance().timeInMillis
        // 频繁点击控制
        if (curTime - lastJumpAdClickTime > 500) {
            lastJumpAdClickTime = curTime

            val mAdType = adType.toIntNoException()

            // Created for every type but used only by the broadcast branches. Setting the package
            // limits delivery to receivers in this app.
            val mIntent = Intent()
            if (mAdType == 0) { // 跳转帖子
                val topicId = adVal.toLongNoException()
                TopicDetailActivity.start(mTopicDetailActivity, topicId)
            } else if (mAdType == 1) { // 跳转小能
                mIntent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.xiaoneng"
                // The xnId extra is passed as the raw string, whereas goodsId below is parsed to
                // an Int.
                mIntent.putExtra("xnId", adVal)
                mIntent.`package` = mTopicDetailActivity.packageName
                mTopicDetailActivity.sendBroadcast(mIntent)
            } else if (mAdType == 2) { // 跳去其他h5页面
                WebViewUtilActivity.launch(mTopicDetailActivity, adVal)
            } else if (mAdType == 3) { // 跳转商品详情
                mIntent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.goodsdetail"
                mIntent.putExtra("goodsId", adVal.toIntNoException())
                mIntent.`package` = mTopicDetailActivity.packageName
                mTopicDetailActivity.sendBroadcast(mIntent)
            } else if (mAdType == 4) { // 跳转电台帖子
                TopicDetailActivity.start(mTopicDetailActivity, adVal.toLongNoException(), mTopicDetailActivity.getString(R.string.lt_topic_type_diantai))
            } else if (mAdType == 5) { // 跳转资讯帖子
                TopicDetailActivity.start(mTopicDetailActivity, adVal.toLongNoException(), mTopicDetailActivity.getString(R.string.lt_topic_type_zixun))
            } else if (mAdType == 6) { // 跳转活动帖子
                TopicDetailActivity.start(mTopicDetailActivity, adVal.toLongNoException(), mTopicDetailActivity.getString(R.string.lt_topic_type_huodong))
            } else if (mAdType == 7) { // 跳商品页面
                mIntent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.goodslist"
                mIntent.`package` = mTopicDetailActivity.packageName

                mTopicDetailActivity.sendBroadcast(mIntent)
            } else if (mAdType == 9) { // 跳转推广页
                PromotionWebviewActivity.start(mTopicDetailActivity, adVal)
            } else if (mAdType == 8) {
                WapNavigator.openBookPayPage(mTopicDetailActivity, adVal, "")
            } else if (mAdType == 10) { // 跳转广告页，需要登录
                val userInfoHelper = LoginUserInfoHelper.getInstance()
                // Type 10 checks login through LoginUserInfoHelper, whereas the rest of this class
                // uses UserSession.
                if (userInfoHelper.isLogin()) { // 已登录
                    PromotionWebviewActivity.start(mTopicDetailActivity, adVal)
                } else {
                    UserHelper.startDuiaLoginActivity(mTopicDetailActivity, "", "")
                }
            } else {
                mIntent.action = mTopicDetailActivity.packageName + ".topicdetail.ad.open.other"
                mIntent.`package` = mTopicDetailActivity.packageName

                mTopicDetailActivity.sendBroadcast(mIntent)
            }
        }
    }

    @JavascriptInterface
    fun replyClickImgs(imageList: Array<String>?, clickIndex: String) {
        Log.e("TopicDetailWebViewJsInterface", "replyClickImgs()  imageList = $imageList , clickIndex = $clickIndex")
        val curTime = Calendar.getInstance().timeInMillis
        // 频繁点击控制
        if (curTime - lastReplyClickImgs > 500) {
            lastReplyClickImgs = curTime


            val list = ArrayList<String>()
            if (imageList != null) {
                imageList.forEach {
                    list.add(it)
                }
                ShowImageArrayActivity.start(mTopicDetailActivity, list, clickIndex.toIntNoException())
            }
        }
    }

    @JavascriptInterface
    fun replyEmpty() {
        // 没有更多回复时回调这个方法
        Log.e("TopicDetailWebViewJsInterface", "replyEmpty() 没评论更多评论了 mReplyListMid = $mReplyListMid")
        // The marker value means no page has loaded since the last reset, so the list was empty
        // from the first page and no toast is shown. After getId has stored a real mid such as
        // "123", the else branch shows the no-more-data toast and ends the refresh.
        if (mReplyListMid == REPLY_LIST_MID_DEFAULT)
        {
            Log.e("TopicDetailWebViewJsInterface", "replyEmpty() mReplyListMid = 初始值，也就是说加载第一页的时候就没评论")
            return
        } else { //  加载中间页面，说明没了
            mainThreadWeakHandler.post(object : Runnable {
                override fun run() {
                    mTopicDetailActivity.showToast(mTopicDetailActivity.getString(R.string.duia_base_no_more_data)) // 没有更多数据了
                    mTopicDetailActivity.finishRefresh()
                }
            })
        }
    }

    @JavascriptInterface
    fun startAudio() {
        Log.e("TopicDetailWebViewJsInterface", "startAudio() 开始播放帖子里的音频")
        // Pauses the radio player first, and only if it is playing, before broadcasting the
        // in-page audio start, so the two sources do not play at the same time.
        mainThreadWeakHandler.post(object : Runnable {
            override fun run() {
                // 正在播放电台  要暂停，然后再播放帖子里的音频
                if (DuiaVoicePlayer.getInstance() != null
                        && DuiaVoicePlayer.getInstance().mediaPlayer?.isPlaying == true) {
                    DuiaVoicePlayer.getInstance().pause()
                }
                BroadcastSender().sendPlayAudioBroadcast(mTopicDetailActivity.applicationContext)
            }
        })
    }

    /**
     * These hold the string markers that are compared with raw JS arguments and the integer codes
     * that are compared with parsed reply fields; the getters expose them to other classes.
     */
    companion object {
        private var JS_UNDEFINED = "undefined" // 前端获取加载评论列表时 mid传输的值，js undefined 传回来居然是字符串
        /**
         * A plain string, so that equality checks work against the string mid values the page
         * sends.
         */
        private var REPLY_LIST_MID_DEFAULT = "null"// mid的默认值

        /**
         * Only exposed through getTopicReplyPageSize; nothing in this class reads it.
         */
        private var TOPIC_REPLY_PAGE_SIZE = 10 // 每页取10条

        private var TOPIC_REPLY_ALREADY_REPLY = 1 // is_reply	是否已回复 0 未回复 1 已回复
        private val TOPIC_REPLY_IS_INFORM_NO = 0// is_inform	1 已举报 0 未举报
        /**
         * Report state 1; the report label and the local override in detailClickComment compare
         * against it.
         */
        private var TOPIC_REPLY_IS_INFORM_ALREADY = 1// is_inform	1 已举报 0 未举报
        private val TOPIC_REPLY_LZ_NOT_RECOMMEND = 0// recommendmark 推荐  0  未被楼主推荐
        private var TOPIC_REPLY_LZ_RECOMMEND = 1// recommendmark 推荐  1  被楼主推荐
        /**
         * Recommend state 2; it gives the admin-recommended label, and the recommend item does
         * nothing when clicked in this state.
         */
        private var TOPIC_REPLY_ADMIN_RECOMMEND = 2// recommendmark 推荐  2  被管理员推荐

        fun getJsUndefined(): String {
            return JS_UNDEFINED
        }

        fun getReplyListMidDefault(): String {
            return REPLY_LIST_MID_DEFAULT
        }

        fun getTopicReplyPageSize(): Int {
            return TOPIC_REPLY_PAGE_SIZE
        }

        fun getTopicReplyAdminRecommend(): Int {
            return TOPIC_REPLY_ADMIN_RECOMMEND
        }

        fun getTopicReplyIsInformAlready(): Int {
            return TOPIC_REPLY_IS_INFORM_ALREADY
        }

        fun getTopicReplyLzRecommend(): Int {
            return TOPIC_REPLY_LZ_RECOMMEND
        }

        fun getTopicReplyLzNotRecommend(): Int {
            return TOPIC_REPLY_LZ_NOT_RECOMMEND
        }
    }
}
