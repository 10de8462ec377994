/*
 * Hosts the screen for writing a new forum topic or a reply. It collects a title, text with emoji
 * tags, picture paths and audio state, then passes them to ReplySendTask or to a type-choosing
 * screen. initView reads the launch extras and wires the text watchers, focus listeners and
 * keyboard listener, and initData wires throttled clicks on the face, back, publish and audio
 * buttons. Child fragments talk to the activity through SelectPic events on EventBus, where
 * showVerify picks the action, and the activity answers with SelectPic events of its own.
 * isSending blocks double sends and is cleared by the ReplySendTask callbacks, while bottomStatus
 * records whether the keyboard, face panel or audio panel owns the bottom area.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cache.CacheUtils
import com.jakewharton.rxbinding2.view.RxView
import reply.ReplySendTask
import config.AppInfo
import session.UserSession
import app.support.BroadcastSender
import utils.NetworkUtils2
import utils.ToastUtils2
import ui.window.WindowUtils
import ui.window.WindowUtils as KeyboardUtils
import com.evdanix.duiba.base_core.api.xlog.XlogApi
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.view.SoftKeyboardListennerRelativeLayout
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.TopicApi
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.sendtopic.view.FaceEdiText
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.SendTopicNotify
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FacePageFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.SelPicFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.SendFaceFragment
import com.evdanix.library.duia_view.edittext.DuiaBaseEditText
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import forum.view.TopicCatesView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import config.OnlineParams

/**
 * Implements FaceSelectListener so the face page can insert emoji spans, and TopicCatesView so
 * ReplySendTask can report loading, success and errors back to this screen.
 */
class SendTopicActivity : SendPicAccFaceBaseActivity(), FacePageFragment.FaceSelectListener, TopicCatesView {


    /**
     * Set just before a send request and cleared by hideLoading, showEmpty, showTopicCates and
     * showError. While it is true, submitTopic refuses with a "sending" toast.
     */
    private var isSending: Boolean = false

    /**
     * Lazily created map from view id to looked-up view, filled by getCachedView.
     */
    private var cacheViews: HashMap<Int, View?>?=null

    /**
     * Looks each view up once and then serves it from the map. A null result is stored as well,
     * but a stored null reads the same as a missing key, so the next call runs findViewById again
     * and a view that appears later is still found.
     */
    override fun getCachedView(layoutId: Int): View? {
        if (cacheViews == null){
            cacheViews = hashMapOf()
        }
        var view = cacheViews!![layoutId]

        if (view == null){
            view = findViewById(layoutId)
            cacheViews!![layoutId] = view
        }

        return view

    }

    private var selPicFragment: SelPicFragment?=null

    /**
     * 是否为提问（问答）模式
     */
    var isKjsQaState: Boolean = false
        private set

    /**
     * 是否在提交
     */
    var isSubmitting: Boolean = false
        private set

    /**
     * Hands this activity out as the listener that receives selected faces.
     */
    override fun getTopicListPresenter(): FacePageFragment.FaceSelectListener {
        return this
    }

    /**
     * Set by clearContentFocus and consumed by applyPendingFocus on the next onResume, so the
     * content box gets focus back when the user returns.
     */
    private var pendingContentFocus: Boolean = false


    /**
     * 清除内容输入框焦点，回到页面时重新获取
     */
    override fun clearContentFocus() {
        (getCachedView(R.id.lt_sendtioic_content)as FaceEdiText?)?.clearFocus()
        pendingContentFocus = true
    }


    /**
     * Returns false both when the content view is absent and when it lacks focus.
     */
    override fun hasContentFocus(): Boolean {
        return (getCachedView(R.id.lt_sendtioic_content) as FaceEdiText?)?.hasFocus()?:false
    }

    /**
     * 清除发帖时缓存的图片和音频临时文件。
     */
    fun clearTempFiles() {
        // Both temp directories are wiped when initView runs, on the back button, and in showEmpty
        // for a new topic. A reply success leaves them in place.
        CacheUtils.delete(CacheUtils.getDir(getAppContext(), "sendtopic_pic"))
        CacheUtils.delete(CacheUtils.getDir(getAppContext(), "sendicAudio"))
    }


    /**
     * 将 selectPic 中的图片转换为 File 列表
     */
    private fun buildPicFiles(): ArrayList<File> = selectPic.list.mapTo(ArrayList()) { File(it) }

    /**
     * Created in initData with this activity as both context and view. While it is null, the send
     * calls in submitTopic do nothing because of the safe calls.
     */
    private var replySendTask : ReplySendTask?=null

    /**
     * True for type 3 and type 4, the two reply types. Only initView sets it, and it picks the
     * reply limits, labels and success path.
     */
    var isReply: Boolean = false
        private set
    private var audioPath: String? = null
    private var audioLength: Long = 0
    /**
     * titleLength and contentLength are raw character counts of the two boxes, whitespace
     * included. The text watchers keep them current and the publish click checks them.
     */
    var titleLength: Int = 0
    var contentLength: Int = 0

