/*
 * Opens the live or replay SDK screen for a course section. launchLiving and launchReplay each
 * build an APPLivingVodBean through createVodBean, add mode-specific actions and ids, then request
 * room statistics. LiveRoomInfoObserver turns that response into a LiveRoomCallback call, and
 * LivingSdkCallback or ReplaySdkCallback stores a count on the bean before entering the SDK. The
 * SDK is therefore entered from onLiveInfo, which the observer calls on status 1 or 0; other
 * statuses open nothing.
 */
package com.torvofen.app.helper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.evdanix.module_frame.living.APPLivingVodBean
import com.evdanix.module_frame.living.APPLivingVodHelper
import com.evdanix.tool_core.helper.ApplicationsHelper2
import com.torvofen.app.bean.LiveRoomEntity
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.KjsResource
import com.torvofen.app.net.RetrofitUtil
import common.DeviceUtils
import session.UserSession
import utils.AppMarketUtils

class LiveRoomLauncher {
    companion object {

        interface LiveRoomCallback {
            fun onLiveInfo(onlineNum: Int?, clicks: Int?)
        }

        /**
         * Substitutes 211 for a missing online count. Sends 211 for both counts when data is null
         * or status is 0. When data exists, clicks is passed through unchanged, possibly null.
         */
        class LiveRoomInfoObserver(private val callback: LiveRoomCallback) :
            KjsHttpObserver<LiveRoomEntity>() {
            override fun onResponse(resource: KjsResource<LiveRoomEntity?>?) {
                if (resource?.status == 1) {
                    if (resource.data != null) {
                        callback.onLiveInfo(
                            resource.data?.onlineNum ?: 211,
                            resource.data?.clicks
                        )
                    } else {
                        callback.onLiveInfo(211, 211)
                    }
                } else if (resource?.status == 0) {
                    callback.onLiveInfo(211, 211)
                }
            }

        }

        /**
         * Fills the fields shared by live and replay, using id as both the course id and the bean
         * id. Actions accumulate through setAction; logged-in users also get their account fields
         * and action 512.
         */
        private fun createVodBean(
            id: Int,
            classID: Int,
            courseName: String,
            teacherName: String,
            teacherHeadImg: String?
        ): APPLivingVodBean {
            val bean = APPLivingVodBean()
            bean.setAction(1024)
            bean.type = 2

            if (AppMarketUtils.isNotEmpty(teacherHeadImg)) {
                bean.teacherHeadImg = teacherHeadImg
            }
            bean.classID = classID
            bean.courseId = id
            bean.id = id

            bean.courseName = courseName
            bean.title = courseName
            bean.skuID = DeviceUtils.getSkuId(ApplicationsHelper2.getContext()).toInt()
            bean.skuName = DeviceUtils.getSkuName(ApplicationsHelper2.getContext())

            if (UserSession.isLogin()) {
                bean.picUrl = UserSession.getPicUrl()
                bean.username = UserSession.getUserName()
                bean.userID = UserSession.getUserId().toInt()
                bean.studentId = UserSession.getUserId().toInt()
                bean.userPassWord = UserSession.getPassword()
                bean.isLogin = true
                bean.setAction(512)
            } else {
                bean.isLogin = false
            }
            bean.teacherName = teacherName
            return bean
        }

        private fun fetchLiveRoomInfo(
            id: Int,
            callback: LiveRoomCallback
        ) {
            RetrofitUtil.getService().getKLiveRoomInfo(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LiveRoomInfoObserver(callback))
        }

        // 跳转直播间
        fun launchLiving(
            id: Int,
            classId: Int,
            courseName: String,
            teacherName: String,
            liveroomId: String,
            teacherHeadImg: String?,
            startTime: String?
        ) {
            // Live mode adds actions 2 and 64 and stores the room id as liveId. startTime takes
            // the caller's value, which the section observer supplies as the end time in HH:mm.
            val bean = createVodBean(id, classId, courseName, teacherName, teacherHeadImg)
                .apply {
                    setAction(2)
                    setAction(64)
                    liveId = liveroomId
                    this.startTime = startTime
                }

            fetchLiveRoomInfo(id, LivingSdkCallback(bean))
        }


        /**
         * 课程回放
         **/
        fun launchReplay(
            id: Int,
            classId: Int,
            courseName: String,
            teacherName: String,
            liveroomId: String,
            vodccLiveId: String?,
            recordId: String,
            filePath: String?,
            lastProgress: Int,
            teacherHeadImg: String?
        ) {

            val bean = createVodBean(id, classId, courseName, teacherName, teacherHeadImg)
                .apply {
                    liveId = liveroomId
                }
            // A null or empty filePath selects playback by room and record ids. A path selects
            // action 256 and skips the vodcc fields.
            if (filePath.isNullOrEmpty()) {
                bean.apply {
                    setAction(64, 16)
                    vodPlayUrl = liveroomId
                    if (vodccLiveId != null) {
                        bean.vodccLiveId = vodccLiveId
                    }
                    vodccRecordId = recordId
                }
            } else {
                bean.apply {
                    setAction(256)
                    bean.filePath = filePath

                }
            }
            // lastProgress is set after either branch, so it applies to both playback modes.
            bean.lastProgress = lastProgress
            fetchLiveRoomInfo(id, ReplaySdkCallback(bean))
        }

        class LivingSdkCallback(private val bean: APPLivingVodBean) : LiveRoomCallback {
            override fun onLiveInfo(onlineNum: Int?, clicks: Int?) {
                // The observer normally supplies a value; 211 covers a null reaching this point.
                bean.KJScardinal = onlineNum ?: 211
                APPLivingVodHelper.jumpLivingSDK(bean)
            }
        }

        /**
         * 接收直播间房间数据回调
         **/
        class ReplaySdkCallback(private val bean: APPLivingVodBean) : LiveRoomCallback {
            override fun onLiveInfo(onlineNum: Int?, clicks: Int?) {
                // Replay shows the click count instead of online users, falling back to 2025 when
                // the observer passed a null clicks value.
                bean.KJScardinal = clicks ?: 2025
                APPLivingVodHelper.jumpLivingHuiFang(bean)
            }
        }
    }
}
