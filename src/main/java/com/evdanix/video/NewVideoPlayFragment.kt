/*
 * Plays a course video in an IjkVideoView, with a tabbed pager below it, and keeps the player, the
 * shared course view model and navigation in step. The controller's user actions go through
 * mControllerDelegate into NewCourseViewModel and VideoTransferHelper. LiveData from
 * NewCourseViewModel then feeds course, video, section, definition and pause state back into the
 * controller. onViewCreated registers EventBus, then builds the views, attaches the observers,
 * requests the course and starts the network listener; onDestroyView undoes all of this. Once the
 * player is prepared, a one-second timer saves the playback position until completion, the next
 * prepare or view destruction. Playback decisions depend on the flags isOnPrepared, bePause,
 * isWifiRemind and isFragmentOnPause, which the lifecycle callbacks, the network listener and the
 * prepare callback all share.
 */
package com.evdanix.video

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.evdanix.video.bean.KjMediaControllerBean
import com.evdanix.video.bean.NewCourse
import com.evdanix.video.http.KjObserver
import com.evdanix.video.ijk.IMediaController
import com.evdanix.video.ijk.IjkVideoView
import com.evdanix.video.ijk.VideoPlayerService
import com.evdanix.video.utils.VideoFileUtils
import com.evdanix.video.utils.isLogin
import com.evdanix.video.utils.isLoginAndSVipOrVIP
import com.evdanix.video.utils.isLoginSVIP
import com.evdanix.video.utils.isSVIP
import com.evdanix.video.view.KjMediaController
import com.evdanix.video.view.dialog.VideoWifiRemindDialog
import com.evdanix.videotransfer.VideoTransferHelper
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import event.LoginEvent
import event.LogoutEvent
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.danmaku.ijk.media.player.IMediaPlayer

@Suppress("NAME_SHADOWING")
class NewVideoPlayFragment : Fragment(R.layout.video_fragment_new_video_play) {