    /**
     * topicTitle and content mirror the text in the boxes. submitTopic rewrites content in place
     * through convertEmojiTags.
     */
    var topicTitle: String? = null
    var content: String? = null
    private var isSpecialTopic: Boolean = false
    /**
     * Holds one of the SEND_TOPIC_ACTIVITY_JOIN_TYPE_* values read from the launch intent.
     * submitTopic branches on it.
     */
    private var topicType = SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL
    private var everyDayPTiNo = 0
    /**
     * everyDayPTiNo and everyDayPTiId come from the intent and are only passed on to sendReply.
     */
    private var everyDayPTiId : Long = -1

    /**
     * 即将被回复的内容id
     */
    private var willBeReplyTopicId : Long = -1
    /**
     * Both ids default to -1 when the intent lacks them.
     */
    private var willBeReplyReplyId : Long = -1

    /**
     * initView replaces it with OnlineParams.getTopicPicSize. It is sent to the picture fragment
     * when that fragment asks with showVerify 11.
     */
    private var topicPicSize = 800


    /**
     * Mirrors the audio fragment's state as reported by showVerify 6 events. The face and audio
     * click handlers stop playback when it is playingState and drop the click while it is
     * recordingState.
     */
    var recordState : Int = AudioFragment.readyState
        private set



    //##################### fragment 相关 start ##################################

    /**
     * current fragement
     */
    private var currentFragment: Fragment? = null
    /**
     * Holds the picture paths. A showVerify 0 event replaces the whole object, so the latest list
     * wins, and submitTopic turns its list into files.
     */
    private var selectPic = SelectPic(ArrayList())

    /**
     * statusFace, statusKeyboard and statusAudio are the three values bottomStatus can take: 1, 2
     * and 3. bottomStatus starts in the keyboard state.
     */
    var statusFace = 1
        private set

    var statusKeyboard = 2
        private set

    var bottomStatus = statusKeyboard

    var statusAudio = 3
        private set


    /**
     * Both fragments are created on first access. The face fragment is created by the first face
     * click, and the audio fragment by the first onBackFinish call.
     */
    private val faceFragment: SendFaceFragment by lazy { SendFaceFragment() }
    private val audioFragment: AudioFragment by lazy { AudioFragment() }

    //##################### fragment 相关 end ##################################




    //##################### 常量 start ##################################
    // EMOJI
    /**
     * 表情标记的正则
     */
    private val emojiRegex = "lt_emoji_[0-9]{1,3}"
    /**
     * emoji转换前缀
     */
    private val emojiPrefix = "lt_"

    //##################### 常量 end ##################################


    private val mFragmentManager: FragmentManager  by lazy  {
        supportFragmentManager
    }


    /**
     * 最近一次申请的权限类型（录音或相机）
     */
    private var pendingPermissionRequest : Int = 0

    /**
     * Tags stored in pendingPermissionRequest, so the two requests that share request code 2 can
     * be told apart when the result arrives.
     */
    private var recordAudioPermission = 7
    private var cameraPermission = 8


    /**
     * Receives every SelectPic event on the main thread, with priority 100 so it runs ahead of
     * lower-priority subscribers. showVerify picks the action: 0 replaces the picture list, 1
     * shows the verify layout and posts VerifyNotify with code 1, and 3 hides that layout. 6
     * copies recodeState, 7 and 8 request microphone or camera permission under request code 2,
     * and 11 answers with a code 12 event carrying topicPicSize. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 0) {
            selectPic = eventBean
        } else if (eventBean.showVerify == 1) {
            (getCachedView(R.id.lt_framelayout_verify) as LinearLayout).visibility = View.VISIBLE
            val notify = VerifyNotify()
            notify.code = 1
            EventBus.getDefault().post(notify)
        } else if (eventBean.showVerify == 3) {
            (getCachedView(R.id.lt_framelayout_verify)as LinearLayout).visibility = View.GONE
        } else if (eventBean.showVerify == 6) {
            recordState = eventBean.recodeState
        } else if (eventBean.showVerify == 7) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 2)
            // Recorded right after the request so handlePermissionsResult knows which follow-up
            // event to post.
            pendingPermissionRequest = recordAudioPermission
        } else if (eventBean.showVerify == 8) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 2)
            pendingPermissionRequest = cameraPermission
        }else if(eventBean.showVerify == 11){
            var bean = SelectPic(ArrayList())
            bean.showVerify = 12
            bean.picSize = topicPicSize
            EventBus.getDefault().post(bean)
        }
    }
    /**
     * Always returns false. Keyboard visibility on this screen is driven by bottomStatus and the
     * click and focus handlers.
     */
    override fun isTouchHideKeyboardEnabled(): Boolean {
        return false
    }
    /**
     * 隐藏面板
     */
    private fun hideFacePanel() {
        (getCachedView(R.id.send_news_pic_acc_face_fm_layout)as FrameLayout).visibility= View.GONE
        // Hides the current fragment as well as the container. With no current fragment, only the
        // container is hidden.
        currentFragment?.let {
            mFragmentManager.beginTransaction().hide(it).commit()
        }
    }

