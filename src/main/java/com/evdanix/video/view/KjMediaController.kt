/*
 * Inflates a player control overlay into this FrameLayout and implements IMediaController, so a
 * host can drive it through a MediaController.MediaPlayerControl and an IjkMediaPlayerController.
 * Debounced taps and touch gestures lead into the call* methods, which act on the player, change
 * the MotionLayout transition or the state page, and report to the ControllerDelegate. The host
 * answers through switchDefinition, switchSectionId, showShareScreenShot and the orientation
 * setters. show and hide share the mIsShowing flag and post the fade-out and progress runnables on
 * this view's message queue. The controller_ views are found inside the layout that setAnchorView
 * inflates, so setAnchorView has to run before any method that touches them.
 */
package com.evdanix.video.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.media.AudioManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MediaController

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.evdanix.video.R
import com.evdanix.video.adapter.VideoControllerCourseAdapter
import com.evdanix.video.adapter.VideoControllerDefinitionAdapter
import com.evdanix.video.adapter.VideoControllerShareAdapter
import com.evdanix.video.adapter.VideoControllerSpeedAdapter
import com.evdanix.video.base.BaseRecyclerAdapter
import com.evdanix.video.bean.KjMediaControllerBean
import com.evdanix.video.bean.KjMediaControllerSectionBean
import com.evdanix.video.bean.NewCourseVideo
import com.evdanix.video.ijk.IMediaController
import com.evdanix.video.ijk.IjkMediaPlayerController
import com.evdanix.video.utils.HandleTouchEvent
import com.evdanix.video.utils.NetworkUtils
import com.evdanix.video.utils.TimeUtil
import com.evdanix.video.utils.isNotVip
import com.evdanix.video.utils.isSVIP
import com.evdanix.video.view.KjControllerStatePage.ControllerState

import kotlinx.android.synthetic.main.video_layout_video_controller.view.*

import session.UserSession

import com.torvofen.app.util.LogUtils