    //视频播放
    private val TAG = "NewVideoPlayFragment"
    /**
     * Scoped to this fragment; the code uses it for the tab fragments and titles, for audio-focus
     * requests and for the audio-focus-loss signal.
     */
    private val mViewModel by viewModels<NewVideoPlayViewModel> { ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application) }
    /**
     * Scoped to the activity through ownerProducer, so speed, lock, full-screen and section state
     * are shared with the activity's other fragments.
     */
    private val mNewCourseViewModel by viewModels<NewCourseViewModel>(ownerProducer = { requireActivity() }) { ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application) }
    /**
     * Lazy because it needs a context and mControllerDelegate, which is declared further down;
     * deferring creation means the delegate field is already set by first use.
     */
    private val mediaController: IMediaController by lazy { KjMediaController(requireContext(), mControllerDelegate) }
    /**
     * Set the first time the mobile-data dialog is shown, so the dialog appears at most once per
     * fragment instance.
     */
    private var isWifiRemind = false
    /**
     * Read from the timer thread in pullPlayerPosition, so position saving stops once the view is
     * gone.
     */
    private var isOnDestroyView = false
    /**
     * True from onPrepared until the next video emission; onPause and onResume touch the player
     * only while it is true.
     */
    private var isOnPrepared = false
    /**
     * When true, onResume does not restart playback; it is set by network loss, the mobile-data
     * dialog and isPauseLiveData.
     */
    private var bePause = false
    /**
     * Empty until the course loads; the share button sends it as is.
     */
    private var courseName: String = ""
    private var taskPullPlayerPosition: TimerTask? = null
    /**
     * True between onPause and onResume; checkToStart uses it to skip auto-start unless background
     * play is on.
     */
    private var isFragmentOnPause = false

    @Volatile
    private var callBuyCourse = false

    companion object {
        @JvmStatic
        fun newInstance(courseId: Long, sectionId: Long): NewVideoPlayFragment {
            return NewVideoPlayFragment().apply {
                arguments = Bundle().apply {
                    // Both keys sit in the bundle that initData hands to loadNewCourseWithParam.
                    putLong("courseId", courseId)
                    putLong("sectionId", sectionId)
                }
            }
        }
    }

    /**
     * Turns controller actions into shared view-model updates, navigation calls and direct player
     * commands.
     */
    private val mControllerDelegate = object : KjMediaController.ControllerDelegate {
        override fun callBack() {
            requireActivity().onBackPressed()
        }

        override fun callRetry() {
            mNewCourseViewModel.retry()
        }

        // A logged-in user is flagged so that onResume can retry loading after a successful
        // purchase; anyone else is sent to login first.
        override fun callBuyVip() {
            if (isLogin()) {
                callBuyCourse = true
                VideoTransferHelper.getInstance().goBuyVip()
            } else {
                VideoTransferHelper.getInstance().goLogin()
            }
        }

        override fun callToastVip() {
            if (isLogin()) {
                callBuyCourse = true
                VideoTransferHelper.getInstance().goToastVip()
            } else {
                VideoTransferHelper.getInstance().goLogin()
            }
        }

        override fun callTakeScreenPhoto() {
            // Takes the current frame from the player and saves it; an empty or null path means
            // nothing was saved, so nothing is shown.
            val screenShot = requireView().findViewById<IjkVideoView>(R.id.video_view).shortcut
            VideoFileUtils.saveToPicDir(requireContext(), screenShot)
                .also { result ->
                    if (!TextUtils.isEmpty(result)) {
                        // TextUtils.isEmpty is true for null, so a non-empty result here is also
                        // non-null.
                        showShareScreenShot(screenShot, result!!)
                        ToastUtils.make()
                            .setGravity(Gravity.CENTER, 0, 0)
                            .setBgColor(Color.parseColor("#99000000"))
                            .setTextColor(Color.parseColor("#ffffff")) //字体颜色
                            .show("图片已保存到相册")
                    }
                }
        }

        override fun callShareScreenPhoto(photoPath: String, type: Int) {
            VideoTransferHelper.getInstance().goShare(photoPath, type)
        }

        override fun callSwitchSectionId(sectionId: Long) {
            mNewCourseViewModel.switchSection(sectionId)
        }

        override fun callNetErrorToast() {
            // The toast appears only during offline play; online errors are left to the
            // controller.
            if (mNewCourseViewModel.isOfflinePlay) {
                ToastUtils.showShort("该课节没有缓存,请连接网络观看!")
            }
        }

        override fun callSwitchSpeed(speed: Float) {
            mNewCourseViewModel.currentSpeed = speed
        }

        override fun callSwitchDefinition(definition: Int) {
            mNewCourseViewModel.switchDefinition(definition)
        }

        override fun callLockOrUnLock(beLock: Boolean) {
            mNewCourseViewModel.isLockScreen = beLock
        }

        override fun callFullScreen() {
            // Only the orientation is requested here; the layout changes in
            // onConfigurationChanged.
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }

        override fun callBackPlayGround(isBackPlay: Boolean) {
            // Notification id 0 is the one that onDestroyView cancels. The enable flag set below
            // is what onPause, onResume, onStop and checkToStart check.
            if (isBackPlay) {
                VideoPlayerService.showNotification(0)
            } else {
                VideoPlayerService.cancelNotification(0)
            }
            requireView().findViewById<IjkVideoView>(R.id.video_view).setEnableBackgroundPlay(isBackPlay)
        }

        override fun callLogin() {
            VideoTransferHelper.getInstance().goLogin()
        }

        // secondTime is in seconds and seekTo takes milliseconds, so a resume point of 90 becomes
        // 90000. The seek is applied before start.
        override fun callStartPlay(path: String, secondTime: Long, speed: Float) {
            requireView()
                    .findViewById<IjkVideoView>(R.id.video_view)
                    .apply {
                        setRender(2)
                        setVideoPath(path)
                        setSpeed(speed)
                        seekTo((secondTime * 1000).toInt())
                        start()
                    }
            //可以播放 就暂时没声音
            mViewModel.requestAudioFocus(false)
        }

        override fun toBePause(bePause: Boolean) {
            mNewCourseViewModel.setPlayerIsPause(bePause)
        }
    }

    /**
     * Binds the pager to the tabs, attaches the controller and listeners to the player, and wires
     * the debounced buttons.
     */
    private fun initView() {
        //tab
        val fragments = mViewModel.fragments
        val newVideoPlayViewPagerAdapter = NewVideoPlayViewPagerAdapter(childFragmentManager, fragments)
        requireView().findViewById<ViewPager>(R.id.video_viewpager).adapter = newVideoPlayViewPagerAdapter
        requireView().findViewById<SlidingTabLayout>(R.id.video_slidingPaneLayout).setViewPager(requireView().findViewById(R.id.video_viewpager), mViewModel.titles.toTypedArray())
        requireView().findViewById<ViewPager>(R.id.video_viewpager).setCurrentItem(0, false)
        // Bolds the first tab's title to match the page selected just above.
        requireView().findViewById<SlidingTabLayout>(R.id.video_slidingPaneLayout).getTitleView(0).paint.isFakeBoldText = true
        //视频
        requireView().findViewById<IjkVideoView>(R.id.video_view).let { videoView ->
            videoView.setMediaController(mediaController)
            // Preparation starts the position timer and decides on playback; completion moves to
            // the next section.
            videoView.setOnPreparedListener(onPreparedListener)
            videoView.setOnCompletionListener(onCompletionListener)
        }
        // 按钮
        ClickUtils.applySingleDebouncing(requireView().findViewById<View>(R.id.video_view_error_page_back), 500L) {
            requireActivity().onBackPressed()
        }
        ClickUtils.applySingleDebouncing(requireView().findViewById<View>(R.id.video_new_share), 500L) {
            val netWorkAvailable = com.evdanix.video.utils.NetworkUtils.isNetworkAvailable(Utils.getApp())
            if (!netWorkAvailable) {
                ToastUtils.showShort("网络连接异常，请检查您的网络!")
            } else {
                VideoTransferHelper.getInstance().goShare(courseName)
            }
        }
        ClickUtils.applySingleDebouncing(requireView().findViewById<View>(R.id.video_new_down), 500L) {
            val netWorkAvailable = com.evdanix.video.utils.NetworkUtils.isNetworkAvailable(Utils.getApp())
            if (!netWorkAvailable) {
                ToastUtils.showShort("网络连接异常，请检查您的网络!")
            } else {
                // Branch order matters: SVIP goes to downloads, any other logged-in user gets the
                // VIP prompt, and a guest goes to login.
                when {
                    isLoginSVIP() -> {
                        VideoTransferHelper.getInstance().goDownLoadPage(mNewCourseViewModel.courseId)
                    }
                    isLogin() -> {
                        VideoTransferHelper.getInstance().goToastVip()
                    }
                    else -> VideoTransferHelper.getInstance().goLogin()
                }
            }
        }
        //权限
        requireView().findViewById<SlidingTabLayout>(R.id.video_slidingPaneLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab clicks pass true, so the gate in checkShowPdfView acts only on page changes
                // reported by the pager listener.
                checkShowPdfView(position, true)
            }

            override fun onTabReselect(position: Int) {

            }
        })
        requireView().findViewById<ViewPager>(R.id.video_viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    checkShowPdfView(position, false)
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
    }

    /**
     * Page 1 is gated. If the user is neither VIP nor SVIP and the change did not come from a tab
     * click, the tab snaps back to 0 and the user is routed onward. For example, a logged-in
     * non-VIP who swipes to page 1 lands on tab 0 and sees the VIP prompt.
     */
    private fun checkShowPdfView(position: Int, fromTabClick: Boolean) {
        if (position == 1 && !isLoginAndSVipOrVIP() && !fromTabClick) {
            requireView().findViewById<SlidingTabLayout>(R.id.video_slidingPaneLayout).setCurrentTab(0, false)
            if (!isLogin()) {
                VideoTransferHelper.getInstance().goLogin()
            } else {
                VideoTransferHelper.getInstance().goToastVip()
            }
        }
    }

    private fun initViewModel() {
        // Every observer here except the audio-focus one is bound to viewLifecycleOwner, so it
        // stops when the view is destroyed.
        mNewCourseViewModel.loadNewCourseLiveData.observe(viewLifecycleOwner, object : KjObserver<NewCourse>() {
            override fun success(newCourse: NewCourse) {
                courseName = newCourse.courseName
                // The course is converted into the controller's bean; the name is kept for
                // sharing.
                mediaController.setKjMediaControllerBean(KjMediaControllerBean.switchToBean(newCourse))
            }

            override fun error(statusCode: String?, message: String?) {
                // Only these two status codes show the full-page error with a white status bar;
                // other error codes change nothing here.
                if ("700001" == statusCode
                        || "700006" == statusCode
                ) {
                    requireView().findViewById<ConstraintLayout>(R.id.video_view_error_page).visibility = View.VISIBLE
                    ImmersionBar.with(this@NewVideoPlayFragment)
                            .statusBarColor(R.color.white)
                            .statusBarDarkFont(false)
                            .fitsSystemWindows(true)
                            .keyboardEnable(true)
                            .init()
                }
            }
        })

        mNewCourseViewModel.rainingCourseSectionUpClicksLiveData.observe(viewLifecycleOwner, object : KjObserver<Any>() {
            override fun success(data: Any) {
                //todo 判断是否需要禁止切换课节
            }
        })

        mNewCourseViewModel.loadVideoLiveData.observe(viewLifecycleOwner, Observer { video ->
            isOnPrepared = false
            mediaController.startCheck(video)
        })

        mNewCourseViewModel.currentSectionIdLiveData.observe(viewLifecycleOwner, Observer {
            // A null section id is ignored; otherwise the controller switches and shows loading
            // until the next prepare.
            if (it != null) {
                mediaController.switchSectionId(it)
                mediaController.showLoading(true)
            }
        })

        mNewCourseViewModel.videoDefinitionLiveData.observe(viewLifecycleOwner, Observer {
            // first is the definition; second says whether the URL changes, which alone needs the
            // loading view.
            val definition = it.first
            val switchUrl = it.second
            mediaController.switchDefinition(definition)
            if (switchUrl) {
                mediaController.showLoading(true)
            }
        })

        mNewCourseViewModel.isPauseLiveData.observe(viewLifecycleOwner, Observer {
            // Keeps bePause in step with the shared pause state; an unpause requests audio focus
            // without pausing others.
            bePause = it
            if (!bePause) {
                //可以播放 就暂时没声音
                mViewModel.requestAudioFocus(false)
            }
        })

        mNewCourseViewModel.backPortrait.observe(viewLifecycleOwner, Observer {
            // Only true forces portrait; false leaves the orientation as it is.
            if (it) {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        })

        //音频管理器
        mViewModel.lossAudioFocusLiveData.observeForever {
            val videoView = view?.findViewById<IjkVideoView>(R.id.video_view)
            // Loss of audio focus pauses through the controller, so its UI reflects the pause.
            if (it) {
                mediaController.callPause()
            }
        }
    }

    private fun initData() {
        // Loads the course from the bundle that newInstance built; the loading view stays up until
        // the controller clears it.
        mNewCourseViewModel.loadNewCourseWithParam(requireArguments())
        //显示视频加载页面
        mediaController.showLoading(true)
        //上传课件学习时长
        mNewCourseViewModel.upLoadLearningTime(false)
    }

    private val videoWifiRemindDialogCallBack = object : VideoWifiRemindDialog.VideoWifiRemindDialogCallBack {
        // Pausing needs no action because playback was already paused before the dialog was shown.
        override fun clickPause() {}
        override fun clickPlay() {
            mediaController.callPlay()
        }

    }

    /**
     * WIFI提示弹窗
     */
    private val netWorkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() {
            // Connectivity is checked again with a second utility, and sections with an offline
            // cache keep playing.
            if (!com.evdanix.tool_core.utils.NetworkUtils.isConnected() && !mNewCourseViewModel.isOfflinePlayCacheSectionId()) {
                bePause = true
                mediaController.callPause()
                mediaController.showNetError()
                mNewCourseViewModel.setPlayerIsPlaying(false)
            }
        }

        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            // Any non-WiFi connection pauses and shows the dialog once, unless the current section
            // is cached offline.
            if (networkType != NetworkUtils.NetworkType.NETWORK_WIFI && !isWifiRemind && !mNewCourseViewModel.isOfflinePlayCacheSectionId()) {//流量
                bePause = true
                mediaController.callPause()
                VideoWifiRemindDialog.getInstance(videoWifiRemindDialogCallBack).show(requireActivity().supportFragmentManager, null)
                isWifiRemind = true
            }
        }
    }

    private fun registerNetWorkListener() {
        NetworkUtils.registerNetworkStatusChangedListener(netWorkListener)
    }

    private fun unRegisterNetWorkListener() {
        NetworkUtils.unregisterNetworkStatusChangedListener(netWorkListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Black status bar; the bar listener switches between full screen in landscape and fitted
        // system windows in portrait.
        ImmersionBar.with(this)
                .statusBarColor(R.color.black)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .setOnBarListener {
                    if (it.isPortrait) {
                        ImmersionBar.with(this).fitsSystemWindows(true).fullScreen(false).keyboardEnable(true).init()
                    } else {
                        ImmersionBar.with(this).fitsSystemWindows(false).fullScreen(true).keyboardEnable(false).init()
                    }
                }
                .init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //注册EventBus
        EventBus.getDefault().register(this@NewVideoPlayFragment)
        initView()
        initViewModel()
        initData()
        registerNetWorkListener()
        // The channel is created here so that a background-play notification has a channel to post
        // to.
        VideoPlayerService.createNotificationChannel()
    }

    override fun onStop() {
        super.onStop()
        // With background play on, requestAudioFocus(true) is called while stopped, unlike the
        // false passed on the play paths.
        if (requireView().findViewById<IjkVideoView>(R.id.video_view).isBackgroundPlayEnabled) {
            //暂停时找其他进行音频时提示暂停
            mViewModel.requestAudioFocus(true)
        }
    }

    override fun onPause() {
        super.onPause()
        isFragmentOnPause = true
        // Pauses only when background play is off and a video is prepared; otherwise playback
        // continues.
        if (!requireView().findViewById<IjkVideoView>(R.id.video_view).isBackgroundPlayEnabled) {
            if (isOnPrepared) {
                requireView().findViewById<IjkVideoView>(R.id.video_view).pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isFragmentOnPause = false
        // Runs first, so a purchase made in another page can reload the course.
        checkBuyCourseVip()
        if (!requireView().findViewById<IjkVideoView>(R.id.video_view).isBackgroundPlayEnabled) {
            // Restarts only when the user had not paused, is VIP or SVIP, and the player is
            // prepared.
            if (!bePause && isLoginAndSVipOrVIP()) {
                if (isOnPrepared) {
                    requireView().findViewById<IjkVideoView>(R.id.video_view).start()
                }
            }
        }
    }

    /**
     * Called from onPrepared. For example, on cellular with an uncached section and no earlier
     * reminder, it shows the dialog, marks paused and does not start. Otherwise it plays, unless
     * the fragment is paused and background play is off.
     */
    private fun checkToStart() {
        val networkType = NetworkUtils.getNetworkType()
        val offlinePlayCacheSectionId = mNewCourseViewModel.isOfflinePlayCacheSectionId()
        if (!offlinePlayCacheSectionId && NetworkUtils.NetworkType.NETWORK_WIFI != networkType && !isWifiRemind) {
            VideoWifiRemindDialog.getInstance(videoWifiRemindDialogCallBack).show(requireActivity().supportFragmentManager, null)
            isWifiRemind = true
            bePause = true
            mNewCourseViewModel.setPlayerIsPause(true)
        } else {
            if (isFragmentOnPause) {
                if (!requireView().findViewById<IjkVideoView>(R.id.video_view).isBackgroundPlayEnabled()) {
                    return
                }
            }
            mediaController.callPlay()
        }
    }

    private fun checkBuyCourseVip() {
        if (!callBuyCourse) {
            return
        }
        // The flag is cleared even when the user is not SVIP, so a cancelled purchase does not
        // retry later.
        callBuyCourse = false
        if (isSVIP()) {
            mNewCourseViewModel.retry()
        }
    }

    private val onCompletionListener = IMediaPlayer.OnCompletionListener {
        //取消获取播放进度
        taskPullPlayerPosition?.cancel()
        //进入下一课节
        mNewCourseViewModel.loadNextSection()
        mNewCourseViewModel.setPlayerIsPlaying(false)
    }

    /**
     * 准备完成
     */
    private val onPreparedListener = IMediaPlayer.OnPreparedListener {
        //视频准备完成
        isOnPrepared = true
        checkToStart()

        //取消获取播放进度
        taskPullPlayerPosition?.cancel()
        mNewCourseViewModel.setPlayerIsPlaying(true)
        //可以播放
        mNewCourseViewModel.unLockSWitchSectionLock()
        //每秒记录当前播放进度
        val timer = Timer()
        val task = object : TimerTask() {
            // Also cancels the owning Timer, which ends its background thread; cancelling the task
            // alone would leave the thread alive.
            override fun cancel(): Boolean {
                timer.cancel()
                return super.cancel()
            }

            override fun run() {
                //上传
                pullPlayerPosition()
            }
        }
        taskPullPlayerPosition = task
        // The first save runs after one second, then once every second.
        timer.schedule(task, 1000, 1000)
    }

    /**
     * 定时上传观看进度
     */
    private fun pullPlayerPosition() {
        //当页面销毁或者 切换课节时不进行上传
        if (isOnDestroyView || mNewCourseViewModel.isSwitchSectionLock) {
            return
        }
        lifecycle.coroutineScope.launch(Dispatchers.Main) {
            view?.findViewById<IjkVideoView>(R.id.video_view)?.let {
                if (it.isPlayingState()) {
                    // Within the last second the code stores 0: duration 600000 with position
                    // 599500 leaves 500 ≤ 1000, so 0 is saved instead of 599500.
                    val time = if (it.duration - it.currentPosition <= 1000) 0 else it.currentPosition
                    mNewCourseViewModel.savePlayerPosition(time)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Set first, so a timer run that is already queued returns without saving.
        isOnDestroyView = true
        //取消获取播放进度
        taskPullPlayerPosition?.cancel()

        //上传课件学习时长
        mNewCourseViewModel.upLoadLearningTime(true)

        // Stops the player before the controller, EventBus and network listener are released.
        requireView().findViewById<IjkVideoView>(R.id.video_view).stopPlayback()

        mediaController?.destroy()
        //注销EventBus 事件
        EventBus.getDefault().unregister(this@NewVideoPlayFragment)
        //注销网络状态监听
        unRegisterNetWorkListener()
        VideoPlayerService.cancelNotification(0)
    }

    /**
     * Called only when the host activity handles orientation changes itself instead of being
     * recreated; the player is then told about the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setOrientationPortrait()
        } else {
            setOrientationLandSpace()
        }
        requireView().findViewById<IjkVideoView>(R.id.video_view).dispatchConfigurationChanged(newConfig)
    }

    /**
     * Full screen: the bottom area is hidden, the container fills the parent and the keyboard is
     * closed.
     */
    private fun setOrientationLandSpace() {
        ScreenUtils.setLandscape(requireActivity())
        requireView().findViewById<ConstraintLayout>(R.id.video_view_bottom_container).visibility = View.GONE
        requireView().findViewById<View>(R.id.video_view_container).let { container ->
            (container.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
            }.also {
                container.layoutParams = it
            }
        }
        KeyboardUtils.hideSoftInput(requireActivity())
        mNewCourseViewModel.isFullScreen = true
        mediaController.setOrientationLandSpace()
    }

    private fun setOrientationPortrait() {
        ScreenUtils.setPortrait(requireActivity())
        requireView().findViewById<ConstraintLayout>(R.id.video_view_bottom_container).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.video_view_container).let { container ->
            (container.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                // Height 0 lets the ConstraintSet below set the height from the width: a width of
                // 1080 px gives a height of about 607 px at 16:9.
                height = 0
            }.also {
                container.layoutParams = it
            }
        }
        ConstraintSet().apply {
            clone(requireView().findViewById<ConstraintLayout>(R.id.cl_view_group))
            setDimensionRatio(R.id.video_view_container, "h,16:9")
            applyTo(requireView().findViewById<ConstraintLayout>(R.id.cl_view_group))
        }
        mNewCourseViewModel.isFullScreen = false
        mediaController.setOrientationPortrait()
    }

    /**
     * EventBus 登录
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLoginEvent(event: LoginEvent) {
        // Delivered on the main thread because of ThreadMode.MAIN.
        mNewCourseViewModel.login()
    }

    /**
     * EventBus 登出
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveLogOutEvent(event: LogoutEvent) {
        //暂停视频
        mediaController.callPause()
        mNewCourseViewModel.onLoginOut()
    }

    private fun showShareScreenShot(bitmap: Bitmap, saveToPicDir: String) {
        mediaController.showShareScreenShot(bitmap, saveToPicDir)
    }
}
