/*
 * Runs a reply composer for a forum topic or reply: the target ids and options come from intent
 * extras, and the reply is sent through a ReplySendTask with its text, any recorded audio and any
 * selected pictures. A single bottom container holds audio, picture and emoji fragments, and
 * switchPanel shows one of them in place of the soft keyboard. Unsent text is kept as a draft in
 * ForumCache under topicId then replyId when the screen closes, and initData puts it back the next
 * time. EventBus events of type ErrorCodeHolder and SelectPic drive the shade overlay, the verify
 * overlay, input blocking and permission requests. Tapping outside the composer closes the screen.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.Manifest
import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evdanix.duiba.base_core.global.config.CustomerServiceHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.ShadeLayout
import com.evdanix.duiba.luntan.http.TopicApi
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.entity.VerifyNotify
import com.evdanix.duiba.luntan.sendtopic.view.FaceEdiText
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FacePageFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.SelPicFragment
import com.evdanix.duiba.luntan.topiclist.ui.fragment.SendFaceFragment
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mars.xlog.Log
import util.DensityUtil2
import ui.window.WindowUtils as KeyboardUtils2
import utils.NetworkUtils2
import utils.ToastUtils2
import app.support.ErrorCodeHolder
import app.support.ForumCache
import forumkeys.ForumIntentKeys
import config.AppInfo as ForumApp
import session.UserSession as ForumUser
import forum.view.TopicCatesView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import reply.ReplySendTask
import com.jakewharton.rxbinding2.view.RxView
import ui.window.ViewUtils
import ui.window.WindowUtils

class ReplyTopicActivity : SendPicAccFaceBaseActivity(), View.OnClickListener, TopicCatesView {
    private var emojiconsLayout: FrameLayout? = null
    private var audioIcon: ImageView? = null
    private var contentEditText: FaceEdiText? = null
    private var iconLayout: RelativeLayout? = null

    private var previousFragment: Fragment? = null
    private var currentFragment: Fragment? = null

    private var sendTask: ReplySendTask? = null
    private var audioTime: Long = 0
    private var audioPath: String? = null
    private var isSending: Boolean = false
    private var isSendSucceeded: Boolean = false


    private var topicType: Int = 1
    private var isSpecialTopic: Boolean = false
    private var topicId: Long = -1
    private var replyId: Long = -1
    private var everyDayPTiNo: Int = SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT
    private val layoutTransition = LayoutTransition()
    private var fragmentManager: FragmentManager = getSupportFragmentManager()
    private var emojiFragment: SendFaceFragment = SendFaceFragment()

    private var audioFragment: AudioFragment = AudioFragment()

    private var selPicFragment: SelPicFragment = SelPicFragment()

    private var selectPic: SelectPic = SelectPic(ArrayList<String>())
    private var everyDayPTiId = SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT

    /**
     * Builds a new list of File objects from the selected picture paths each time it is read, so
     * it always reflects the latest selection received in receiveEvent.
     */
    private val picFiles: ArrayList<File>
        get() {
            val files = ArrayList<File>()
            files.clear()
            for (i in selectPic.list.indices) {
                files.add(File(selectPic.list[i]))
            }
            return files
        }

    override fun isTouchHideKeyboardEnabled(): Boolean {
        return false
    }

    /**
     * Closes the bottom panel only if it is on screen. With showSoftInput true, the bottom area is
     * first sized to screen height minus content height so the layout keeps its height while the
     * keyboard comes up, and it collapses 2000 ms later. Otherwise it collapses at once.
     */
    private fun hideEmojiLayout(showSoftInput: Boolean) {
        if (emojiconsLayout!!.isShown) {
            if (showSoftInput) {
                val lp = iconLayout!!.layoutParams as LinearLayout.LayoutParams
                lp.height = WindowUtils.getScreenHeight(this) - WindowUtils.getContentHeight(this)
                lp.weight = 1f
                emojiconsLayout!!.visibility = View.GONE
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                WindowUtils.showKeyboard(contentEditText)
                contentEditText!!.postDelayed({ collapseBottom() }, 2000)
            } else {
                emojiconsLayout!!.visibility = View.GONE
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                collapseBottom()
            }
        }
    }

    /**
     * The weight of 1 stays set, so the fixed height works together with the weighted space in the
     * parent LinearLayout.
     */
    private fun setBottomHeight(height: Int) {
        val lp = iconLayout!!.layoutParams as LinearLayout.LayoutParams
        lp.height = height
        lp.weight = 1f
    }

    /**
     * Shows the panel for the clicked icon (one is audio, two is pictures, three is emoji) and
     * hides the one shown before it. The three fragments must already have been added by initView,
     * because this only calls hide and show. Any other id leaves currentFragment unchanged, so the
     * same fragment is shown again.
     */
    private fun switchPanel(showSoftInput: Boolean, position: Int) {
        val transaction = fragmentManager.beginTransaction()
        previousFragment = currentFragment
        when (position) {
            R.id.one -> {
                currentFragment = audioFragment
                // The callback is set again each time the audio panel opens. When a recording
                // stops it stores the path and length used by sendReply and switches the audio
                // icon to its dotted state.
                audioFragment.callback = (object : AudioFragment.RecordCallback {
                    override fun onCountdown(seconds: String) {
                        var rl = getCachedView(R.id.text_audio_time_above_relative) as RelativeLayout
                        rl.visibility = View.VISIBLE
                        var textview = getCachedView(R.id.text_audio_time_above) as TextView
                        textview.setText(seconds)
                    }

                    override fun onRecordStopped(path: String?, audioTimePath: Long) {
                        var rl = getCachedView(R.id.text_audio_time_above_relative) as RelativeLayout
                        rl.visibility = View.GONE
                        setAudioPath(path)
                        setAudioTime(audioTimePath)
                        updateAudioIcon()
                    }
                })
            }
            R.id.two -> {
                currentFragment = selPicFragment
                EventBus.getDefault().post(ErrorCodeHolder(ErrorCodeHolder.defaultCode))
            }
            R.id.three -> {
                currentFragment = emojiFragment
                EventBus.getDefault().post(ErrorCodeHolder(ErrorCodeHolder.defaultCode))
            }
            else -> {
            }
        }
        // If the same icon is tapped twice, previous and current are the same fragment, so it is
        // hidden and shown again in one transaction and stays visible.
        if (previousFragment != null) transaction.hide(previousFragment as Fragment)
        transaction.show(currentFragment as Fragment)
        transaction.commit()

        layoutTransition.setDuration(0)
        WindowUtils.getKeyboardHeight(this)
        WindowUtils.hideKeyboard(contentEditText)
        // The panel takes a fixed 205 dp height, and the window is set so the keyboard stays
        // hidden while the panel is open.
        emojiconsLayout!!.layoutParams.height = DensityUtil2.dp2px(applicationContext, 205f)
        emojiconsLayout!!.visibility = View.VISIBLE
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        setBottomHeight(WindowUtils.getContentHeight(this))
    }

    /**
     * Only request code 1 is passed on to the picture fragment. Any other code is ignored here
     * after the base class handles it.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> selPicFragment.onPermissionResult(requestCode, grantResults)
            else -> {
            }
        }
    }


    /**
     * Rewrites emoji tag text for sending in two passes. Example: "hi lt_emoji_12 x" becomes "hi
     * [#lt_emoji_12#] x" in the first pass, and then every "lt_" is removed, giving "hi
     * [#emoji_12#] x". The second pass also removes any "lt_" the user typed outside a tag.
     * Because the pattern takes at most three digits, "lt_emoji_1234" becomes "[#emoji_123#]4".
     */
    fun convertFaceTags(needReplaceStr: String): String {
        var needReplaceStr = needReplaceStr
        val str = StringBuffer(needReplaceStr)

        if (!TextUtils.isEmpty(needReplaceStr)) {
            val pFace = Pattern.compile("lt_emoji_[0-9]{1,3}")
            // Match on a snapshot so the offsets stay valid while the buffer is edited
            val m = pFace.matcher(str.toString())
            // offset is the total growth of the buffer so far. Each wrap adds 4 characters ("[#"
            // and "#]"), so later match positions from the snapshot are shifted by it.
            var offset = 0
            while (m.find()) {
                val tag = str.substring(m.start() + offset, m.end() + offset)
                val replaceStr = "[#$tag#]"
                str.replace(m.start() + offset, m.end() + offset, replaceStr)
                offset += replaceStr.length - tag.length
            }
        }

        if (!TextUtils.isEmpty(str)) {
            val pFace = Pattern.compile("lt_")
            val m = pFace.matcher(str.toString())
            var offset = 0
            while (m.find()) {
                val tag = str.substring(m.start() + offset, m.end() + offset)
                // substring(3) of the three-letter match is empty, so each hit is deleted and
                // offset goes down by 3 per hit.
                val replaceStr = tag.substring(3).toString()
                str.replace(m.start() + offset, m.end() + offset, replaceStr)
                offset += replaceStr.length - tag.length
            }
        }
        needReplaceStr = str.toString()
        return needReplaceStr
    }

    private var isVerifyBlocking = false
    /**
     * While verify blocking is on, or while the verify layout is visible, touches pass through
     * untouched. Otherwise a press that lands outside both the composer block and the bottom panel
     * hides the keyboard and closes the screen. The event is still dispatched in every case.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (isVerifyBlocking) {
            return super.dispatchTouchEvent(ev)
        }
        var layout = getCachedView(R.id.lt_framelayout_verify) as LinearLayout
        when {
            layout.visibility == View.VISIBLE -> {
                return super.dispatchTouchEvent(ev)
            }
            !ViewUtils.isPointInView(getCachedView(R.id.lt_linearlayout) as ShadeLayout?, ev.x.toInt(), ev.y.toInt()) && !ViewUtils.isPointInView(getCachedView(R.id.emojicons_layout) as FrameLayout?, ev.x.toInt(), ev.y.toInt()) -> {
                // Only ACTION_DOWN closes the screen, so the later move and up events of the same
                // gesture don't call finish again.
                if (ev.action == MotionEvent.ACTION_DOWN) {
                    if (WindowUtils.isKeyboardShowing(this@ReplyTopicActivity)) {
                        WindowUtils.hideKeyboard(contentEditText)
                    }
                    finish()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The extras are read before super.onCreate, so the fields are already set when the base
     * class's creation steps run. Missing ids fall back to -1, and the type falls back to 1.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        topicType = intent.getIntExtra(SEND_TOPIC_ACTIVITY_TYPE, 1)
        isSpecialTopic = intent.getBooleanExtra(REPLY_TOPIC_IS_SPECIAL, false)
        intent.getIntExtra(ForumIntentKeys.contentNumLimitKey(), 800)
        topicId = intent.getLongExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID, SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT)
        replyId = intent.getLongExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID, SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT)
        everyDayPTiNo = intent.getIntExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO, SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT)
        everyDayPTiId = intent.getLongExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID, SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT)
        // The field is a non-null String, so a missing extra falls back to empty. start always puts
        // it.
        replyUserName = intent.getStringExtra(SEND_TOPIC_ACTIVITY_EVERY_USERNAME) ?: ""
        when (topicType) {
            SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL -> {
            }
            SEND_TOPIC_ACTIVITY_JOIN_TYPE_QIU_ZHU -> {
            }
            SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY -> {
            }
            else -> {
            }
        }
        super.onCreate(savedInstanceState)
        // Opens the keyboard on the editor 500 ms after creation, on the main thread, once the
        // layout has had time to attach.
        Observable.just(1)
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                KeyboardUtils2.showKeyboard(contentEditText)
            }
    }

    /**
     * Priority 100 puts this handler ahead of lower-priority subscribers. Codes 1 and 2 hide or
     * show the shade over the composer and toggle its text alpha. Codes 3 and 4 turn input
     * blocking on and off. Other codes are ignored.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ErrorCodeHolder) {
        when (event.code) {
            1 -> {
                var shadeFl = getCachedView(R.id.shade_fl) as FrameLayout
                shadeFl.visibility = View.GONE
                (getCachedView(R.id.lt_linearlayout) as ShadeLayout?)?.let {
                    it.setTextColorAlpha(false)
                }

            }
            // The shade is sized to the composer's current height so it covers that block exactly.
            2 -> {
                (getCachedView(R.id.shade_fl) as FrameLayout).layoutParams.height = (getCachedView(R.id.lt_linearlayout) as ShadeLayout).height
                (getCachedView(R.id.shade_fl) as FrameLayout).visibility = View.VISIBLE
                (getCachedView(R.id.lt_linearlayout) as ShadeLayout?)?.let {
                    it.setTextColorAlpha(true)
                }


            }
            3 -> {
                isVerifyBlocking = true
            }
            4 -> {
                isVerifyBlocking = false
            }
        }
    }


    /**
     * While blocking is on, Back is consumed without calling super, so the screen can't be left
     * until code 4 arrives.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && isVerifyBlocking) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onShowLoading() {
        showProgressDialog("\u6b63\u5728\u63d0\u4ea4...")
    }

    override fun onHideLoading() {
        dismissProgressDialog()
    }

    /**
     * Wires the three panel icons, the editor and the bottom area to onClick, and attaches the
     * send button and the optional customer service icon.
     */
    override fun initView() {
        audioIcon = findViewById(R.id.one)
        audioIcon!!.setOnClickListener(this)
        // throttleFirst lets through the first click and drops any others within the next 1000 ms,
        // so a double tap sends once. sendReply also guards with isSending.
        RxView.clicks(getCachedView(R.id.lt_replytopic_push_view) as TextView).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(o: Any) {
                    sendReply()
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            }
                                                                                                                                        )
        findViewById<View>(R.id.two).setOnClickListener(this)
        findViewById<View>(R.id.three).setOnClickListener(this)
        val customerServiceIv = findViewById<View>(R.id.reply_topic_open_customer_service_iv)
        // The customer service icon is hidden when the feature is off, or when it depends on VIP
        // status and the user is a VIP. In those cases it gets no click listener.
        if (!CustomerServiceHelper.IS_NEAD_CUSTOMER_SERVICE) {
            customerServiceIv.setVisibility(View.INVISIBLE)
        } else {
            if (!CustomerServiceHelper.IS_DIFF_VIP) {
                customerServiceIv.setVisibility(View.VISIBLE)
                customerServiceIv.setOnClickListener(this)
            } else {
                if (UserHelper.USER_IS_SKUVIP) {
                    customerServiceIv.setVisibility(View.INVISIBLE)
                } else {
                    customerServiceIv.setVisibility(View.VISIBLE)
                    customerServiceIv.setOnClickListener(this)
                }
            }
        }
        val emojicons_layout = R.id.emojicons_layout
        emojiconsLayout = findViewById(emojicons_layout)
        findViewById<RelativeLayout>(R.id.bottom)
        contentEditText = findViewById(R.id.content_et)
        contentEditText!!.setOnClickListener(this)
        iconLayout = findViewById(R.id.icon_ll)
        iconLayout!!.setOnClickListener(this)

        // All three panels share the emoji container and start hidden. commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        val transaction = fragmentManager.beginTransaction()
        transaction.add(emojicons_layout.toInt(), audioFragment)
        transaction.add(emojicons_layout.toInt(), selPicFragment)
        transaction.add(emojicons_layout.toInt(), emojiFragment)
        transaction.hide(audioFragment)
        transaction.hide(selPicFragment)
        transaction.hide(emojiFragment)
        transaction.commitAllowingStateLoss()
    }

    /**
     * Clears isSending so the user can try again. The typed text stays in the editor.
     */
    override fun showError() {
        isSending = false
        Log.e(getSimpleName2(), "FailSendTopic \u56de\u590d\u5931\u8d25")
    }

    /**
     * Runs after a successful send. isSendSucceeded is set before finish so the draft is dropped
     * instead of saved again, and the result code lets the caller refresh its data.
     */
    override fun showEmpty() {
        isSendSucceeded = true
        WindowUtils.hideKeyboard(contentEditText)
        ToastUtils2.showShortText(getAppContext(), getString(R.string.lt_reply_topic_succeed))

        ForumCache.instance
        ForumCache.cache[topicId]?.remove(replyId)

        setResult(TopicDetailActivity.replyResultCode)
        finish()
    }

    /**
     * Checks run in order: empty text, fewer than 2 characters after trimming (for example "a "
     * trims to "a", length 1), no network, then a send already running. Each failure except the
     * last shows a toast.
     */
    fun sendReply() {
        val content = contentEditText?.text?.toString()?.trim()
        when {
            TextUtils.isEmpty(content) -> {
                ToastUtils2.showShort(applicationContext, R.string.lt_topic_content_num_null)
                return
            }
            (content?.length ?: 0) < 2 -> {
                ToastUtils2.showShort(applicationContext, R.string.lt_topic_reply_content_num)
                return
            }
            !NetworkUtils2.isNetworkAvailable(applicationContext) -> {
                ToastUtils2.showShortText(applicationContext, applicationContext.getString(R.string.duia_base_no_net))
                return
            }
            isSending -> return
        }
        // isSending is cleared only by showError. After a success the screen finishes instead.
        isSending = true
        val replaceContent = convertFaceTags(content ?: "")
        val files = picFiles
        // A new task is built for each send. The activity is passed as both context and view so
        // the task can call back into onShowLoading, showError and showEmpty.
        sendTask = ReplySendTask(this, this)
        sendTask!!.send(
            isSpecialTopic,
            ForumUser.getUserId(),
            topicId,
            ForumApp.getAppType(),
            replyId,
            replaceContent,
            TopicApi.getInstance(),
            everyDayPTiNo,
            everyDayPTiId,
            audioTime,
            files,
            audioPath,
            this
                     )
    }

    /**
     * Unless the send succeeded, the raw editor text is stored as the draft. This happens only if
     * ForumCache already holds a map for topicId, because no map is created here. Tapping outside
     * the composer, pressing Back and the customer service path all pass through here.
     */
    override fun finish() {
        super.finish()
        if (!isSendSucceeded) {
            ForumCache.instance
            var map = ForumCache.cache[topicId]
            map?.put(replyId, contentEditText?.text?.toString() ?: "")
        }
        overridePendingTransition(0, R.anim.abc_fade_out)
    }

    private var replyUserName: String = ""

    /**
     * The 840-character limit applies to typing and pasting. The send button's colour follows the
     * same two-character trimmed threshold that sendReply enforces.
     */
    override fun initData() {
        if (!TextUtils.isEmpty(replyUserName)) {
            contentEditText?.hint = "\u56de\u590d@$replyUserName"
        }
        val maxCount = 840
        val filters = arrayOfNulls<InputFilter>(1)
        filters[0] = InputFilter.LengthFilter(maxCount)
        contentEditText?.filters = filters
        contentEditText?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    if (s.trim().length >= 2) {
                        (getCachedView(R.id.lt_replytopic_push_view) as TextView).setTextColor(resources.getColor(R.color.bang_color1))
                    } else {
                        (getCachedView(R.id.lt_replytopic_push_view) as TextView).setTextColor(resources.getColor(R.color.bang_color2))
                    }
                }
            }
                                              )

        contentEditText?.onFocusChangeListener = ReplyTopicFocusListener()

        // Restores the draft for this topic and reply, converting emoji tag text back to images,
        // and puts the cursor at the length of the saved string.
        ForumCache.instance
        val map = ForumCache.cache[topicId]
        if (map != null) {
            val content = map[replyId]
            if (!TextUtils.isEmpty(content)) {
                contentEditText!!.setText(FaceEdiText.buildEmojiText(this, content.toString()))
                contentEditText!!.setSelection(content!!.length)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_reply
    }

    /**
     * The requested ratio is ignored and -1 is always passed to the base class.
     */
    override fun initImmersionBar(screenRatio: Int) {
        super.initImmersionBar(-1)
    }


    /**
     * Tapping the editor closes any open panel and brings the keyboard back. The customer service
     * action needs network, sends a broadcast limited to this app's own package, and then closes
     * the screen, which saves the draft.
     */
    override fun onClick(v: View) {
        when (v.id) {
            (R.id.one), (R.id.two), (R.id.three) -> switchPanel(WindowUtils.isKeyboardShowing(this), v.id)
            (R.id.content_et) -> {
                hideEmojiLayout(true)
                EventBus.getDefault().post(ErrorCodeHolder(ErrorCodeHolder.defaultCode))
            }
            (R.id.reply_topic_open_customer_service_iv) -> {
                if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
                    ToastUtils2.showShort(applicationContext, R.string.net_error)
                    return
                }
                val _intent = Intent()
                _intent.action = packageName + ".topicreply.open.xiaoneng"
                _intent.setPackage(packageName.toString())
                sendBroadcast(_intent)
                finish()
            }
            else -> {
            }
        }
    }

    /**
     * The dotted icon marks an attached recording. It goes by audioPath being non-empty, not by
     * audioTime.
     */
    fun updateAudioIcon() {
        if (TextUtils.isEmpty(audioPath)) {
            (getCachedView(R.id.one) as ImageView).setImageResource(R.drawable.lt_pl_yy)
        } else {
            (getCachedView(R.id.one) as ImageView).setImageResource(R.drawable.lt_pl_yy_dot)
        }
    }

    /**
     * The dotted icon marks at least one selected picture.
     */
    fun updatePicIcon() {
        if ((selectPic.list?.size ?: 0) == 0) {
            (getCachedView(R.id.two) as ImageView).setImageResource(R.drawable.lt_pl_tp)
        } else {
            (getCachedView(R.id.two) as ImageView).setImageResource(R.drawable.lt_pl_tp_dot)
        }
    }

    fun setAudioTime(time: Long) {
        audioTime = time
    }

    fun setAudioPath(path: String?) {
        audioPath = path
    }

    /**
     * A height of 0 with weight 1 makes the bottom area take whatever space the parent
     * LinearLayout has left.
     */
    fun collapseBottom() {
        val lp = iconLayout!!.layoutParams as LinearLayout.LayoutParams
        lp.height = 0
        val lp1 = iconLayout!!.layoutParams as LinearLayout.LayoutParams
        lp1.weight = 1f
    }

    /**
     * Inserts the chosen emoji span at the cursor, so any text after the cursor moves to the
     * right.
     */
    override fun getTopicListPresenter(): FacePageFragment.FaceSelectListener {
        return object : FacePageFragment.FaceSelectListener {
            override fun onFaceSelected(faceSpannableString: SpannableString) {
                val selectionStart = contentEditText!!.selectionStart
                contentEditText!!.text.insert(selectionStart, faceSpannableString)
            }
        }
    }

    override fun showTopicCates(cate: List<TopicCates>) {
        TODO("not implemented")
    }

    /**
     * Dispatches on showVerify. 0 stores the new picture selection. 1 shows the verify overlay and
     * posts VerifyNotify code 1. 3 hides the overlay and the keyboard. 7 and 8 ask for the
     * microphone or camera permission. Any other value, including the 9 and 10 posted here, is
     * ignored, so the posts don't loop back into this handler.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    fun receiveEvent(eventBean: SelectPic) {
        if (eventBean.showVerify == 0) {
            selectPic = eventBean
            updatePicIcon()
        } else if (eventBean.showVerify == 1) {
            var view = getCachedView(R.id.lt_framelayout_verify) as LinearLayout
            view.visibility = View.VISIBLE
            var vcn = VerifyNotify()
            vcn.code = 1
            EventBus.getDefault().post(vcn)
        } else if (eventBean.showVerify == 3) {
            var view = getCachedView(R.id.lt_framelayout_verify) as LinearLayout
            view.visibility = View.GONE
            if (WindowUtils.isKeyboardShowing(this)) {
                WindowUtils.hideKeyboard(contentEditText)
            }
        }else if(eventBean.showVerify == 7){
            // On a grant, an empty SelectPic with showVerify 9 is posted for other subscribers. On
            // a denial, a toast is shown. The camera branch below does the same with 10.
            RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe { aBoolean ->
                if (aBoolean) {
                    var s=SelectPic(ArrayList<String>())
                    s.showVerify=9
                    EventBus.getDefault().post(s)
                } else {
                    ToastUtils2.showShortText(applicationContext,"\u83b7\u53d6\u5f55\u97f3\u6743\u9650\u5931\u8d25\uff0c\u60a8\u5c06\u65e0\u6cd5\u5f55\u97f3\uff0c\u5feb\u53bb\u8bbe\u7f6e->\u6743\u9650\u7ba1\u7406\u53bb\u6253\u5f00\u5427")
                }
            }
        }else if(eventBean.showVerify == 8){
            RxPermissions(this).request(Manifest.permission.CAMERA).subscribe { aBoolean ->
                if (aBoolean) {
                    var s=SelectPic(ArrayList<String>())
                    s.showVerify=10
                    EventBus.getDefault().post(s)
                } else {
                    ToastUtils2.showShortText(applicationContext,"\u83b7\u53d6\u76f8\u673a\u6743\u9650\u5931\u8d25\uff0c\u60a8\u5c06\u65e0\u6cd5\u8fdb\u884c\u62cd\u7167\uff0c\u5feb\u53bb\u8bbe\u7f6e->\u6743\u9650\u7ba1\u7406\u53bb\u6253\u5f00\u5427")
                }
            }
        }
    }

    override fun hideLoading() {
        TODO("not implemented")
    }
    /**
     * Holds views looked up by id for the life of the activity.
     */
    private val viewCache: HashMap<Int, View?> = HashMap()


    override fun click(view: View) {

    }


    /**
     * Returns the cached view when there is one. A lookup that finds nothing stores null, which
     * reads back as a miss, so the next call searches again.
     */
    override fun getCachedView(id:Int): View? {
        viewCache.get(id)?.let {
            return it
        }?: kotlin.run {
            var view: View? = findViewById(id)
            viewCache.put(id, view)
            return view
        }
    }

    /**
     * Attached to the editor in initData, but it does nothing on focus change.
     */
    private class ReplyTopicFocusListener : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
        }
    }


    /**
     * The string constants are the intent extra keys read in onCreate. Topic and reply ids default
     * to -1 when not given.
     */
    companion object {
        const val SEND_TOPIC_ACTIVITY_TYPE = "type"
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_GENERAL = 1
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_QIU_ZHU = 2
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_REPLAY = 3
        const val SEND_TOPIC_ACTIVITY_JOIN_TYPE_TOPIC_LIAO_REPLAY = 4
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID = "willBeReplyTopicId"
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID_DEFAULT: Long = -1
        const val SEND_TOPIC_ACTIVITY_EVERY_USERNAME = "replyUserName"

        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID = "willBeReplyReplyId"
        const val SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID_DEFAULT: Long = -1

        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_REQUEST_CODE_DEFAULT = 0
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO = "everyDayPTiNo"
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID = "everyDayPTiId"
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT = 0
        const val SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT: Long = -1
        const val REPLY_TOPIC_IS_SPECIAL = "isSpecialTopic"
        /**
         * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK. A request code of 0
         * always uses startActivity. A non-zero code uses startActivityForResult only when the
         * context is an Activity, so a non-Activity caller never gets the reply result code.
         */
        fun start(context: Context, type: Int, isSpecialTopic: Boolean = false, requestCode: Int = 0, topicId: Long = -1, replyId: Long = -1, everyDayPTiNo: Int = 0, everyDayPTiId: Long = -1, replyUserName: String = "") {
            val intent = Intent(context, ReplyTopicActivity::class.java)
            val isActivity = context is Activity
            if (!isActivity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(SEND_TOPIC_ACTIVITY_TYPE, type)
            intent.putExtra(REPLY_TOPIC_IS_SPECIAL, isSpecialTopic)
            intent.putExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_TOPIC_ID, topicId)
            intent.putExtra(SEND_TOPIC_ACTIVITY_WELL_BE_REPLY_REPLY_ID, replyId)

            intent.putExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO, everyDayPTiNo)
            intent.putExtra(SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID, everyDayPTiId)
            intent.putExtra(SEND_TOPIC_ACTIVITY_EVERY_USERNAME, replyUserName)
            if (requestCode == SEND_TOPIC_ACTIVITY_EVERY_DAY_REQUEST_CODE_DEFAULT) {

                context.startActivity(intent)
            } else {
                if (isActivity) {
                    (context as Activity).startActivityForResult(intent, requestCode)
                } else {
                    context.startActivity(intent)
                }
            }
        }

        /**
         * Same as start, with the daily problem number and id set to their defaults.
         */
        fun startSimple(context: Context, type: Int, isSpecialTopic: Boolean, requestCode: Int, topicId: Long, replyId: Long, replyUserName: String = "") {
            ReplyTopicActivity.start(context, type, isSpecialTopic, requestCode, topicId, replyId, SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_NO_DEFAULT, SEND_TOPIC_ACTIVITY_EVERY_DAY_P_TI_ID_DEFAULT, replyUserName)
        }
    }
}
