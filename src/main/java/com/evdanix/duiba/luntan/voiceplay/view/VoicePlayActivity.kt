/*
 * Runs a full-screen player for one radio lesson. It drives the shared DuiaVoicePlayer singleton
 * and shows its state through a play/pause button, a seek bar, time labels and a rotating cover
 * image. Launch data comes from intent extras set by start2 or startForTopic. The title, track id,
 * cover URL and lesson count are also kept in preferences, so a launch without extras falls back
 * to the last saved values. business() resolves title and cover, releases a player holding another
 * track, then applies a wifi/mobile-data gate before playing. EventBus handlers keep the button
 * and animation in step with player events, and PlayConfig carries the current lesson across
 * recreation.
 */
package com.evdanix.duiba.luntan.voiceplay.view

import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.annotation.RequiresApi
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.ShareHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.base_core.kt.ext.toLongNoException
import com.evdanix.duiba.base_core.kt.ext.url
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.EventBusDianTaiLessonedSuccess
import com.evdanix.duiba.luntan.voiceplay.DuiaVoicePlayer
import com.evdanix.duiba.luntan.voiceplay.PlayConfig
import com.evdanix.duiba.luntan.voiceplay.VoiceResumeEvent
import com.evdanix.duiba.luntan.voiceplay.VoiceSelectEvent
import com.evdanix.duiba.luntan.voiceplay.VoiceStopEvent
import com.evdanix.library.share.ShareSdkUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import app.support.BroadcastSender
import diantai.DianTaiChecker
import ui.window.AppVersionHelper
import ui.window.MediaPlayEvent
import common.SystemUtils
import forum.support.DianTaiPlayConfig
import app.h5.CommandShareInfo
import app.h5.NonetCompleteEntity
import app.gift.giving.GiftGivingDialog
import utils.NetworkUtils2
import utils.ToastUtils2
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.lt_activity_voiceplay.*
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import voiceplay.VoicePlayPresenter
import io.reactivex.schedulers.Schedulers
import config.AppInfo
import session.UserSession
import click.ClickHelper
import dialog.DialogUtils
import util.TimeFormatter

class VoicePlayActivity : BaseActivity(), VoicePlayView, SeekBar.OnSeekBarChangeListener {

    /**
     * Set once a play has passed the network gate. While false, a play tap runs the
     * wifi/mobile-data checks instead of resuming.
     */
    var playRequested = false

    /**
     * Filled by onInfoLoaded from the presenter's share data. If still empty when sharing,
     * clickVoicePlayShare falls back to the stored voice name and a default title string.
     */
    var shareTitle = ""
    var shareContent = ""
    /**
     * Last seek bar value from onProgressChanged. onStopTrackingTouch seeks to it, so a drag seeks
     * once, when the finger lifts.
     */
    private var progress = 0
    private var topicId = 0
    /**
     * Loading dialog created on first showLoading3 and reused after that. dismissLoading is a
     * no-op while it is null.
     */
    private var dialog: LayoutDialog? = null
    /**
     * True once startVoicePlay has run in this instance. It decides whether a resume tap uses
     * plain resume or the callback form that refills the seek bar.
     */
    private var playStarted = false

