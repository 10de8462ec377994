/*
 * Shows one class's lessons that can be cached offline and queues a download task when the user
 * taps a lesson. The class id and the download kind (20 for live replay, any other value for
 * recorded) come from the intent. AddCcDownViewModel loads the data, and LiveData observers fill
 * the metadata fields and build or refresh one CacheListAdapter. A tap combines those fields with
 * the tapped item into a DownTaskEntity and passes it to DuiaDownManager, then picks a tip or
 * network dialog from the returned code and DownloadConfig. Both a manager callback registered
 * under "AddCcDownActivity" and onResume resync each row's download state.
 */
package com.torvofen.app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.duiadown.DuiaDownData
import com.evdanix.duiadown.DuiaDownManager
import com.evdanix.textdown.DownTaskEntity
import com.evdanix.tool_core.base.DActivity
import com.evdanix.tool_core.helper.ApplicationsHelper2
import com.evdanix.tool_core.helper.ClickHelper
import com.evdanix.tool_core.helper.SchemeHelper
import com.evdanix.tool_core.helper.ToastHelper
import com.evdanix.tool_core.utils.FileUtils2
import com.evdanix.tool_core.utils.NetworkUtils
import com.evdanix.tool_core.view.TitleView
import com.google.gson.Gson
import com.torvofen.app.R
import com.torvofen.app.bean.CcClassEntity
import com.torvofen.app.bean.CourseEntity
import com.torvofen.app.bean.VideoClassEntity
import com.torvofen.app.bean.VideoCourseEntity
import com.torvofen.app.helper.AppStartHelper
import download2.DownloadConfig
import java.text.DecimalFormat
import picurl.PicUrlUtils
import uistatus.UiStatusController

@SuppressLint("all")
class AddCcDownActivity : DActivity() {

    /**
     * Created on the first list emission and reused after that; it holds courseList on the live
     * path and videoList on the recorded path, and the other list stays null.
     */
    var adapter: CacheListAdapter? = null
        private set
    private var recyclerView: RecyclerView? = null
    /**
     * The view that uiStatusController attaches to. findView sets it through setFl_add_cc, and
     * initView dereferences it with !!, so findView must run before initView.
     */
    private var container: View? = null
    val uiStatusController: UiStatusController by lazy { UiStatusController.create() }

    /**
     * The intent default of 0 counts as missing; initDataBeforeView finishes the activity for 0 or
     * any negative id.
     */
    var classId = 0
        private set
    /**
     * Only the value 20 selects the live-replay path (loadCcClass, course list,
     * addLiveCourseTask); every other value takes the recorded path.
     */
    var downType = 20
        private set
    /**
     * The four metadata fields below are copied into every download task, so they must be filled
     * before the user taps a row. The recorded path sets only courseName and coverImage, so
     * professionalTitles and verticalPhoto stay null there.
     */
    var courseName: String? = null
        private set
    var coverImage: String? = null
        private set
    var professionalTitles: String? = null
        private set
    var verticalPhoto: String? = null
        private set

    var viewModel: AddCcDownViewModel? = null
        private set

    fun setFl_add_cc(fl_add_cc: View?) {
        container = fl_add_cc
    }

    override fun onClick(v: View?) {}

    override fun getCreateViewLayoutId(): Int {
        return R.layout.activity_add_cc_down
    }

    /**
     * Observers are registered here, before initDataAfterView requests any load, so the first
     * results are not missed.
     */
    override fun initDataBeforeView() {
        classId = intent.getIntExtra("classId", 0)
        // 20 直播，99 录播
        downType = intent.getIntExtra("downType", 20)
        viewModel = ViewModelProvider(this).get(AddCcDownViewModel::class.java)
        initLiveData()
        // The error toast and finish() run after the observers are registered, so the ViewModel
        // setup stays in place even when the id is rejected.
        if (0 >= classId) {
            ToastHelper.showToast("参数错误,请重试")
            this@AddCcDownActivity.finish()
        }
    }