    /**
     * 显示面板
     */
    private fun showFacePanel() {
        (getCachedView(R.id.send_news_pic_acc_face_fm_layout) as FrameLayout).visibility = View.VISIBLE
        // A fragment is shown again only if switchFragment chose one earlier.
        currentFragment?.let {
            mFragmentManager.beginTransaction().show(it).commit()
        }
    }

    /**
     * Makes the panel container visible, then moves currentFragment to the target. With no
     * previous fragment, the target is added once, tagged with its class name. Otherwise the old
     * fragment is hidden and the target is added or shown. If the target is already current, only
     * the visibility change happens. commitAllowingStateLoss lets this run even after state has
     * been saved.
     */
    private fun switchFragment(from: Fragment?, to: Fragment?) {
        (getCachedView(R.id.send_news_pic_acc_face_fm_layout) as FrameLayout).visibility = View.VISIBLE
        if (from == null) {
            if (to != null) {
                if (!to.isAdded) {
                    mFragmentManager.beginTransaction().add(R.id.send_news_pic_acc_face_fm_layout, to, to.javaClass.name).commitAllowingStateLoss()
                }
                currentFragment = to
            }
        } else if (currentFragment != to) {
            currentFragment = to!!
            val t = mFragmentManager.beginTransaction()
            if (!to.isAdded) {
                t.hide(from).add(R.id.send_news_pic_acc_face_fm_layout, to, to.javaClass.name).commitAllowingStateLoss()
            } else {
                t.hide(from).show(to).commitAllowingStateLoss()
            }
        }
    }