    /**
     * These four values are read and written through preference delegates, so they outlive the
     * activity. Unset, the cover falls back to defaultImageUrl and the id to "-1".
     */
    private var blurbitmapUrl: String by DelegatesExt.preference(this, voiceUrlPrefKey, defaultImageUrl)
    private var voicetopname: String by DelegatesExt.preference(this, voiceNamePrefKey, defaultVoiceName)
    /**
     * Written in onCreate only when the intent's count is positive. A launch without a count keeps
     * showing the previous count.
     */
    private var mLessonNumSaveToShare: Int by DelegatesExt.preference(this, "lessonNumSaveToShare", 0)
    private var voicetopid: String by DelegatesExt.preference(this, voiceIdPrefKey, defaultVoiceId)
    // Opening any of these screens pauses the player and closes this one
    private val excludedActivities = arrayListOf(
            "com.evdanix.video.VideoPlayActivity"
            ,"com.evdanix.video.HorizontalVideoActivity"
            ,"duia.living.sdk.record.play.view.RecordActivity"
            ,"duia.living.sdk.living.play.view.LivingActivity"
            ,"com.evdanix.qbank.ui.answer.QbankAnswerActivity"
            ,"com.evdanix.bang.ui.BTSpeakActivity"
            ,"com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity")
    /**
     * Each view is bound only if present. ClickHelper then routes taps to click(view).
     */
    fun bindClickListeners() {
        ll_back?.let { ClickHelper.bind(it, this) }
        sdv_playorpausebt?.let { ClickHelper.bind(it, this) }
        tv_if_share?.let { ClickHelper.bind(it, this) }
        rl_gift?.let { ClickHelper.bind(it, this) }
        rl_gotodetail?.let { ClickHelper.bind(it, this) }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun click(view: View) {
        // Dispatches by view identity against the synthetic view references.
        when (view) {
            ll_back -> {
                finish()
                overridePendingTransition(0, R.anim.push_buttom_out)
            }
            sdv_playorpausebt -> {
                clickPlayController()
            }
            tv_if_share -> {
                clickVoicePlayShare()
            }
            rl_gift -> {
                clickSendGif()
            }
            rl_gotodetail -> {
                // toLong() throws NumberFormatException if lessonId is not numeric. initView hides
                // this button when lessonId is "-1".
                TopicDetailActivity.startForDianTai(this, PlayConfig.lessonId.toLong(), getString(R.string.lt_topic_type_diantai), blurbitmapUrl)
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun clickPlayController() {
        // The button's selected state stands for "playing": a tap on a selected button pauses, and
        // a tap on an unselected one plays or resumes.
        if (sdv_playorpausebt != null) {
            if (sdv_playorpausebt!!.isSelected) {
                sdv_playorpausebt!!.isSelected = false
                DuiaVoicePlayer.getInstance().pause()
                // ObjectAnimator.pause/resume need API 19. Older versions end the animation, and
                // the next start turns from 0° again.
                if (Build.VERSION.SDK_INT >= 19) {
                    rotate.pause()
                } else {
                    rotate.end()

                }
            } else {
                // The first play must pass the network checks. On mobile data it needs
                // PlayConfig.enabled or a "是" in the dialog. Agreeing stores the consent, so
                // later plays skip the dialog.
                if (!playRequested) {
                    if (NetworkUtils2.isNetworkAvailable(applicationContext)) {
                        if (NetworkUtils2.isWifi(applicationContext)) {
                            startVoicePlay()
                            playRequested = true;
                            sdv_playorpausebt!!.isSelected = true
                        } else {
                            if (PlayConfig.enabled) {
                                startVoicePlay()
                                playRequested = true;
                                sdv_playorpausebt!!.isSelected = true
                                hideSystemBars()
                            } else {
                                // The first callback dismisses loading and pauses a playing
                                // player. The second starts playback, selects the button,
                                // reapplies bar hiding and sets PlayConfig.enabled, so the dialog
                                // is not shown again.
                                DialogUtils.show(this, "是", "否", getString(R.string.enalbe234gdownload), false, { dismissLoading();if( DuiaVoicePlayer.getInstance().mediaPlayer!=null&&DuiaVoicePlayer.getInstance().mediaPlayer!!.isPlaying){DuiaVoicePlayer.getInstance().mediaPlayer!!.pause()} }, {   startVoicePlay();playRequested = true; sdv_playorpausebt!!.isSelected = true
                                    hideSystemBars()
                                    PlayConfig.enabled = true
                                })
                            }
                        }
                    } else {
                        // With no network, the button stays unselected and playRequested stays
                        // false, so the next tap repeats the checks.
                        ToastUtils2.show(this, getString(R.string.bang_nonet))
                    }
                } else {

                    sdv_playorpausebt!!.isSelected = true
                    // Once this instance has started its own track, a plain resume is enough.
                    // Otherwise the callback form fills in duration and position when the player
                    // reports back. On error it resets the played time to zero but still takes
                    // duration from the player.
                    if (playStarted){
                        DuiaVoicePlayer.getInstance().resume()

                    }else{
                        DuiaVoicePlayer.getInstance().resume { mediaPlayer, isError ->
                            dismissLoading()
                            if (!isError) {
                                seekbar_mission!!.max = mediaPlayer.duration
                                tv_time_all?.text = TimeFormatter.format(mediaPlayer.duration.toLong())
                                tv_time_played?.text = TimeFormatter.format(mediaPlayer.currentPosition.toLong())
                                sdv_playorpausebt?.isSelected = true
                                seekbar_mission!!.progress = mediaPlayer.currentPosition
                            } else {
                                seekbar_mission!!.max = mediaPlayer.duration
                                tv_time_all?.text = TimeFormatter.format(mediaPlayer.duration.toLong())
                                tv_time_played?.text = TimeFormatter.format(0)
                            }
                        }
                    }

                    // Keeps the cover rotation in step with the resumed audio.
                    if (Build.VERSION.SDK_INT >= 19) {
                        rotate.resume()
                    } else {
                        rotate.start()
                    }
                }
            }
        }
    }


    /**
     * The first callback builds and sends the share. The second stops the player, closes the
     * screen and clears the mobile-data consent.
     */
    fun clickVoicePlayShare() {
        showShareDialog(this, {
            // When sharing is switched off globally, only a toast is shown and nothing is sent.
            if (!ShareHelper.IS_NEAD_SHARE) {
                ToastUtils2.showRes(applicationContext, R.string.lt_no_share_toast)
                return@showShareDialog
            }
            val lessonId =  PlayConfig.lessonId.toLong()
            val deviceId = SystemUtils.getDeviceId()
            // The link is built from the lesson id, the device id, the group id and the app type.
            val shareUrl = ForumHttpServer.getTopicDetailGeneralWapUrl(lessonId, deviceId, SkuHelper.GROUP_ID, 1, 1, AppInfo.getAppType())
            // Lets the WeChat share carry a link flagged for WeChat; other platforms get the link
            // unchanged.
            val wechatShareCallback = WechatShareCallback()
            // Empty text falls back to the title saved in preferences, so a share made before
            // onInfoLoaded still has content.
            if (shareContent.isEmpty()){
                shareContent=voicetopname
            }
            if (shareTitle .isEmpty()){
                shareTitle=getString(R.string.bang_topic_share_title)
            }
            ShareSdkUtil.shareWithCallbackNoListener(applicationContext, shareTitle, shareContent, shareUrl, blurbitmapUrl, wechatShareCallback)

        }, {
            // Releases the shared player rather than pausing it. Resetting PlayConfig.enabled
            // makes the next mobile-data launch ask again.
            DuiaVoicePlayer.getInstance().release()
            finish()
            PlayConfig.enabled = false
            overridePendingTransition(0, R.anim.push_top_out)
        })
    }

    /**
     * Does nothing when getImmersionBar() returns null. The navigation bar is hidden only when
     * ImmersionBar.hasNavigationBar(this) is true. This is run again after dialogs and on resume.
     */
    fun hideSystemBars() {
        val barHide = getImmersionBar()
        if (barHide != null) {
            // reset() drops the previous ImmersionBar settings, so repeated calls start from the
            // defaults before setting the title bar and hiding the nav bar.
            barHide.reset()
            barHide.titleBar(voiceplay_toolbar).init()
            if (ImmersionBar.hasNavigationBar(this)) {
                barHide.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init()
            }
        }
    }

    /**
     * Does nothing if the dialog was never created or is not showing. A failing dismiss, for
     * example after the window is gone, is caught and logged.
     */
    fun dismissLoading() {
        if (dialog != null) {
            if (dialog!!.isShowing) {
                try {
                    dialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Creates the dialog on first use with outside-touch cancel enabled. A failing show() is
     * caught, so a loading call never throws.
     */
    fun showLoading3() {
        if (dialog == null) {
            dialog = LayoutDialog(this, R.style.lt_progressDialogCircle, R.layout.lt_progress_user)
            dialog?.setCanceledOnTouchOutside(true)
        }
        try {
            dialog?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initView() {
        seekbar_mission?.setOnSeekBarChangeListener(this)
        val lin = LinearInterpolator()
        // One full 360° turn every 20000 ms, which is 18° per second, repeated forever with a
        // linear rate.
        rotate.duration = 20000
        rotate.interpolator = LinearInterpolator()
        rotate.repeatCount = ObjectAnimator.INFINITE
        rotate.repeatMode = ObjectAnimator.RESTART
        diantai_play_lesson_num_tv.text = AppVersionHelper().formatCount(mLessonNumSaveToShare)
        bindClickListeners()
        val dianTaiChecker = DianTaiChecker()
        // Gift and detail visibility are first set from these checkers. The lessonId branch below
        // then sets them again.
        rl_gift.visibility = if (dianTaiChecker.canShowDaShang(applicationContext)) View.VISIBLE else View.INVISIBLE
        val dianTaiPlayConfig = DianTaiPlayConfig()
        rl_gotodetail.visibility = if (dianTaiPlayConfig.isTopicDetailJumpEnabled(applicationContext)) View.VISIBLE else View.INVISIBLE
        // "-1" means no lesson: both buttons and the listen count are removed. Any other id makes
        // all three VISIBLE, replacing the checker results above.
        if ("-1" == PlayConfig.lessonId) {
            rl_gotodetail.visibility = View.GONE
            rl_gift.visibility = View.GONE
            ll_listen.visibility = View.INVISIBLE
        } else {
            rl_gotodetail.visibility = View.VISIBLE
            rl_gift.visibility = View.VISIBLE
            ll_listen.visibility = View.VISIBLE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_voiceplay
    }

    @RequiresApi(19)
    override fun business() {
        val taskId = taskId
        val intent = intent
        if (intent != null) {
            intent.getStringExtra(VoicePlayActivity.fromWhereKey)
        }
        topicId = getIntent().getIntExtra("topicId", 0)
        // A non-zero topicId (set by startForTopic) reports one listen. LessonSubscriber then
        // broadcasts the new count.
        if (topicId != 0) {
            ForumHttpServer.forumApi
                    .updateSpecialTopicListen(topicId.toLong())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LessonSubscriber())
        }
        // Title precedence: a non-empty intent name, which is also saved, then the saved name,
        // then the default.
        if (voiceName != null && !voiceName!!.isEmpty()) {
            tv_voiceplay_title.text = voiceName
            voicetopname = voiceName!!
        } else {
            if (voicetopname.isEmpty()) {
                tv_voiceplay_title.text = defaultVoiceName
            } else {
                tv_voiceplay_title.text = voicetopname
            }
        }
        if (!(voiceId == null || voiceId!!.isEmpty())) {
            voicetopid=voiceId!!
        }

        // An intent cover URL replaces the saved one. Either way the presenter loads the bitmap
        // for the blurred background (onBitmapLoaded), and Fresco shows the cover.
        if (blurUrl == null || blurUrl!!.isEmpty()) {
            mvoiceplayPresenterimpl.loadImage(blurbitmapUrl, this)
            sdv_voice_image?.let { FrescoApi.setImageURI(it, FrescoApi.getUriByNetUrl(blurbitmapUrl)) }
        } else {
            blurbitmapUrl = blurUrl!!
            mvoiceplayPresenterimpl.loadImage(blurbitmapUrl, this)
            sdv_voice_image?.let { FrescoApi.setImageURI(it, FrescoApi.getUriByNetUrl(blurbitmapUrl)) }
        }

        val    mediaPlayer = DuiaVoicePlayer.getInstance().mediaPlayer
        if (mediaPlayer!=null){
            // A player holding a URL other than PlayConfig.courseId is released, so this screen
            // does not continue another track.
            if (mediaPlayer.url != PlayConfig.courseId) {
                // Reset the saved position of the track that was playing before
                var currentposition by DelegatesExt.preference(ApplicationHelper.mAppContext, DuiaVoicePlayer.tag + DuiaVoicePlayer.getInstance().mediaPlayer!!.url, DuiaVoicePlayer.defaultPosition)
                currentposition = 0
                DuiaVoicePlayer.getInstance().release()
            }
        }
        // Same gate as clickPlayController: wifi plays at once; mobile data needs
        // PlayConfig.enabled or the dialog.
        if (NetworkUtils2.isNetworkAvailable(applicationContext)) {
            if (NetworkUtils2.isWifi(applicationContext)) {
                syncPlayerState()
            } else {
                if (PlayConfig.enabled) {
                    syncPlayerState()
                } else {
                    DialogUtils.show(this, "是", "否", getString(R.string.enalbe234gdownload), false, {
                        dismissLoading()
                        val mediaPlayer = DuiaVoicePlayer.getInstance().mediaPlayer
                        if (mediaPlayer!=null){
                            if (mediaPlayer!!.isPlaying) {
                                mediaPlayer!!.pause()
                            }
                        }
                    }, {
                        // If the player is already playing, accepting only syncs the UI. Otherwise
                        // it starts playback.
                        val player = DuiaVoicePlayer.getInstance().mediaPlayer
                        if (player != null && player!!.isPlaying) {
                            syncPlayerState()
                            playRequested = true
                        } else {
                            startVoicePlay()
                            sdv_playorpausebt?.isSelected = true
                            playRequested = true
                        }
                        PlayConfig.enabled = true
                    })
                }
            }
        } else {
            ToastUtils2.show(this, getString(R.string.bang_nonet))
        }
        // Share info is requested even without network; the result lands in onInfoLoaded.
        mvoiceplayPresenterimpl.loadData(AppInfo.getAppType(), VoicePlayActivity.requestType, this)
    }

    /**
     * With no player, it shows loading and starts playback. With a playing player, it copies
     * duration and position into the UI and calls startVoicePlay again, showing loading only when
     * the intent URL differs from the player's. A paused player just leaves the button unselected
     * until a tap.
     */
    fun syncPlayerState() {
        val player = DuiaVoicePlayer.getInstance().mediaPlayer
        if (player != null) {
            seekbar_mission!!.max = player.duration
            tv_time_all?.text = TimeFormatter.format(player.duration.toLong())
            tv_time_played?.text = TimeFormatter.format(player.currentPosition.toLong())
            seekbar_mission!!.progress = player.currentPosition
            if (player.isPlaying) {
                sdv_playorpausebt?.isSelected = true
                if (VoiceUrl!=null&&VoiceUrl != player.url) {
                    showLoading3()
                }
                startVoicePlay()
                playRequested=true
            } else {
                sdv_playorpausebt?.isSelected = false
            }
        } else {
                showLoading3()
                startVoicePlay()
                playRequested=true
        }
    }

    /**
     * Only non-null fields overwrite the share text; missing ones keep the earlier value.
     */
    override fun onInfoLoaded(shareinfo: BaseModle<CommandShareInfo>) {
        shareinfo.resInfo?.let {
            it.txTitle?.let {shareTitle = it }
            it.txContent?.let { shareContent = it }
        }
    }


    /**
     * A null bitmap is ignored. One listed device model and API 16 or lower get the raw image; the
     * rest get blurBitmap's result.
     */
    override fun onBitmapLoaded(bitmap: Bitmap?) {
        if (null != bitmap) {
            if (Build.MODEL.contains("Coolpad 8297W")) {
                iv_blur.setImageBitmap(bitmap)
            } else if (Build.VERSION.SDK_INT > 16) {
                iv_blur.setImageBitmap(blurBitmap(this, bitmap))
            } else {
                iv_blur.setImageBitmap(bitmap)
            }
        }
    }


    /**
     * A null VoiceUrl calls playUrl without a URL, so the player decides what to play. Otherwise
     * the intent URL is played. Both callbacks dismiss loading and fill in the seek bar and times,
     * with played time zero on error.
     */
    fun startVoicePlay() {
        playStarted=true
        if (VoiceUrl==null){
            DuiaVoicePlayer.getInstance().playUrl { mediaPlayer, isError ->
                dismissLoading()
                if (!isError) {
                    seekbar_mission!!.max = mediaPlayer.duration
                    tv_time_all?.text = TimeFormatter.format(mediaPlayer.duration.toLong())
                    tv_time_played?.text = TimeFormatter.format(mediaPlayer.currentPosition.toLong())
                    seekbar_mission!!.progress = mediaPlayer.currentPosition
                } else {
                    seekbar_mission!!.max = mediaPlayer.duration
                    tv_time_all?.text = TimeFormatter.format(mediaPlayer.duration.toLong())
                    tv_time_played?.text = TimeFormatter.format(0)
                }
            }
        }else{
            DuiaVoicePlayer.getInstance().playUrl(VoiceUrl!!) { mediaPlayer, isError ->
                dismissLoading()
                if (!isError) {
                    seekbar_mission!!.max = mediaPlayer.duration
                    tv_time_all?.text = TimeFormatter.format(mediaPlayer.duration.toLong())
                    tv_time_played?.text = TimeFormatter.format(mediaPlayer.currentPosition.toLong())
                    seekbar_mission!!.progress = mediaPlayer.currentPosition
                } else {
                    seekbar_mission!!.max = mediaPlayer.duration
                    tv_time_all?.text = TimeFormatter.format(mediaPlayer.duration.toLong())
                    tv_time_played?.text = TimeFormatter.format(0)
                }
            }
        }

        // start() restarts the rotation from 0°, even if it was already turning.
        rotate.start()



    }

    /**
     * Shares the downward exit animation with the back button.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, R.anim.push_buttom_out)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.push_buttom_in, 0)
        // Saves the intent's lesson count before super.onCreate; non-positive counts leave the
        // stored value alone.
        if (mLessonNum > 0) {
            mLessonNumSaveToShare=mLessonNum
        }
        super.onCreate(savedInstanceState)
        // These keys match the ones written in onSaveInstanceState. An absent key keeps the current value.
        if (savedInstanceState != null) {
            PlayConfig.lessonId = savedInstanceState.getString("playId") ?: PlayConfig.lessonId
            PlayConfig.courseId = savedInstanceState.getString("playUrl") ?: PlayConfig.courseId
            PlayConfig.sourceLabel = savedInstanceState.getString("playname") ?: PlayConfig.sourceLabel
        }
        MobclickAgent.onEvent(this, "${SkuHelper.GROUP_ID}diantai")
        // Watches every activity created in the app while this one lives. The listener removes
        // itself when this activity is destroyed.
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, bundle: Bundle?) {
                // Matches by localClassName against excludedActivities.
                if (activity != null&&excludedActivities.contains(activity.localClassName)){
                    DuiaVoicePlayer.getInstance().mediaPlayer?.pause()
                    finish()
                }
            }
            override fun onActivityResumed(activity: Activity?) {
                Log.e("BTSpeakActivity", "onActivityResumed activity:" + activity?.localClassName)
            }
            override fun onActivityPaused(activity: Activity?) {

            }
            override fun onActivityStarted(activity: Activity?) {

            }
            override fun onActivityDestroyed(activity: Activity?) {
                if (activity === this@VoicePlayActivity) application.unregisterActivityLifecycleCallbacks(this)
            }
            override fun onActivitySaveInstanceState(activity: Activity?, bundle: Bundle?) {

            }
            override fun onActivityStopped(activity: Activity?) {

            }
        })
    }

    /**
     * Stops the rotation and recycles the background bitmap so its memory is freed with the
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        rotate.end()
        val drawable = (iv_blur.drawable as? BitmapDrawable)?.bitmap

        if (drawable != null && !drawable.isRecycled) {
            drawable.recycle()
        }
        Log.e("bug", "jinlai1")
    }

    @TargetApi(19)
    @Subscribe
    fun onEvent(voiceinfo: VoiceStopEvent) {
        sdv_playorpausebt?.isSelected = false
        if (Build.VERSION.SDK_INT >= 19) {
            rotate.pause()
        } else {
            rotate.end()

        }
    }

    @TargetApi(19)
    @Subscribe
    fun onEvent(voiceinfo: VoiceResumeEvent) {
        if (DuiaVoicePlayer.getInstance().mediaPlayer != null) {
            sdv_playorpausebt?.isSelected = true
            if (Build.VERSION.SDK_INT >= 19) {
                rotate.resume()
            } else {
                rotate.start()
            }
        }
    }

    @Subscribe
    fun onEvent(voiceinfo: VoiceSelectEvent) {
        sdv_playorpausebt?.isSelected = true
        hideSystemBars()
    }

    /**
     * Routes the hardware back key through onBackPressed so the exit animation matches. Returns
     * true to consume it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                onBackPressed()
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getStringExtra(VoicePlayActivity.fromWhereKey)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoNetComplete(completeEntity: NonetCompleteEntity) {
        sdv_playorpausebt?.isSelected = false
        DuiaVoicePlayer.getInstance().pause()
        if (Build.VERSION.SDK_INT >= 19) {
            rotate.pause()
        } else {
            rotate.end()

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaPlayEvent(event: MediaPlayEvent) {
    }

    override fun onPause() {
        super.onPause()
        Log.e("bug", "jinlai")
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        this.progress = progress
    }

    @RequiresApi(19)
    override fun onResume() {
        super.onResume()
        hideSystemBars()
    }

    /**
     * Both overloads write the same three keys that onCreate reads back into PlayConfig.
     */
    override fun onSaveInstanceState(bundle: Bundle?, persistableBundle: PersistableBundle?) {
        super.onSaveInstanceState(bundle, persistableBundle)
        bundle?.putString("playId", PlayConfig.lessonId)
        bundle?.putString("playUrl", PlayConfig.courseId)
        bundle?.putString("playname", PlayConfig.sourceLabel)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("playId", PlayConfig.lessonId)
        outState.putString("playUrl", PlayConfig.courseId)
        outState.putString("playname", PlayConfig.sourceLabel)
    }


    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Seeks once per drag, to the value from the last onProgressChanged.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        DuiaVoicePlayer.getInstance().seek(progress)
    }

    /**
     * Created on first use, and bound to sdv_voice_image at that moment, so the first access must
     * come after the layout is set.
     */
    val rotate: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(sdv_voice_image, "rotation", 0f, 360f)
    }
    val mvoiceplayPresenterimpl: VoicePlayPresenter by lazy {
        VoicePlayPresenter(
                this, this)
    }

    /**
     * Intent extras are read once and cached. onNewIntent does not replace the intent, so they
     * keep their first values.
     */
    val mLessonNum: Int by lazy { intent.getIntExtra(VoicePlayActivity.lessonNumKey, 0) }
    val blurUrl: String? by lazy { intent.getStringExtra(VoicePlayActivity.blurUrlKey) }
    val voiceId: String? by lazy { intent.getStringExtra(VoicePlayActivity.voiceIdKey) }
    val voiceName: String? by lazy { intent.getStringExtra(VoicePlayActivity.voiceNameKey) }
    val VoiceUrl: String? by lazy { intent.getStringExtra(VoicePlayActivity.voiceUrlKey) }

    fun clickSendGif() {
        // Only a positive user id counts as logged in. Otherwise a broadcast asks for the login
        // screen. The gift dialog reapplies bar hiding when it finishes.
        if (UserSession.getUserId().toInt() > 0) {
            GiftGivingDialog(this, PlayConfig.lessonId.toLong(),true){
                hideSystemBars()
            }.show()
        } else {
            BroadcastSender().sendOpenLoginBroadcast(applicationContext)
        }
    }

    /**
     * On success, posts the listen count for the current lesson. A null count becomes
     * TopicDetailActivity.lessonedNumBase + 2. Failures and subscription events are ignored.
     */
    private class LessonSubscriber : ApiObserver<BaseModle<Int>>() {

        override fun onSuccess(baseModule: BaseModle<Int>) {
            val it = baseModule.resInfo
            EventBus.getDefault().post(EventBusDianTaiLessonedSuccess(
                    it?.toInt() ?: (TopicDetailActivity.lessonedNumBase + 2),
                    PlayConfig.lessonId.toLongNoException()
            ))

        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onFailure(modle: BaseModle<Int>?, e: Throwable) {
        }

        override fun onComplete() {
        }
    }




    /**
     * Intent keys and preference keys are separate stores: voiceNameKey and voiceNamePrefKey share
     * "voicename" and both id keys share "voiceid" without clashing.
     */
    companion object {
        val blurUrlKey = "blururl"
        private val voiceNamePrefKey = "voicename"
        val voiceIdKey = "voiceid"
        private val voiceUrlPrefKey = "voiceUrl"
        val voiceUrlKey = "voiceurl"
        private val voiceIdPrefKey = "voiceid"
        private val defaultImageUrl = "http://img.example//headpic/2018/01/15/1135023QQ_9ECB8BB5399A89C70C5CC8B64C0EE75A.jpeg"
        private val defaultVoiceId = "-1"
        val voiceNameKey = "voicename"
        private val defaultVoiceName = "电台播放"
        val notTopicDetailType = "not_topic_etail"
        private val requestType = 9
        val fromWhereKey = "from_where"
        val lessonNumKey = "lessonNum"

        /**
         * Adds NEW_TASK when launched from a non-activity context. Sets no topicId, so business()
         * sends no listen report.
         */
        fun start2(
                context: Context,
                lessonNum: Int,
                blurUrl: String?,
                url: String?,
                name: String? = "",
                fromWhere: String? = notTopicDetailType){
            val intent = Intent(context, VoicePlayActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(blurUrlKey, blurUrl)
            intent.putExtra(fromWhereKey, fromWhere)
            intent.putExtra(voiceUrlKey, url)
            intent.putExtra(voiceNameKey,name )
            intent.putExtra(lessonNumKey, lessonNum)
            context.startActivity(intent)

        }

        /**
         * A non-zero topicId is written into PlayConfig.lessonId before launch; for example, 42
         * becomes "42". That enables the gift and detail buttons.
         */
        fun startForTopic(context: Context, lessonNum: Int,blurUrl: String?,voiceUrl: String?,voiceName:String?,topicId:Int){
            val intent = Intent(context, VoicePlayActivity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(blurUrlKey, blurUrl)
            intent.putExtra("topicId", topicId)
            if (topicId != 0) {
                com.evdanix.duiba.luntan.voiceplay.PlayConfig.lessonId = "" + topicId
            }
            intent.putExtra(fromWhereKey, notTopicDetailType)
            intent.putExtra(voiceUrlKey,voiceUrl )
            intent.putExtra(voiceNameKey,voiceName )
            intent.putExtra(lessonNumKey, lessonNum)
            context.startActivity(intent)

        }





    }

}