    override fun findView(mContentView: View?, savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.rl_add_cc)
        setFl_add_cc(findViewById(R.id.fl_add_cc))
    }

    override fun initListener() {
        ClickHelper.setOnClickListener(findViewById(R.id.cl_storage_info)) { v: View->onStorageInfoClick(v) }
        // The key passed here must match the one removed in onDestroy. Each notification from the
        // download manager resyncs the visible rows' download state.
        DuiaDownManager.getInstance().addCallback("AddCcDownActivity") {
            refreshDownStatus(
                this
            )
        }
    }

    override fun initView(mContentView: View?, savedInstanceState: Bundle?) {
        // A null container at this point throws, because of the !!.
        uiStatusController.attachTo(container!!)
        findViewById<TitleView>(R.id.title_add_cc)
            .setMiddleTitle("缓存课程", 16, R.color.cl_333333)
            .setLeftImageView(R.drawable.kjs_ic_title_back, 24, 24) {
                    v: View->onBackClick(
                this,
                v
            )
            }
            .setBackgroundResource(R.drawable.shape_radius_20_white_down)

        showStorageInfo()
        recyclerView?.layoutManager = LinearLayoutManager(this)
    }

    override fun initDataAfterView() {
        // Uses the same branch as the retry handler on the empty-status view, so a retry reloads
        // the same kind of data.
        if (downType == 20) {
            viewModel?.loadCcClass(classId)
        } else {
            viewModel?.loadVideoClass(classId)
        }
    }

    /** 本地缓存存储信息：手机内存 / 剩余 / 进度条。 */
    private fun showStorageInfo() {
        // When the room map is null, both sizes stay 0.0 and the text shows zero.
        val size = FileUtils2.getRoomList(FileUtils2.PHOENVIDEOPATH)
        var leaveRoom = 0.0
        var totalRoom = 0.0
        if (size != null) {
            leaveRoom = size[FileUtils2.LEAVE_ROOM]
            totalRoom = size[FileUtils2.TOTAL_ROOM]
        }
        // The format depends only on leaveRoom but is applied to both numbers: leaveRoom 5.5 gives
        // "5.50", and leaveRoom 12 gives "12.00".
        val decimalFormat: DecimalFormat =
            if (leaveRoom > 10.0) DecimalFormat("00.00") else DecimalFormat("0.00")
        val leaveRoomStr = decimalFormat.format(leaveRoom)
        val totalStr = decimalFormat.format(totalRoom)
        (findViewById<View>(R.id.tv_storage_info) as TextView?)?.text =
            "手机内存" + totalStr + "G，剩余" + leaveRoomStr + "G可用"
        (findViewById<View>(R.id.pb_storager_progress) as ProgressBar?)?.progress =
            ((1.0 - leaveRoom / totalRoom) * 100).toInt()
    }

    private fun onBackClick(ac: AddCcDownActivity, v: View?) {
        ac.finish()
    }

    private fun onStorageInfoClick(v: View?) {
        SchemeHelper.startScheme(61556, null)
    }

    // ==================== LiveData 观察绑定 ====================
    /** 注册全部状态 LiveData 的观察者，把 ViewModel 的结果回写到 UI。 */
    private fun initLiveData() {
        // Without a ViewModel nothing is observed, so the page never leaves its initial state.
        val vm = viewModel ?: return
        vm.mViewStatusLiveData.observe(this) { status -> onViewStatusChanged(status) }
        vm.mToastLiveData.observe(this) { msg -> onToastChanged(msg) }
        vm.ccClassLiveData.observe(this) { cc -> onCcClassLoaded(cc) }
        vm.courseListLiveData.observe(this) { courses -> onCourseListLoaded(courses) }
        vm.videoClassLiveData.observe(this) { vc -> onVideoClassLoaded(vc) }
        vm.videoCourseLiveData.observe(this) { videos -> onVideoCourseListLoaded(videos) }
    }

    /** 根据 ViewModel 发出的状态切换页面显示，处理后重置为 -1。 */
    private fun onViewStatusChanged(status: Int) {
        // -1 means the status has already been handled. After handling a status, the method posts
        // -1 so that a later re-observation does not replay the same status. postValue applies
        // asynchronously, on the main thread.
        if (status != -1) {
            when (status) {
                1 -> uiStatusController.showStatus(1)
                2 -> uiStatusController.showNetError(10)
                3 -> uiStatusController.showServerError(10)
                4 -> uiStatusController.showStatus(6)
                5 -> uiStatusController.showStatus(2)
                // Status 6 relabels the empty view and makes it clickable to reload the current
                // class, using the same branch as initDataAfterView.
                6 -> {
                    uiStatusController.showStatus(4)
                    val errorView = uiStatusController.getStatusView(4)
                    if (errorView != null) {
                        val tv_empty = errorView.findViewById<TextView>(R.id.tv_empty)
                        tv_empty.text = "暂无相关内容"
                        val iv_empty = errorView.findViewById<ImageView>(R.id.iv_empty)
                        iv_empty.setImageResource(R.drawable.kjs_ic_white_empty)
                        errorView.setOnClickListener { v: View? ->
                            if (downType == 20) {
                                viewModel?.loadCcClass(classId)
                            } else {
                                viewModel?.loadVideoClass(classId)
                            }
                        }
                    }
                }
                else -> {}
            }
            viewModel!!.mViewStatusLiveData.postValue(-1)
        }
    }

    private fun onToastChanged(msg: String?) {
        // Null and empty messages are ignored, and that includes the null this method posts back
        // after it shows a message. This keeps a toast from appearing twice.
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showToast(msg!!)
            viewModel!!.mToastLiveData.postValue(null)
        }
    }

    private fun onCcClassLoaded(cc: CcClassEntity) {
        courseName = cc.courseName
        // The cover path is resolved against AppStartHelper.imgBaseUrl before it is stored.
        coverImage = PicUrlUtils.getPicUrl(cc.coverImg, AppStartHelper.imgBaseUrl)
        professionalTitles = cc.professionalTitles
        verticalPhoto = cc.verticalPhoto
    }

    private fun onCourseListLoaded(courses: List<CourseEntity>) {
        if (adapter == null) {
            // The click lambda reads adapter.courseList at tap time, so a list swapped in by a
            // later emission is the one that gets indexed.
            adapter = CacheListAdapter(this, downType, courses, null) { position: Int ->
                addLiveCourseTask(adapter!!.courseList!![position])
            }
            recyclerView?.adapter = adapter
        } else {
            // Later emissions replace the list in place and redraw every row, and the adapter is
            // not rebuilt.
            adapter!!.courseList = courses
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun onVideoClassLoaded(vc: VideoClassEntity) {
        courseName = vc.courseName
        coverImage = PicUrlUtils.getPicUrl(vc.coverImgUrl, AppStartHelper.imgBaseUrl)
    }

    private fun onVideoCourseListLoaded(videos: List<VideoCourseEntity>) {
        if (adapter == null) {
            // Recorded counterpart of the course-list branch, which indexes videoList when a row
            // is tapped.
            adapter = CacheListAdapter(this, downType, null, videos) { position: Int ->
                addVideoCourseTask(adapter!!.videoList!![position])
            }
            recyclerView?.adapter = adapter
        } else {
            adapter!!.videoList = videos
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun refreshDownStatus(ac: AddCcDownActivity) {
        ac.refreshAdapterStatus()
    }

    private fun refreshAdapterStatus() {
        // Nothing happens until a list has arrived. All rows are redrawn only when the ViewModel's
        // sync returns true; a false result or a null viewModel skips the redraw.
        if (adapter == null) return
        if (downType == 20) {
            val list = adapter!!.courseList ?: return
            if (viewModel?.syncCourseDownState(classId, list) == true) {
                adapter!!.notifyItemRangeChanged(0, adapter!!.itemCount)
            }
        } else {
            val list = adapter!!.videoList ?: return
            if (viewModel?.syncVideoCourseDownState(classId, list) == true) {
                adapter!!.notifyItemRangeChanged(0, adapter!!.itemCount)
            }
        }
    }

    private fun addLiveCourseTask(entity: CourseEntity) {
        // A live lesson without a playback id cannot be downloaded yet, so the method shows a tip
        // and queues nothing.
        if (entity.livePlaybackId.isNullOrEmpty()) {
            ToastHelper.showTip("回放生成中")
            return
        }
        val downEntity = DownTaskEntity()
        downEntity.setDownType(20)
        downEntity.setRoomId(entity.liveRoomId)
        // The URL is built from the room id and the playback id, in the form
        // .../<liveRoomId>/<livePlaybackId>.ccr.
        downEntity.setDownUrl("http://ccr.csslcloud.net/YOUR_CC_USER_ID/" + entity.liveRoomId + "/" + entity.livePlaybackId + ".ccr")
        downEntity.setClassId(classId.toString())
        downEntity.setCourseName(courseName)
        downEntity.setCoverUrl(coverImage)
        downEntity.setCourseId(entity.id)
        downEntity.setSectionId(entity.id.toLong()) // the home's jumpToRecord finds the download by it
        downEntity.setCourseTitle(entity.title)
        downEntity.setSectionNum(entity.sectionNum)
        downEntity.setProfessionalTitles(professionalTitles)
        downEntity.setVerticalPhoto(verticalPhoto)
        downEntity.setCourseJson(Gson().toJson(entity))
        // The return code decides the feedback: 10 leads to the network-dependent handling below,
        // 20 leads to a toast, and any other code gives no feedback.
        val addProgress = DuiaDownManager.getInstance().addTaskSimple(downEntity)
        when (addProgress) {
            // On mobile data the task's file name is the key into DuiaDownData's task map for the
            // dialog, and into changeStatus.
            10 -> if (NetworkUtils.isMobileConnected(applicationContext)) {
                val key = DuiaDownManager.getInstance().getFileName(downEntity)
                // When can_mobile_down is -1, warn_mobile_down -1 shows the dialog and 2 shows a
                // WiFi tip. Otherwise, -1 shows the dialog and 1 calls changeStatus(key, 100). All
                // other combinations show nothing.
                if (DownloadConfig.can_mobile_down == -1) {
                    when (DownloadConfig.warn_mobile_down) {
                        -1 -> DuiaDownManager.netDialogShow(
                            this,
                            "添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费",
                            null,
                            null,
                            DuiaDownData.getDownTasks()[key],
                            { view: View? -> showLiveWifiTip(view) },
                            null
                        )
                        2 -> ToastHelper.showTip("已添加到离线缓存，将在WiFi网络下缓存")
                        else -> {}
                    }
                } else {
                    when (DownloadConfig.warn_mobile_down) {
                        -1 -> DuiaDownManager.netDialogShow(
                            this,
                            "添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费",
                            null,
                            null,
                            DuiaDownData.getDownTasks()[key],
                            { view: View? -> showLiveWifiTipResume(view) },
                            null
                        )
                        1 -> DuiaDownManager.getInstance().changeStatus(key, 100)
                        else -> {}
                    }
                }
            } else if (NetworkUtils.isWifiConnected(ApplicationsHelper2.getContext())) {
                ToastHelper.showTip("课程已添加到离线缓存")
            } else {
                ToastHelper.showTip("网络连接失败，请检查网络设置！")
            }
            // For live lessons, downState 12 is treated as already cached, so that toast replaces
            // the "added" toast.
            20 -> if (downType == 20 && entity.downState == 12) {
                ToastHelper.showToast("该课程已缓存")
            } else {
                ToastHelper.showToast("课程已添加到离线缓存")
            }
            else -> {}
        }
    }

    /**
     * Differs from addLiveCourseTask in four ways: there is no playback-id check, downUrl carries
     * entity.ccId itself, the two teacher fields are not set, and downState 400 counts as already
     * cached.
     */
    private fun addVideoCourseTask(entity: VideoCourseEntity) {
        val downEntity = DownTaskEntity()
        downEntity.setDownType(99)
        downEntity.setDownUrl(entity.ccId)
        downEntity.setClassId(classId.toString())
        downEntity.setCourseName(courseName)
        downEntity.setCoverUrl(coverImage)
        downEntity.setCourseId(entity.id)
        downEntity.setSectionId(entity.id.toLong())
        downEntity.setCourseTitle(entity.title)
        downEntity.setSectionNum(entity.sectionNum)
        downEntity.setCourseJson(Gson().toJson(entity))
        // The return-code and network handling below matches addLiveCourseTask branch for branch;
        // only the dialog handlers differ.
        val addProgress = DuiaDownManager.getInstance().addTaskSimple(downEntity)
        when (addProgress) {
            10 -> if (NetworkUtils.isMobileConnected(applicationContext)) {
                val key = DuiaDownManager.getInstance().getFileName(downEntity)
                if (DownloadConfig.can_mobile_down == -1) {
                    when (DownloadConfig.warn_mobile_down) {
                        -1 -> DuiaDownManager.netDialogShow(
                            this,
                            "添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费",
                            null,
                            null,
                            DuiaDownData.getDownTasks()[key],
                            { view: View? -> showVideoWifiTip(view) },
                            null
                        )
                        2 -> ToastHelper.showTip("已添加到离线缓存，将在WiFi网络下缓存")
                        else -> {}
                    }
                } else {
                    when (DownloadConfig.warn_mobile_down) {
                        -1 -> DuiaDownManager.netDialogShow(
                            this,
                            "添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费",
                            null,
                            null,
                            DuiaDownData.getDownTasks()[key],
                            { view: View? -> showVideoWifiTipResume(view) },
                            null
                        )
                        1 -> DuiaDownManager.getInstance().changeStatus(key, 100)
                        else -> {}
                    }
                }
            } else if (NetworkUtils.isWifiConnected(ApplicationsHelper2.getContext())) {
                ToastHelper.showTip("课程已添加到离线缓存")
            } else {
                ToastHelper.showTip("网络连接失败，请检查网络设置！")
            }
            20 -> if (downType == 99 && entity.downState == 400) {
                ToastHelper.showToast("该课程已缓存")
            } else {
                ToastHelper.showToast("课程已添加到离线缓存")
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback under the same key it was registered with, so the download manager
        // stops calling refreshDownStatus on this destroyed activity.
        DuiaDownManager.getInstance().removeCallback("AddCcDownActivity")
    }

    override fun onResume() {
        super.onResume()
        // Resyncs on every return to the foreground, in addition to the manager callback.
        refreshAdapterStatus()
    }

    /**
     * This and the three handlers below are passed to netDialogShow; each ignores its view and
     * shows the same WiFi tip.
     */
    private fun showLiveWifiTip(v: View?) {
        ToastHelper.showTip("已添加到离线缓存，将在WiFi网络下缓存")
    }

    private fun showLiveWifiTipResume(v: View?) {
        ToastHelper.showTip("已添加到离线缓存，将在WiFi网络下缓存")
    }

    private fun showVideoWifiTip(v: View?) {
        ToastHelper.showTip("已添加到离线缓存，将在WiFi网络下缓存")
    }

    private fun showVideoWifiTipResume(v: View?) {
        ToastHelper.showTip("已添加到离线缓存，将在WiFi网络下缓存")
    }
}
