/*
 * Serves course data to the video screens as LiveData of Resource. Each query is an anonymous
 * bound-resource subclass that supplies a network fetch and, where needed, a database read, a save
 * or a merge. Section videos combine a locally transferred file with the network list, so a
 * downloaded copy replaces the URL of the matching definition. Course details are cached through
 * the DAO, while learning-time uploads, progress queries and click counts go straight to the API.
 * The last watched section of each course is kept in the "video" SPUtils store, keyed by the
 * course id as a string.
 */
package com.evdanix.video.repository

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.evdanix.video.bean.BasicModel
import com.evdanix.video.bean.NewCourse
import com.evdanix.video.bean.NewCourseLearnPercent
import com.evdanix.video.bean.NewCourseVideo
import com.evdanix.video.db.NewCourseDao
import com.evdanix.video.http.ApiResponse
import com.evdanix.video.http.ApiSuccessResponse
import com.evdanix.video.http.KjBoundResource
import com.evdanix.video.http.NewCourseBoundResource
import com.evdanix.video.http.NewCourseVideoBoundResource
import com.evdanix.video.http.OkHttpUtils
import com.evdanix.video.http.Resource
import com.evdanix.videotransfer.VideoTransferHelper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 视频的数据仓库
 */
class NewCourseRepository(
    private val courseDao: NewCourseDao,
    private val apiService: OkHttpUtils
) {

    /**
     * 获取最后观看的视频id
     */
    fun getLastLearnSectionId(courseId: Long): Long {
        // Returns 0 when nothing has been saved for this course.
        val kv = SPUtils.getInstance("video")
        return kv.getLong(courseId.toString(), 0L)
    }

    fun saveLastLearnSectionId(
        courseId: Long,
        sectionId: Long
    ) {
        // Overwrites any earlier section for the course, using the same key format that
        // getLastLearnSectionId reads.
        val key = courseId.toString()
        val kv = SPUtils.getInstance("video")
        kv.put(key, sectionId)
    }

    fun loadCourseSectionVideo(
        courseId: Long,
        sectionId: Long,
        type: Int
    ): LiveData<Resource<List<NewCourseVideo>?>> {
        return object :
            NewCourseVideoBoundResource<List<NewCourseVideo>?, BasicModel<List<NewCourseVideo>?>>() {
            override fun fetchNet(): LiveData<ApiResponse<BasicModel<List<NewCourseVideo>?>>?> {
                return apiService.trainingCourseSectionVideo(
                    sectionId, type
                )
            }

            /**
             * Stamps each returned video with the requested section, marks it as network-sourced
             * and resets its speed to 1.0 before it reaches mergeResult; a null data list passes
             * through as null.
             */
            override fun processNetResponse(response: ApiSuccessResponse<BasicModel<List<NewCourseVideo>?>>): List<NewCourseVideo>? {
                val videos = response.body.data
                if (videos != null) {
                    for (video in videos) {
                        video.sectionId = sectionId
                        video.videoUrlFromNet = true
                        video.speed = 1.0f
                    }
                }
                return videos
            }

            override fun mergeResult(
                dbResult: List<NewCourseVideo>?,
                netResult: List<NewCourseVideo>?,
                statusCode: String
            ): List<NewCourseVideo>? {
                // Example: the db list holds the local file and the network returns two
                // definitions. The network entry whose level equals the db entry's level gets the
                // local videoUrl and is flagged offline, and the whole network list is returned.
                // If no network entry has that level, the network list comes back unchanged.
                val result: List<NewCourseVideo>?
                if (dbResult == null || netResult == null) { //必须两个都not null，才能否取到下载的
                    result =
                        if (dbResult != null) { //只有数据库有，用数据库
                            dbResult
                        } else if (netResult != null) {  //只有网络有，用网络
                            netResult
                        } else { //数据库无，说明无下载，返回无效视频
                            // With neither source, a one-item list holding an invalid placeholder
                            // is returned instead of null.
                            mutableListOf(NewCourseVideo.createInvalidVideo())
                        }
                } else {
                    // Only the first db entry is used; loadFromDb yields either null or a one-item
                    // list.
                    val downLoadedVideo = dbResult[0]
                    val netVideo =
                        netResult.firstOrNull { (it?.level == dbResult[0].level) }
                    netVideo?.videoUrl =
                        downLoadedVideo.videoUrl
                    netVideo?.videoUrlFromNet = false  //设置为离线视频
                    result = netResult
                }
                return result
            }

            /**
             * A non-empty path from VideoTransferHelper is taken as a finished download and
             * wrapped in a one-item list; otherwise null is emitted, so mergeResult falls back to
             * the network result.
             */
            override fun loadFromDb(): LiveData<List<NewCourseVideo>?> {
                val downVideoUrlPath =
                    VideoTransferHelper.getInstance().localVideoPath(
                        courseId,
                        sectionId
                    )
                if (!TextUtils.isEmpty(downVideoUrlPath)) {
                    val list = mutableListOf(
                        NewCourseVideo(
                            sectionId, 20, videoUrl = downVideoUrlPath, videoUrlFromNet = false
                        )
                    )
                    return MutableLiveData(list)
                    //展示离线视频
                }
                return MutableLiveData(null)
            }
        }.asLiveData()
    }

    fun loadNewCourse(
        courseId: Long,
        shouldLoadDb: Boolean
    ): LiveData<Resource<NewCourse?>> {
        return object :
            NewCourseBoundResource<NewCourse?, BasicModel<NewCourse?>>() {
            /**
             * Null network results are skipped, leaving whatever the DAO already holds.
             */
            override fun saveToDb(newCourse: NewCourse?) {
                if (newCourse == null) {
                    return
                }
                courseDao.saveData(
                    newCourse
                )
            }

            /**
             * The flag passed to loadNewCourse decides whether the cached course is consulted.
             */
            override fun shouldLoadDb(): Boolean {
                return shouldLoadDb
            }

            override fun loadFromDb(): LiveData<NewCourse?> {
                val newCourse =
                    courseDao.findNewCourseBean(
                        courseId
                    )
                // Progress on cached sections is zeroed, so only the course structure is reused
                // from the database.
                if (newCourse != null) {
                    if (newCourse.sections != null) {
                        for (section in newCourse.sections!!) {
                            section.learnPercentage = 0.0f
                        }
                    }
                }
                return MutableLiveData(newCourse)
            }

            override fun fetchNet(): LiveData<ApiResponse<BasicModel<NewCourse?>>?> {
                return apiService.findCourseAndSections(
                    courseId
                )
            }
        }.asLiveData()
    }

    /**
     * 上传课程的学习时间
     *
     * @param secondTime 时间
     */
    fun upLoadCourseLearningTime(
        userId: Int,
        courseId: Long,
        sectionId: Long,
        secondTime: Long,
        step: Int,
        type: Int
    ): LiveData<Resource<Any?>> {
        // saveToDb is empty, so the resource reflects only the server response to the upload.
        return object : KjBoundResource<Any?, BasicModel<Any?>?>(

        ) {
            override fun saveToDb(data: Any?) {}

            override fun fetchNet(): LiveData<ApiResponse<BasicModel<Any?>?>?> {
                return apiService.saveCourseLearningTime(
                    userId,
                    courseId,
                    sectionId,
                    secondTime,
                    type,
                    step
                )
            }
        }.asLiveData()
    }

    /**
     * 获取小节的观看进度
     */
    fun loadSectionLearnPercent(
        type: Int,
        userId: Int,
        courseId: Int,
        sectionIds: List<Long?>
    ): LiveData<Resource<List<NewCourseLearnPercent?>?>> {
        return object :
            KjBoundResource<List<NewCourseLearnPercent?>?, BasicModel<List<NewCourseLearnPercent?>?>?>(

            ) {

            override fun saveToDb(item: List<NewCourseLearnPercent?>?) {}
            override fun fetchNet(): LiveData<ApiResponse<BasicModel<List<NewCourseLearnPercent?>?>?>?> {
                // The four fields are serialized by GsonUtils into one JSON object and sent as a
                // UTF-8 application/json body, with the section ids as a list value.
                val map: MutableMap<String, Any> =
                    mutableMapOf(
                        "type" to type,
                        "userId" to userId,
                        "courseId" to courseId,
                        "sectionIds" to sectionIds
                    )
                val requestBody = GsonUtils.toJson(map)
                    .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                return apiService.getSectionLearnPercentage(requestBody)
            }
        }.asLiveData()
    }

    /**
     * As with the upload, nothing is cached; the resource carries only the server response.
     */
    fun rainingCourseSectionUpClicks(sectionId: Long): LiveData<Resource<Any?>> {
        return object : KjBoundResource<Any?, BasicModel<Any?>?>(

        ) {
            override fun saveToDb(item: Any?) {}
            override fun fetchNet(): LiveData<ApiResponse<BasicModel<Any?>?>?> {
                return apiService.rainingCourseSectionUpClicks(
                    sectionId
                )
            }
        }.asLiveData()
    }
}