    /**
     * processing Permissions requesting result
     * @param requestCode request code
     * @param permissions permissions
     * @param grantResults grant results
     */
    internal fun handlePermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Request code 2 is the one used by the showVerify 7 and 8 requests. Code 1 is forwarded
        // to the picture fragment.
        when (requestCode) {
            2 -> {
                if (grantResults.isNotEmpty()) {
                    for (grantResult in grantResults) {
                    }
                }
                // The follow-up event is posted whatever the grant results hold. It carries 9
                // after a microphone request, 10 after a camera request, and the SelectPic default
                // code if no request was recorded.
                val selectPic = SelectPic(ArrayList<String>())
                when(pendingPermissionRequest){
                    recordAudioPermission ->{
                        selectPic.showVerify = 9
                    }
                    cameraPermission->{
                        selectPic.showVerify = 10
                    }
                }

                EventBus.getDefault().post(selectPic)
            }
            1->{
                selPicFragment?.onPermissionResult(requestCode,grantResults)
            }
            else -> {
            }
        }
    }
    override fun hideLoading() {
        isSending = false
    }

    /**
     * Rewrites emoji markers in two passes. Pass one wraps each "lt_emoji_" plus one to three
     * digits in "[#" and "#]". Pass two deletes every "lt_" in the result. Example: "hi
     * lt_emoji_12" becomes "hi [#lt_emoji_12#]" and then "hi [#emoji_12#]". Empty input comes back
     * unchanged.
     */
    fun convertEmojiTags(needReplaceStr: String): String {
        var matcher: Matcher
        val sb = StringBuffer(needReplaceStr)
        var needReplaceStrDiff = 0
        if (!TextUtils.isEmpty(needReplaceStr)) {
            //先将"lt_emoji_*"替换为"[#lt_emoji_*#]"
            // Each matcher reads a copy of the text as it was, so its offsets need the running shift
            // below (a JVM matcher over the buffer itself would read the edits and run off its end).
            matcher = Pattern.compile(emojiRegex).matcher(sb.toString())
            while (matcher.find()) {
                val emojistr = sb.substring(matcher.start() + needReplaceStrDiff, matcher.end() + needReplaceStrDiff)
                val replaceStr = "[#$emojistr#]"
                sb.replace(matcher.start() + needReplaceStrDiff, matcher.end() + needReplaceStrDiff, replaceStr)
                // Each wrap adds "[#" and "#]", four characters, so the next match found in the
                // old copy sits four places further on in the buffer.
                needReplaceStrDiff += 4
            }
        }

        // Reset because pass two matches against a fresh copy of the already wrapped text.
        needReplaceStrDiff = 0
        if (!TextUtils.isEmpty(sb)) {
            //将"[#lt_emoji_*#]"替换为"[#*#]"
            matcher = Pattern.compile(emojiPrefix).matcher(sb.toString())
            while (matcher.find()) {
                val emojiPrefixRep = sb.substring(matcher.start() + needReplaceStrDiff, matcher.end() + needReplaceStrDiff)
                // The match is always the three characters "lt_", so this is empty and the match
                // is simply removed.
                val emoji = emojiPrefixRep.substring(3)
                val replaceStr = ""+emoji
                sb.replace(matcher.start() + needReplaceStrDiff, matcher.end() + needReplaceStrDiff, replaceStr)
                // Each removal shortens the buffer by three, so later offsets from the old copy
                // move back by three.
                needReplaceStrDiff -= 3
            }
        }
        return sb.toString()
    }

    /**
     * Success callback from ReplySendTask. A reply sets TopicDetailActivity.replyResultCode as the
     * result for the caller, while a new topic clears the temp picture and audio directories. Both
     * then release isSending, hide the keyboard and close the screen.
     */
    override fun showEmpty() {
        if (isReply) {
            ToastUtils2.showMessage(getAppContext(), getString(R.string.lt_reply_topic_succeed))
            setResult(TopicDetailActivity.replyResultCode)
        } else {
            ToastUtils2.showMessage(getAppContext(), getString(R.string.lt_send_topic_succeed))
            clearTempFiles()
        }
        isSending = false

        WindowUtils.hideKeyboard((this), (getCachedView(R.id.lt_sendtioic_content) as FaceEdiText))
        finish()
    }

    override fun showTopicCates(cate: List<TopicCates>) {
        isSending = false
    }

    override fun showError() {
        isSending = false
    }

    /**
     * Passes two guards first: the user id must be above 0 and no send may be in flight. The
     * publish click has already run the length and character checks, so this step only builds and
     * dispatches the request for the current topicType.
     */
    fun submitTopic() {
        if (UserSession.getUserId() <= 0) {
            ToastUtils2.showToast(getAppContext(), R.string.lt_substitute_nologin)
            return
        } else if (isSending) {
            ToastUtils2.showToast(getAppContext(), R.string.lt_topicsending)
            return
        }
        if (topicType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL) {
            // On the general path, a null content is sent as an empty string.
            content = if (content != null) convertEmojiTags(content!!) else ""
            // isKjsQaState comes only from the intent extra, and start() never puts that extra.
            // Launches through start() therefore take the TopicTypeChooseActivity path.
            if (isKjsQaState) {
                val images = buildPicFiles()
                isSending = true
                // Sends directly as a topic, with 127 as the first argument, the built picture
                // files and no audio file.
                replySendTask?.sendTopic(127, topicTitle!!, content!!, audioLength, images, null, 0)
            } else {
                // Instead of sending, passes the title, content, audio fields and the whole
                // SelectPic to TopicTypeChooseActivity; the SelectPic goes as a Serializable under
                // "picList". The key "audioLenght" must match what that screen reads. isSending is
                // not set on this path.
                val it1 = Intent(getAppContext(), TopicTypeChooseActivity::class.java)
                it1.putExtra("content", content)
                it1.putExtra("title", topicTitle)
                it1.putExtra("audioLenght", audioLength)
                it1.putExtra("audio", audioPath)
                val bundle = Bundle()
                bundle.putSerializable("picList", selectPic)
                it1.putExtras(bundle)
                startActivity(it1)
            }
        } else if (topicType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_QIU_ZHU) {
            // For the help-request type, nothing is sent while content is null. The audio file is
            // attached only when audioPath is set; otherwise null is passed with the same other
            // arguments.
            val images = buildPicFiles()
            if (content != null) {
                content = convertEmojiTags(content!!)
                val auditPath = audioPath
                isSending = true
                if (auditPath!=null) {
                    replySendTask?.sendTopic(0, topicTitle!!, content!!, audioLength, images, File(auditPath), 1)
                } else {
                    replySendTask?.sendTopic(0, topicTitle!!, content!!, audioLength, images, null, 1)
                }
            }
        } else if (topicType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY ||
                topicType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_LIAO_REPLAY) {
            // A null content ends the reply silently, before isSending is set.
            content = content ?: return
            content = convertEmojiTags(content!!)
            isSending = true
            val images = buildPicFiles()
            // The reply carries the target topic and reply ids from the intent (-1 when absent),
            // the app and client types, the daily-question values, pictures and the audio path.
            // This activity is passed as the callback view.
            replySendTask?.sendReply(isSpecialTopic,

                    UserSession.getUserId(),
                    willBeReplyTopicId,
                    AppInfo.getAppType(),
                    willBeReplyReplyId,
                    content!!,
                    TopicApi.getClientType(),
                    everyDayPTiNo,
                    everyDayPTiId,
                    audioLength,
                    images, audioPath,this)
        } else {
            // require throws IllegalArgumentException unless the build is at the release level. An
            // unknown type therefore stops non-release builds, while release builds only log it.
            require(ApkLevelHelper.APK_LEVEL == ApkLevelHelper.APK_LEVEL_RELEASE) { "非法type = " + topicType }
            Log.e("SendTopicActivity", "非法type = " + topicType)
        }
    }

    override fun onShowLoading() {
        showProgressDialog()
    }

    /**
     * Runs from onResume. Clearing the title's focus first keeps focus from staying there.
     * performClick fires the content click listener, which shows the footer, hides the face panel
     * and returns bottomStatus to the keyboard state.
     */
    override fun applyPendingFocus() {
        if (pendingContentFocus) {
            pendingContentFocus = false
            (getCachedView(R.id.lt_sendtioic_title) as EditText?)?.clearFocus()
            (getCachedView(R.id.lt_sendtioic_content) as EditText?)?.run {
                requestFocus()
                performClick()
            }
        }
    }

    override fun onHideLoading() {
        dismissProgressDialog()
    }

    /**
     * Must run after the views exist, because each click source casts a cached view and the cast
     * throws on null. Repeated taps inside the throttle window count once: 500 ms for the face
     * button and 1000 ms for the others.
     */
    override fun initData() {
        replySendTask = ReplySendTask(this, this)

        //表情
         RxView.clicks(getCachedView(R.id.send_face) as RelativeLayout)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                   override fun onSubscribe(d: Disposable) {

                    }

                    // Playback is stopped before switching. While recording, the click is dropped
                    // so the recording continues.
                    override fun onNext(any: Any) {
                        if (recordState == AudioFragment.playingState) {

                            audioFragment.onBackFinish()
                        } else if (recordState == AudioFragment.recordingState) {
                            return
                        }
                        //录音按钮
                        (getCachedView(R.id.send_faceaudio_icon_yy)as RelativeLayout).visibility = View.GONE
                        (getCachedView(R.id.send_face_text) as IconFontTextView).text = getAppContext()?.resources?.getString(R.string.kjb_lt_face)
                        (getCachedView(R.id.send_face_text) as IconFontTextView).setTextColor(getAppContext()?.resources?.getColor(R.color.bang_color8)!!)
                        // The face fragment becomes current before the toggle below decides
                        // whether the panel is shown.
                        switchFragment(currentFragment, faceFragment)

                        Log.d(simpleName, "click send_face bottomStatus = $bottomStatus")
                        // From the keyboard state, it hides the keyboard, opens the face panel and
                        // shows a keyboard icon. From the face state, it closes the panel and
                        // reopens the keyboard, keeping the face icon set above. From the audio
                        // state, it only changes the icon and the state, and the panel stays
                        // visible from switchFragment.
                        if (bottomStatus == statusKeyboard) {
                            (getCachedView(R.id.send_face_text) as IconFontTextView).text = getAppContext()?.resources?.getString(R.string.kjb_lt_keyboard)
                            (getCachedView(R.id.send_face_text) as IconFontTextView).setTextColor(getAppContext()?.resources?.getColor(R.color.bang_color1)!!)
                            bottomStatus = statusFace
                            WindowUtils.hideKeyboard((applicationContext), (getCachedView(R.id.lt_sendtioic_content) as FaceEdiText))
                            showFacePanel()
                        } else if (bottomStatus == statusFace) {
                            bottomStatus = statusKeyboard
                            hideFacePanel()
                            WindowUtils.showKeyboard((getCachedView(R.id.lt_sendtioic_content) as FaceEdiText))
                        } else if (bottomStatus == statusAudio) {
                            (getCachedView(R.id.send_face_text) as IconFontTextView).text = getAppContext()?.resources?.getString(R.string.kjb_lt_keyboard)
                            (getCachedView(R.id.send_face_text) as IconFontTextView).setTextColor(getAppContext()?.resources?.getColor(R.color.bang_color1)!!)
                            bottomStatus = statusFace
                        }

                    }

                   override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
        //返回
         RxView.clicks(getCachedView(R.id.lt_sendtopic_back_view) as TextView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // Stops any audio, deletes the temp directories and closes without sending.
                    override fun onNext(any: Any) {
                        audioFragment.onBackFinish()
                        clearTempFiles()
                        WindowUtils.getActionBarHeight((this@SendTopicActivity))
                        finish()
                    }
                    override fun onError(e: Throwable) {

                    }
                    override fun onComplete() {
                    }
                })
        //发布
         RxView.clicks(getCachedView(R.id.lt_sendtopic_push_view) as TextView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                    }
                    // Checks run in order and the first failure returns: login (otherwise a login
                    // dialog broadcast), network, a submit in progress, length rules, then
                    // forbidden title characters. In question mode only the title length is
                    // checked. Otherwise blank content or title is refused, a new topic needs at
                    // least 5 title and 10 content characters, and a reply needs at least 2
                    // content characters. Example: title "abcd" has titleLength 4 and is refused.
                    override fun onNext(any: Any) {
                        if (UserSession.getUserId() <= 0) {
                            val b2 = BroadcastSender()
                            b2.sendShowLoginDialogBroadcast(applicationContext, "r_fbtzzc_bbsregister")
                            return
                        }
                        if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                            ToastUtils2.showToast(getAppContext(), R.string.net_error)
                            return
                        }
                        if (isSubmitting) {
                            ToastUtils2.showToast(getAppContext(), R.string.lt_topip_submiting)
                            return
                        }
                        if (isKjsQaState) {
                            if (!isReply && titleLength < 5) {
                                ToastUtils2.showToast(getAppContext(), R.string.lt_topic_send_title_num)
                                return
                            }
                        } else {
                            // Only a non-null, whitespace-only text counts as blank here. A null
                            // content passes this check and is caught by the length check.
                            if (content != null && content!!.trim().isEmpty()) {
                                ToastUtils2.showToast(getAppContext(), R.string.lt_topic_content_num_null)
                                return
                            }
                            if (topicTitle != null && topicTitle!!.trim().isEmpty()) {
                                ToastUtils2.showToast(getAppContext(), R.string.lt_topic_title_num_null)
                                return
                            }
                            if (!isReply && titleLength < 5) {
                                ToastUtils2.showToast(getAppContext(), R.string.lt_topic_send_title_num)
                                return
                            }
                            if (isReply) {
                                if (contentLength < 2) {
                                    ToastUtils2.showToast(getAppContext(), R.string.lt_topic_reply_content_num)
                                    return
                                }
                            } else if (contentLength < 10) {
                                ToastUtils2.showToast(getAppContext(), R.string.lt_topic_send_content_num)
                                return
                            }
                        }


                        //验证 如果有不允许填的符号的话，则提示不能通过验证
                        if (!isReply) {
                            // The characters >, <, & and " are refused in a topic title. Replies
                            // skip this check because they have no title.
                            if (topicTitle!!.contains(">") || topicTitle!!.contains("<") || topicTitle!!.contains("&") || topicTitle!!.contains("\"")) {
                                val sb = StringBuilder()
                                sb.append(getAppContext()?.resources?.getText(R.string.lt_topic_send_not_contain))
                                sb.append(">、<、&、\"")
                                ToastUtils2.showMessage(getAppContext(), sb.toString())
                                return
                            }
                        }

                        this@SendTopicActivity.submitTopic()

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })

        //语音
         RxView.clicks((getCachedView(R.id.send_faceaudio_icon_yy) as RelativeLayout))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                 .subscribe(object : Observer<Any>{
                     override fun onSubscribe(d: Disposable) {

                     }

                     // A click closes the audio panel, reopens the keyboard and hides the audio
                     // button only when the audio panel owns the bottom area. Otherwise it only
                     // stops playback.
                     override fun onNext(any: Any) {
                         if (recordState == AudioFragment.playingState) {
                             audioFragment.onBackFinish()
                         } else if (recordState == AudioFragment.recordingState) {
                             return
                         }
                         if (bottomStatus == statusAudio) {
                             bottomStatus = statusKeyboard
                             hideFacePanel()
                             WindowUtils.showKeyboard((getCachedView(R.id.lt_sendtioic_content) as FaceEdiText))
                             (getCachedView(R.id.send_faceaudio_icon_yy) as RelativeLayout).visibility = View.GONE
                         }
                     }

                     override fun onError(e: Throwable) {

                     }

                     override fun onComplete() {

                     }
                 })
    }

    override fun onResume() {
        super.onResume()
        // Every resume records a page start, the analytics resume and an xlog line. It then posts
        // a showVerify 5 event for the fragments and applies any pending focus.
        MobclickAgent.onPageStart("" + getLocalClassName())
        //友盟统计
        MobclickAgent.onResume(applicationContext)
        XlogApi.e("PagePathResume", localClassName)
        val selectPic = SelectPic(ArrayList())
        selectPic.showVerify = 5
        EventBus.getDefault().post(selectPic)

        applyPendingFocus()
    }

    /**
     * Inserts the face span at the cursor of the content box. Both branches insert at the
     * selection start; the zero case is simply the insert at the front.
     */
    override fun onFaceSelected(faceSpannableString: SpannableString){

        val et = (getCachedView(R.id.lt_sendtioic_content) as FaceEdiText)
        when (et.getSelectionStart()) {
            0 -> {//光标在0落下的时候
                et.text.insert(0, faceSpannableString)
            }
            else -> {//行间落
                val inputStartPos = et.getSelectionStart()
                et.text.insert(inputStartPos, faceSpannableString)
            }
        }

    }


    /**
     * On a SendTopicNotify event, shows the success toast and closes the screen. The keyboard hide
     * is posted to run after the current message, by which time finish has already been requested.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    fun receiveEvent(eventBean: SendTopicNotify) {
        ToastUtils2.showMessage(getAppContext(), getString(R.string.lt_send_topic_succeed))
        Handler().post(object : Runnable {
            override fun run() {
                WindowUtils.hideKeyboard(this@SendTopicActivity,getCachedView(R.id.lt_sendtopic_push) as TextView)
            }
        })

        finish()
    }

    /**
     * Sets up in order: an analytics event named from the group id plus "fatie", a temp-file wipe,
     * the launch extras, mode-specific labels and limits, listeners, initial focus and the picture
     * fragment. Replies hide the title box and cap content at 840 characters. New topics cap the
     * title at 90 and content at 5000, and the counters show these limits.
     */
    override fun initView() {
        MobclickAgent.onEvent(this, SkuHelper.GROUP_ID.toString() + "fatie")

        clearTempFiles()

        (getCachedView(R.id.send_faceaudio_icon_yy) as RelativeLayout).getBackground().setAlpha(88)
        // When the intent lacks a value, the defaults are the general type, not special, not
        // question mode, ids of -1 and a daily number of 0.
        topicType = intent.getIntExtra(SEND_TOPIC_ACTIVITY_TYPE, SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL)
        isSpecialTopic = intent.getBooleanExtra(REPLY_TOPIC_IS_SPECIAL, false)
        topicPicSize = OnlineParams.getTopicPicSize(applicationContext)
        isKjsQaState = intent.getBooleanExtra(SEND_TOPIC_ACTIVITY_IS_KSJ_QA_STATE, false)
        willBeReplyTopicId = intent.getLongExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID,
                SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT)
        willBeReplyReplyId = intent.getLongExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID,
                SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT)
        everyDayPTiNo = intent.getIntExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO, SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT)
        everyDayPTiId = intent.getLongExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID, SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT)
        // Reply mode covers both reply types, 3 and 4.
        isReply = topicType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY || topicType == SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_LIAO_REPLAY
        if (isReply) {
            (getCachedView(R.id.lt_sendtioic_title_layout) as FrameLayout).visibility = View.GONE
            (getCachedView(R.id.lt_sendtopic_title) as TextView).text = getString(R.string.lt_reply_topic)
            (getCachedView(R.id.lt_sendtopic_push) as TextView).text = getString(R.string.lt_topic_reply)
            (getCachedView(R.id.lt_sendtioic_content) as FaceEdiText).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(840))
            (getCachedView(R.id.lt_sendtopiccontentnum) as TextView).text = "0/840"
        } else {
            if (isKjsQaState) {
                (getCachedView(R.id.lt_sendtopic_title) as TextView).text = "提问"
                (getCachedView(R.id.lt_sendtioic_title) as DuiaBaseEditText).hint = "一句话描述您的疑问"
                (getCachedView(R.id.lt_sendtioic_content) as FaceEdiText).hint = "详细描述您的问题，让你的问题更快被解答"

            } else {
                (getCachedView(R.id.lt_sendtopic_title) as TextView).text = getString(R.string.lt_sendtopic)
            }
            (getCachedView(R.id.lt_sendtopic_push) as TextView).text = getString(R.string.lt_topic_send)
            (getCachedView(R.id.lt_sendtioic_title_layout) as FrameLayout).visibility = View.VISIBLE
            (getCachedView(R.id.lt_sendtioic_title) as DuiaBaseEditText).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(90))
            (getCachedView(R.id.lt_sendtioic_content) as FaceEdiText).filters = Array<InputFilter>((getCachedView(R.id.lt_sendtioic_content) as FaceEdiText).filters.size + 1) { InputFilter.LengthFilter(5000) }
            (getCachedView(R.id.lt_sendtopiccontentnum) as TextView).text = "0/5000"
        }

        (getCachedView(R.id.lt_sendtioic_title) as EditText?)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the box text rather than s, so topicTitle is not null after the first
                // change. The counter shows its length over 90.
                topicTitle = (this@SendTopicActivity.getCachedView(R.id.lt_sendtioic_title) as DuiaBaseEditText).text.toString()
                titleLength = topicTitle!!.length

                (getCachedView(R.id.lt_sendtopictitlenum) as TextView).text = "$titleLength/90"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })


        (getCachedView(R.id.lt_sendtioic_content) as EditText?)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // content and contentLength are refreshed on each edit, and the counter uses the
                // limit of the current mode.
                content = (this@SendTopicActivity.getCachedView(R.id.lt_sendtioic_content) as FaceEdiText).text.toString()
                contentLength = content!!.length
                if (isReply) {
                    (getCachedView(R.id.lt_sendtopiccontentnum) as TextView).text = "$contentLength/840"
                } else {
                    (getCachedView(R.id.lt_sendtopiccontentnum) as TextView).text = "$contentLength/5000"
                }

            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

        (getCachedView(R.id.lt_sendtioic_content) as FaceEdiText).setOnClickListener(object : View.OnClickListener {
            // Tapping the content box shows the footer, closes the face panel and returns to the
            // keyboard state with the face icon.
            override fun onClick(v: View) {
                (this@SendTopicActivity.getCachedView(R.id.send_topic_foot_layout) as LinearLayout).visibility = View.VISIBLE
                hideFacePanel()
                bottomStatus = statusKeyboard
                (getCachedView(R.id.send_face_text) as IconFontTextView).text = getAppContext()?.resources?.getString(R.string.kjb_lt_face)
                (getCachedView(R.id.send_face_text) as IconFontTextView).setTextColor(getAppContext()?.resources?.getColor(R.color.bang_color8)!!)
            }
        })

        (getCachedView(R.id.lt_sendtioic_title) as EditText?)?.setOnFocusChangeListener { v, hasFocus ->
            Log.d(simpleName, "lt_sendtioic_title onFocusChange hasFocus = $hasFocus")
            // Focusing the title hides the footer, since the face and audio tools act on the
            // content box.
            if (hasFocus) {
                bottomStatus = statusKeyboard
                (this@SendTopicActivity.getCachedView(R.id.send_topic_foot_layout) as LinearLayout).visibility = View.GONE
            }
        }

        (getCachedView(R.id.lt_sendtioic_content) as EditText?)?.setOnFocusChangeListener { v, hasFocus ->
            Log.d(simpleName, "lt_sendtioic_content onFocusChange hasFocus = $hasFocus")
            if (hasFocus) {
                bottomStatus = statusKeyboard
                // The footer is shown again here only if the keyboard is already up; onShow below
                // only logs.
                if (KeyboardUtils.isKeyboardShowing((this@SendTopicActivity))) {
                    (this@SendTopicActivity.getCachedView(R.id.send_topic_foot_layout) as LinearLayout).visibility = View.VISIBLE
                }
                hideFacePanel()
                (getCachedView(R.id.send_face_text) as IconFontTextView).text = getAppContext()?.resources?.getString(R.string.kjb_lt_face)
                (getCachedView(R.id.send_face_text) as IconFontTextView).setTextColor(getAppContext()?.resources?.getColor(R.color.bang_color8)!!)
            }
        }

        (getCachedView(R.id.lt_send_topic_root_layout) as SoftKeyboardListennerRelativeLayout).setOnKeyBoardSwitchListener(object : SoftKeyboardListennerRelativeLayout.OnKeyBoardSwitchListener {
            override fun onShow(keyboardHeight: Int) {
                Log.d(simpleName, "keyboard onShow  keyboardHeight = $keyboardHeight , bottomStatus = $bottomStatus ")
            }

            // When the keyboard closes while it owns the bottom area, the footer is hidden too.
            // When the face panel owns the bottom area, the footer stays.
            override fun onHide() {
                Log.d(simpleName, "keyboard onHide bottomStatus = $bottomStatus")
                if (bottomStatus == statusKeyboard) {
                    (this@SendTopicActivity.getCachedView(R.id.send_topic_foot_layout) as LinearLayout).visibility = View.GONE
                }
            }
        })

        (getCachedView(R.id.lt_sendtioic_title) as DuiaBaseEditText).setFocusable(true)
        (getCachedView(R.id.lt_sendtioic_title) as DuiaBaseEditText).setFocusableInTouchMode(true)
        (getCachedView(R.id.lt_sendtioic_title) as DuiaBaseEditText).requestFocus()
        // The title gets focus first, and the window asks for the keyboard to be visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // The picture fragment is kept in selPicFragment so permission results with request code 1
        // can reach it.
        selPicFragment = SelPicFragment()
        supportFragmentManager.beginTransaction().add(R.id.lt_framelayout_pic, selPicFragment!!).commitAllowingStateLoss()

    }

    /**
     * The color argument is ignored: the bar is always white with dark status-bar text.
     */
    override fun initImmersionBar(color: Int) {
        super.initImmersionBar(Color.WHITE)
        val light = getImmersionBar()?.statusBarDarkFont(true)
        light?.init()
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_sendtopic
    }

    /**
     * Clicks are handled by the listeners set in initData and initView.
     */
    override fun click(view: View) {
    }

    /**
     * Intent keys and topic type values. submitTopic and initView match on the four JOIN_TYPE
     * values.
     */
    companion object {
        const val SEND_TOPIC_ACTIVITY_TYPE = "type"
        const val REPLY_TOPIC_IS_SPECIAL = "isSpecialTopic"

        const val  SEND_TOPIC_ACTIVITY_IS_KSJ_QA_STATE = "is_kjs_qa_state"
        const val  SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL = 1
        const val  SEND_TOPIC_ACTIVITY_JOIN_TYPE_QIU_ZHU = 2
        const val  SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY = 3
        const val  SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_LIAO_REPLAY = 4

        const val  SEND_TOPIC_ACTIVITY_EVERY_DAY_REQUEST_CODE_DEFAULT = 0
        const val  SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT = 0
        const val  SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO = "everyDayPTiNo"
        const val  SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID = "everyDayPTiId"
        const val  SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT = (-1L)

        const val  SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID = "willBeReplyTopicId"
        const val  SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT = (-1L)

        const val  SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID = "willBeReplyReplyId"
        const val  SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT = (-1L)


        /**
         * 启动发帖/回帖页面，requestCode 不为 0 且 context 为 Activity 时以 startActivityForResult 启动
         *
         * @param context
         * @param type
         * @param isSpecialTopic
         * @param requestCode
         * @param willBeReplyTopicId
         * @param willBeReplyReplyId
         * @param everyDayPTiNo
         * @param everyDayPTiId
         */
        fun start(context: Context, type: Int, isSpecialTopic: Boolean = false,
                  requestCode: Int = 0, willBeReplyTopicId: Long = -1,
                  willBeReplyReplyId: Long = -1, everyDayPTiNo: Int = 0,
                  everyDayPTiId: Long = -1) {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity. A result
            // is requested only when requestCode is not 0 and context is an Activity. Example:
            // start(applicationContext, 3, requestCode = 5) sets the new-task flag and calls plain
            // startActivity, so no result comes back.
            val it1 = Intent(context, SendTopicActivity::class.java)
            val hasActivity = context is Activity
            if (!hasActivity) {
                it1.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            it1.putExtra(SEND_TOPIC_ACTIVITY_TYPE, type)
            it1.putExtra(REPLY_TOPIC_IS_SPECIAL, isSpecialTopic)

            it1.putExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID, willBeReplyTopicId)
            it1.putExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID, willBeReplyReplyId)

            it1.putExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO, everyDayPTiNo)
            it1.putExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID, everyDayPTiId)


            if (requestCode == 0) {
                context.startActivity(it1)
            } else if (hasActivity) {
                (context as Activity).startActivityForResult(it1, requestCode)
            } else {
                context.startActivity(it1)
            }
        }
    }

    /**
     * Hands every permission result to SendTopicPermissionResults along with this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        SendTopicPermissionResults.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }
}