class KjMediaController @JvmOverloads constructor(
        context: Context,
        controllerDelegate: ControllerDelegate,
        attrs: AttributeSet? = null) : FrameLayout(context, attrs), IMediaController {
    internal val TAG = "KjMediaController"

    /**  视图回调 */
    internal lateinit var mControllerDelegate: ControllerDelegate

    /**  手势控制相关   */
    internal var tempVolume = 0
    internal var tempPositionP: Float = 0f
    internal var tempBrightness = 0

    /**
     * While true, setProgress returns 0 without touching the seek bar or the time labels, so the
     * periodic refresh does not undo a drag in progress.
     */
    internal var mDragging = false

    /**
     * Built lazily on the first touch; by then gestureDetectorListener, which is declared further
     * down, has already been initialised.
     */
    private val gestureDetector: GestureDetector by lazy {
        GestureDetector(
                context, gestureDetectorListener)
    }
    private val handleTouchEvent by lazy { HandleTouchEvent(context) }

    /**
     * The same instance is added to the new anchor and removed from the old one in setAnchorView,
     * so removal can find it; its body does nothing.
     */
    private val mLayoutChangeListener: View.OnLayoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> }
    private var mContext: Context? = null
    private var mAnchor: View? = null
    /**
     * Starts as this view, so the `mRoot ?: return` guards pass even before setAnchorView replaces
     * it with the inflated layout.
     */
    private var mRoot: View? = this
    internal var mPlayer: MediaController.MediaPlayerControl? = null
    /**
     * Auto-hide delay in ms used by show(); the orientation setters switch it between 3000
     * (portrait) and 5000 (landscape).
     */
    internal var sDefaultTimeout = ControllerShowTimePortrait
    internal var mIsShowing = false
    internal var mIsFullScreen = false
    /**
     * While true, callBack ignores presses; callLockOrUnLock toggles it and isLockScreen reports
     * it.
     */
    internal var mIsLockScreen = false
    /**
     * Set by callVoice; while true, startCheck, unlocking and both orientation setters pick the
     * voice state or the voice transitions.
     */
    internal var mIsVoiceState = false

    internal var isShowControllerRightList = false

    private val mOnSeekBarChangeListener = SeekBarChangeListener(this)

    internal var mIjkMediaPlayerController: IjkMediaPlayerController? = null

    private var mCurrentSectionId: Long = 0

    private var mKjMediaControllerSectionBeans: List<KjMediaControllerSectionBean>? = null

    /**
     * Armed by startCheck when playback resumes from a position taken from the network;
     * showSetProgressToast uses it once and then clears it.
     */
    private var mShowSetProgressToast: Boolean = false

    /**
     * Path of the last screenshot from showShareScreenShot; while it is empty, callShareScreenShot
     * does nothing.
     */
    private var mSharePicPath: String = ""

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { view, motionEvent ->
        handleTouchEvent.handleEvent(view, motionEvent)
        gestureDetector.onTouchEvent(motionEvent)
    }
    internal val gestureDetectorListener = GestureDetectorListener(this)
    internal val audioManager: AudioManager by lazy {
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    /**
     * Upper bound of the STREAM_MUSIC volume, read once on first use.
     */
    internal val maxVolume: Int by lazy { audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) }
    internal val gestureEvent = GestureEvent(this)

    /**
     * How long, in ms, the controller stays visible after a screenshot is requested.
     */
    private val sScreenShotShowTime: Long = 6000

    /**
     * Runs after the property initialisers above it, in the order they appear, so the delegate and
     * context are stored before mFadeOut and the later properties are created.
     */
    init {
        mControllerDelegate = controllerDelegate
        mContext = context
    }

    /**
     * A single instance, so show can cancel the pending hide with removeCallbacks before it
     * schedules a new one.
     */
    private val mFadeOut = Runnable { hide() }
    /**
     * Posted by show to refresh the progress and removed again in hide.
     */
    internal val mShowProgress = ShowProgressRunnable(this)

    companion object {
        const val ControllerShowTimeLand: Long = 5000
        const val ControllerShowTimePortrait: Long = 3000
    }

    private val controllerPageDelegate: ControllerPageDelegate = ControllerPageDelegate(this@KjMediaController)

    /**
     * Called from setAnchorView right after inflation. With a seek bar max of 1000, both progress
     * values are per-mille, and setProgress scales to that.
     */
    private fun initView() {
        controller_Right_list_recyclerview.layoutManager = LinearLayoutManager(context)
        controller_Right_list_recyclerview.setHasFixedSize(true)
        controller_state_page.setControllerPageDelegate(controllerPageDelegate)
        controller_bottom_bar_seek.max = 1000
        // Each button ignores repeat taps within 500 ms, so a double tap cannot fire its handler
        // twice.
        ClickUtils.applySingleDebouncing(controller_top_bar_back, 500L) { callBack() }
        ClickUtils.applySingleDebouncing(controller_top_bar_voice, 500L) { callVoice() }
        ClickUtils.applySingleDebouncing(controller_bottom_bar_definition, 500L) { callDefinition() }
        ClickUtils.applySingleDebouncing(controller_top_bar_speed, 500L) { callSpeedWindowInPortrait() }
        ClickUtils.applySingleDebouncing(controller_bottom_bar_speed, 500L) { callSpeedWindowInland() }
        ClickUtils.applySingleDebouncing(controller_bottom_bar_play_or_pause, 500L) { callPlayOrPause() }
        ClickUtils.applySingleDebouncing(controller_lock_or_unlock, 500L) { callLockOrUnLock() }
        ClickUtils.applySingleDebouncing(controller_bottom_bar_full_screen, 500L) { callFullScreen() }
        ClickUtils.applySingleDebouncing(controller_bottom_bar_kebiao, 500L) { callKebiaoList() }
        ClickUtils.applySingleDebouncing(controller_take_photo, 500L) { callTakeScreenPhoto() }
        ClickUtils.applySingleDebouncing(controller_share_screen_shot_container, 500L) { callShareScreenShot() }
        // Gestures are read only on controller_layout, through touchListener.
        controller_layout.setOnTouchListener(touchListener)
        controller_bottom_bar_seek.setOnSeekBarChangeListener(mOnSeekBarChangeListener)
    }

    //region  view控制
    internal fun callBack() {
        mRoot ?: return
        if (mIsLockScreen) return
        mControllerDelegate.callBack()
        hide()
    }

    /**
     * Needs SVIP, while the other paid features need only VIP. Background playback is requested
     * first, then a voice transition is chosen for the current orientation.
     */
    private fun callVoice() {
        mRoot ?: return
        if (isNotSvip2callToastVip()) return
        mControllerDelegate.callBackPlayGround(true)
        mIsVoiceState = true
        controller_state_page.changeState(ControllerState.voice)
        if (mIsFullScreen) {
            controller_motion_layout.setTransition(R.id.transition_land_voice_space)
        } else {
            controller_motion_layout.setTransition(R.id.transition_portrait_voice)

        }
        // hide is posted, so it runs after this click handler returns and after the new transition
        // has been set.
        post {
            hide()
        }
    }

    /**
     * The list opens with mCurrentDefinition marked. A pick goes only to the delegate;
     * mCurrentDefinition and the label change only when the host calls switchDefinition.
     */
    private fun callDefinition() {
        mRoot ?: return
        if (isNotVip2callToastVip()) return
        showRightController(VideoControllerDefinitionAdapter(context, mCurrentDefinition)) { adapter, position ->
            (adapter as VideoControllerDefinitionAdapter).run {
                resetCurrentPosition(position)
                mControllerDelegate.callSwitchDefinition(currentDefinition)
                showControllerRightList(false)
            }
        }
    }

    /**
     * In portrait, speed is chosen on the state page, not in the side list, so the bar is hidden
     * first.
     */
    private fun callSpeedWindowInPortrait() {
        if (isNotVip2callToastVip()) return
        hide()
        controller_state_page.changeState(ControllerState.speed)
    }

    /**
     * In landscape, a pick is applied at once through setCurrentSpeed and copied to the state
     * page, then the list slides away.
     */
    private fun callSpeedWindowInland() {
        mRoot ?: return
        if (isNotVip2callToastVip()) return
        showRightController(VideoControllerSpeedAdapter(context, mCurrentSpeed)) { adapter, position ->
            (adapter as VideoControllerSpeedAdapter).run {
                resetCurrentPosition(position)
                setCurrentSpeed(currentSpeed)
                controller_state_page.setSpeed(currentSpeed)
                showControllerRightList(false)
            }
        }
    }

    private var mCurrentSpeed: Float = 1.0f

    /**
     * Replaced by video.level in startCheck and by switchDefinition.
     */
    private var mCurrentDefinition: Int = 30

    /**
     * Pauses only when the player is playing and can pause; in every other case it calls start.
     * The posted block then refreshes the icon and restarts the auto-hide timer.
     */
    internal fun callPlayOrPause() {
        mRoot ?: return
        mPlayer?.run {
            if (isPlaying && canPause()) {
                pause()
                mControllerDelegate.toBePause(true)
            } else {
                start()
                mControllerDelegate.toBePause(false)
            }
        }
        post {
            updatePausePlay()
            show()
        }

    }

    /**
     * Flips the lock flag and the icon together. Locking selects the lock transition and hides the
     * bar. Unlocking restores the voice or normal landscape transition and shows the bar. The
     * delegate learns the new state last.
     */
    private fun callLockOrUnLock() {
        mRoot ?: return
        mIsLockScreen = if (mIsLockScreen) {
            switchDrawable(controller_lock_or_unlock, R.drawable.video_controller_unlock)
            false
        } else {
            switchDrawable(controller_lock_or_unlock, R.drawable.video_controller_lock)
            true
        }

        if (mIsLockScreen) {
            controller_motion_layout.setTransition(R.id.transition_land_lock_space)
            post { hide() }
        } else {
            if (mIsVoiceState) {
                controller_motion_layout.setTransition(R.id.transition_land_voice_space)
            } else {
                controller_motion_layout.setTransition(R.id.transition_land_space)
            }
            post { show() }
        }
        mControllerDelegate.callLockOrUnLock(mIsLockScreen)

    }

    private fun callFullScreen() {
        mRoot ?: return
        mControllerDelegate.callFullScreen()
        hide()
    }

    /**
     * Lists mKjMediaControllerSectionBeans with mCurrentSectionId marked. The pick goes to the
     * delegate; mCurrentSectionId and the title change only through switchSectionId.
     */
    private fun callKebiaoList() {
        mRoot ?: return
        if (isNotVip2callToastVip()) return
        showRightController(VideoControllerCourseAdapter(context, mCurrentSectionId, mKjMediaControllerSectionBeans)) { adapter, position ->
            (adapter as VideoControllerCourseAdapter).run {
                resetCurrentPosition(position)
                mControllerDelegate.callSwitchSectionId(currentSectionId)
                showControllerRightList(false)
            }
        }
    }

    /**
     * Keeps the bar up for sScreenShotShowTime, not the usual timeout, before asking the delegate
     * for the capture.
     */
    private fun callTakeScreenPhoto() {
        mRoot ?: return
        show(sScreenShotShowTime)
        mControllerDelegate.callTakeScreenPhoto()
    }

    /**
     * The list position of the chosen share item is passed on as the type. The delegate call is
     * posted so the list has begun to slide out first.
     */
    private fun callShareScreenShot() {
        if (!TextUtils.isEmpty(mSharePicPath)) {
            showRightController(VideoControllerShareAdapter(context)) { _, position ->
                showControllerRightList(false)
                post {
                    mControllerDelegate.callShareScreenPhoto(mSharePicPath, position)
                }
            }
        }
    }
    // endregion

    //region  view刷新逻辑
    internal fun setProgress(): Int {
        // A local copy of the mutable property, so the null check smart-casts for the rest of the
        // method.
        val mPlayer = mPlayer
        if (mPlayer == null || mDragging) {
            return 0
        }
        var position: Int = mPlayer.currentPosition
        val duration: Int = mPlayer.duration
        controller_bottom_bar_seek?.run {
            // With a duration of zero or less, the bar keeps its old values, but both time labels
            // are still written below.
            if (duration > 0) {
                progress = (position * 1000.0f / duration).toInt()
                val percent = mPlayer.bufferPercentage
                secondaryProgress = percent * 10
                LogUtils.log(TAG, "bufferPercentage : ${mPlayer.bufferPercentage}")
            }

        }

        controller_bottom_bar_current_time?.run {
            text = TimeUtil.stringTimeForMills(position)
        }

        controller_bottom_bar_total_time?.run {
            text = TimeUtil.stringTimeForMills(duration)
        }


        return position
    }

    internal fun toggleMediaControlsVisiblity() {
        if (isShowing()) {
            hide()
        } else {
            show()
        }
    }

    /**
     * While playing, the button shows the pause icon, otherwise the play icon. Nothing changes
     * when there is no player.
     */
    internal fun updatePausePlay() {
        mRoot ?: return
        controller_bottom_bar_play_or_pause ?: return
        mPlayer?.run {
            if (isPlaying) {
                switchDrawable(controller_bottom_bar_play_or_pause, R.drawable.video_controller_pause)
            } else {
                switchDrawable(controller_bottom_bar_play_or_pause, R.drawable.video_controller_play)
            }

        }

    }

    internal fun switchDrawable(imageView: ImageView, imageResId: Int) {
        imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, imageResId, null))
    }

    /**
     * Keeps the path for callShareScreenShot; hide clears the preview image and hides its
     * container again.
     */
    override fun showShareScreenShot(bitmap: Bitmap, picPath: String) {
        controller_share_screen_shot_container.visibility = View.VISIBLE
        controller_share_screen_shot.setImageBitmap(bitmap)
        mSharePicPath = picPath
    }

    /**
     * Sets the label on both speed buttons, for example "1.5x", or "倍速" at exactly 1x. It then
     * applies the speed to the ijk controller, if one is set, and reports it to the delegate.
     */
    internal fun setCurrentSpeed(speed: Float) {
        mCurrentSpeed = speed
        val speedStr = if (speed == 1f) {
            "倍速"
        } else {
            "${speed}x"
        }
        controller_top_bar_speed.text = speedStr
        controller_bottom_bar_speed.text = speedStr
        mIjkMediaPlayerController?.setSpeed(speed)
        mControllerDelegate.callSwitchSpeed(speed)
    }

    internal fun updateVolumeStatus(volume: Int) {
        if (volume == 0) {
            switchDrawable(controller_volume_icon, R.drawable.video_ssx_player_silence)
        } else {
            switchDrawable(controller_volume_icon, R.drawable.video_ssx_player_volume)
        }
    }

    /**
     * Both branches give a start of 0 and an end of minus the measured width. Showing animates
     * translationX from its current value to, for example, -300 for a 300 px list; hiding animates
     * it back to 0, over 300 ms.
     */
    internal fun showControllerRightList(isShow: Boolean) {
        isShowControllerRightList = isShow
        val startPosition: Float
        val endPosition: Float
        if (isShowControllerRightList) {
            startPosition = 0f
            endPosition = 0f + -controller_Right_list.measuredWidth.toFloat()
        } else {
            startPosition = 0f
            endPosition = 0f + -controller_Right_list.measuredWidth.toFloat()
        }
        ValueAnimator.ofFloat(controller_Right_list.translationX, if (isShow) endPosition else startPosition).apply {
            addUpdateListener {
                controller_Right_list.translationX = it.animatedValue as Float
            }
            duration = 300
            start()
        }

    }

    /**
     * The item click is wired before the adapter is attached. The bar is then hidden and the list
     * slid in on the next message-loop pass.
     */
    private fun <T, VH : RecyclerView.ViewHolder> showRightController(adapter: BaseRecyclerAdapter<T, VH>, itemClickFun: (BaseRecyclerAdapter<T, VH>, Int) -> Unit) {
        controller_Right_list_recyclerview.run {
            adapter.setOnItemClickListener { _, position ->
                itemClickFun(adapter, position)
            }
            this.adapter = adapter
        }
        post {
            hide()
            showControllerRightList(true)
        }
    }

    /**
     * Clears the bar and the elapsed-time label to zero and pauses the current video before
     * startCheck loads the next one.
     */
    private fun resetWhenSwitchVideo() {
        controller_bottom_bar_seek?.run { progress = 0 }
        controller_bottom_bar_current_time?.run {
            text = TimeUtil.stringTimeForMills(0)
        }
        pause()

    }

    /**
     * Unlike callPause, this neither notifies the delegate nor refreshes the play icon.
     */
    private fun pause() {
        mRoot ?: return
        mPlayer?.run { if (isPlaying && canPause()) pause() }
    }

    /**
     * Looks up the current section by id. Names longer than 20 characters are cut to 20 plus
     * "...": a 25-character name becomes 23 characters. The result is "" when the list is null or
     * has no match.
     */
    override fun getCurrentSectionName(): String {
        var sectionName = mKjMediaControllerSectionBeans?.find { it.sectionId == mCurrentSectionId }?.sectionName
        sectionName = if (sectionName != null) {
            StringBuilder().apply {
                if (sectionName.length > 20) {
                    append(sectionName.subSequence(0, 20))
                    append("...")
                } else {
                    append(sectionName)
                }
            }.toString()
        } else {
            ""
        }
        return sectionName
    }

    /**
     * Runs at most once per arming. The five alpha keyframes are spaced evenly over 3000 ms: fade
     * in over 0–750 ms, stay opaque until 2250 ms, fade out by 3000 ms.
     */
    private fun showSetProgressToast() {
        if (!mShowSetProgressToast) return
        mShowSetProgressToast = false
        ObjectAnimator.ofFloat(controller_progress_toast_fl, "alpha", 0f, 1f, 1f, 1f, 0f).apply {
            duration = 3000
            startDelay = 0
            start()
        }
    }

    override fun showLoading(show: Boolean) {
        controller_progress_bar_loading.visibility = if (show) View.VISIBLE else View.GONE
    }
    // endregion

    // region 启动检查
    /**
     * 控制器外部调用，开始检查  并且开始播放
     */
    override fun startCheck(video: NewCourseVideo?) {
        resetWhenSwitchVideo()
        if (video != null) {
            if (mIsVoiceState) {
                controller_state_page.changeState(ControllerState.voice)
            } else {
                controller_state_page.changeState(ControllerState.common)
            }
            var videoUrl = video.videoUrl
            if (videoUrl.isNullOrEmpty()) {
                controller_state_page.changeState(ControllerState.neterror)
                showLoading(false)
            } else {
                if (videoUrl.startsWith("http")) {
                    videoUrl = "ijkhttphook:$videoUrl"
                }
                mCurrentDefinition = video.level
                mControllerDelegate.callStartPlay(videoUrl, video.secondTime, video.speed)
                if (video.secondTime > 0 && video.secondTimeFromNet) {
                    mShowSetProgressToast = true
                }
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable(Utils.getApp())) {
                mControllerDelegate.callNetErrorToast()
                controller_state_page.changeState(ControllerState.neterror)
                showLoading(false)
            } else if (UserSession.getUserId() == 0) {
                controller_state_page.changeState(ControllerState.unlogin)
                showLoading(false)
            } else if (isNotVip()) {
                controller_state_page.changeState(ControllerState.unvip)
                showLoading(false)
            } else {
                controller_state_page.changeState(ControllerState.neterror)
                showLoading(false)
            }
        }
    }
    // endregion

    private fun isNotVip2callToastVip(): Boolean {
        when {
            isNotVip() -> {
                if (mIsFullScreen) {
                    callBack()
                }
                mControllerDelegate.callToastVip()
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Same flow as the VIP check, but it requires SVIP.
     */
    private fun isNotSvip2callToastVip(): Boolean {
        when {
            !isSVIP() -> {
                if (mIsFullScreen)  callBack()
                mControllerDelegate.callToastVip()
                return true
            }
            else -> {
                return false
            }
        }
    }


    //region 横竖屏变换
    override fun setOrientationLandSpace() {
        mIsFullScreen = true
        sDefaultTimeout = ControllerShowTimeLand
        if (mIsVoiceState) {
            controller_motion_layout.setTransition(R.id.transition_land_voice_space)
        } else {
            controller_motion_layout.setTransition(R.id.transition_land_space)
        }
        (controller_Right_list_recyclerview.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = SizeUtils.dp2px(52f)
            bottomMargin = SizeUtils.dp2px(52f)
            controller_Right_list_recyclerview.layoutParams = this
        }
        controller_state_page.setOrientationLandSpace()

        showControllerRightList(false)
        show()
    }

    /**
     * Portrait counterpart: 3000 ms timeout and 12 dp margins; it also closes the side list and
     * shows the bar.
     */
    override fun setOrientationPortrait() {
        mIsFullScreen = false
        sDefaultTimeout = ControllerShowTimePortrait
        if (mIsVoiceState) {
            controller_motion_layout.setTransition(R.id.transition_portrait_voice)
        } else {
            controller_motion_layout.setTransition(R.id.transition_portrait)
        }
        (controller_Right_list_recyclerview.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = SizeUtils.dp2px(12f)
            bottomMargin = SizeUtils.dp2px(12f)
            controller_Right_list_recyclerview.layoutParams = this
        }
        controller_state_page.setOrientationPortrait()
        showControllerRightList(false)
        show()
    }
    // endregion

    override fun switchDefinition(definition: Int) {
        mCurrentDefinition = definition
        controller_bottom_bar_definition.text = VideoControllerDefinitionAdapter.getLabelWithDefinition(definition)
        hide()
    }

    /**
     * Host confirmation of a section change. The name resolves only if setKjMediaControllerBean
     * has already supplied the section list; otherwise the title becomes "".
     */
    override fun switchSectionId(sectionId: Long) {
        mCurrentSectionId = sectionId
        val sectionName = getCurrentSectionName()
        controller_top_bar_title.text = sectionName
        controller_state_page.setSectionName(sectionName)
        hide()
    }

    override fun destroy() {

    }

    //region 监听器
    /**
     * 外部回调
     */
    interface ControllerDelegate {
        /**
         * 配置播放器信息
         *
         * @param path
         */
        fun callStartPlay(path: String, secondTime: Long, speed: Float)

        /**
         * 开通vip
         */
        fun callToastVip()

        /**
         * 登录
         */
        fun callLogin()
        /**
         * 切换课节
         */
        fun callSwitchSectionId(sectionId: Long)

        /**
         * 切换清晰度
         */
        fun callSwitchDefinition(definition: Int)

        /**
         * 切换速度
         */
        fun callSwitchSpeed(speed: Float)

        /**
         * 锁定或解锁
         */
        fun callLockOrUnLock(beLock: Boolean)

        /**
         * 返回
         */
        fun callBack()

        /**
         * 全屏
         */
        fun callFullScreen()

        /**
         * 网络异常，没有加载到播放地址
         */
        fun callNetErrorToast()

        /**
         * 暂停转变
         */
        fun toBePause(bePause: Boolean)

        /**
         * 立即购买VIP
         */
        fun callBuyVip()

        /**
         * 重试播放
         */
        fun callRetry()

        /**
         * 切换是否后台
         */
        fun callBackPlayGround(isBackPlay: Boolean)

        /**
         * 拍照
         */
        fun callTakeScreenPhoto()

        /**
         * 分享
         */
        fun callShareScreenPhoto(photoPath: String, type: Int)

    }
    //endregion

    override fun setKjMediaControllerBean(kjMediaControllerBean: KjMediaControllerBean) {
        controller_state_page.setImageUrl(kjMediaControllerBean.voicePicUrl)
        mKjMediaControllerSectionBeans = kjMediaControllerBean.list
    }

    //region  IMediaController
    /**
     * 设置锚点视图
     */
    override fun setAnchorView(view: View) {
        mAnchor?.removeOnLayoutChangeListener(mLayoutChangeListener)
        mAnchor = view
        mAnchor?.addOnLayoutChangeListener(mLayoutChangeListener)

        val frameParams = FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT)

        removeAllViews()
        val inflate: LayoutInflater = mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mRoot = inflate.inflate(R.layout.video_layout_video_controller, null)
        addView(mRoot, frameParams)
        initView()
    }

    /**
     * 设置播放器代理
     */
    override fun setMediaPlayer(player: MediaController.MediaPlayerControl) {
        mPlayer = player
    }

    override fun setIjkplayerController(controller: IjkMediaPlayerController) {
        mIjkMediaPlayerController = controller
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    override fun showWIFIRemind() {
        controller_state_page.changeState(ControllerState.unWifi)
    }

    /**
     * When a resume-position toast is pending, showing the bar lets showSetProgressToast play it.
     */
    override fun checkShowTask() {
        if (mShowSetProgressToast) {
            show()
        }
    }

    /**
     * Pauses and notifies the delegate only when playing and pausable; the icon refresh is posted
     * either way.
     */
    override fun callPause() {
        mRoot ?: return
        mPlayer?.run {
            if (isPlaying && canPause()) {
                pause()
                mControllerDelegate.toBePause(true)
            }
        }
        post {
            updatePausePlay()
        }
    }

    /**
     * Starts and notifies the delegate only when not already playing; the icon refresh is posted
     * either way.
     */
    override fun callPlay() {
        mRoot ?: return
        mPlayer?.run {
            if (!isPlaying) {
                start()
                mControllerDelegate.toBePause(false)
            }
        }
        post {
            updatePausePlay()
        }
    }

    /**
     * 展示
     */
    override fun show() {
        if (controller_state_page.cantShowControllerBar()) return
        if (mIjkMediaPlayerController?.isPlayerBePrepared() == true)
            show(sDefaultTimeout)
    }

    /**
     * The progress is read right away only when the bar goes from hidden to shown with an anchor
     * set. mShowProgress is posted every time, so a bar that is already visible keeps refreshing.
     */
    internal fun show(time: Long) {
        if (!mIsShowing && mAnchor != null) {
            setProgress()
        }
        mIsShowing = true
        controller_motion_layout.transitionToEnd()
        showSetProgressToast()
        updatePausePlay()
        // cause the progress bar to be updated even if mIsShowing
        // was already true.  This happens, for example, if we're
        // paused with the progress bar showing the user hits play.
        post(mShowProgress)
        // A time of 0 hides the bar at once, not never. Any other value replaces the pending
        // fade-out with a new one.
        if (0L != time) {
            removeCallbacks(mFadeOut)
            postDelayed(mFadeOut, time)
        } else {
            hide()
        }
    }

    /**
     * 隐藏
     */
    override fun hide() {
        mAnchor ?: return

        if (mIsShowing) {
            if (controller_share_screen_shot_container.visibility == View.VISIBLE) {
                controller_share_screen_shot_container.visibility = View.INVISIBLE
                controller_share_screen_shot.setImageDrawable(null)
            }
            try {
                removeCallbacks(mShowProgress)
            } catch (ex: IllegalArgumentException) {
            }
            mIsShowing = false
            controller_motion_layout.transitionToStart()
        }
    }

    /**
     * 是否展示
     */
    override fun isShowing(): Boolean {
        return mIsShowing
    }

    override fun isLockScreen(): Boolean {
        return mIsLockScreen
    }

    /**
     * Pauses through the quiet pause(), so the delegate is not told, then shows the network-error
     * state.
     */
    override fun showNetError() {
        pause()
        controller_state_page.changeState(ControllerState.neterror)
    }

    //endregion
}
