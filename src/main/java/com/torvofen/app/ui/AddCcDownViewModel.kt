/*
 * Loads a class's CC or video course list through the repository and shows each course's local
 * download state beside it. Each load callback maps the observer's status to loading, error or
 * content view states. On success it copies the state of matching download tasks onto the course
 * objects, then posts the class entity and the course list to LiveData. The sync methods mutate
 * the passed entities in place and report whether anything changed.
 */
package com.torvofen.app.ui

import androidx.lifecycle.MutableLiveData
import com.evdanix.duiadown.DuiaDownData
import com.evdanix.textdown.DownTaskEntity
import com.torvofen.app.bean.CcClassEntity
import com.torvofen.app.bean.CourseEntity
import com.torvofen.app.bean.VideoClassEntity
import com.torvofen.app.bean.VideoCourseEntity
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.KjsResource
import com.evdanix.tool_core.helper.ToastHelper
import utils.DateUtils
import mvvm.BaseViewModel

class AddCcDownViewModel : BaseViewModel() {

    /**
     * The repository is created on first use, when a load method first runs.
     */
    private val mModel: ClassCourseRepository by lazy { ClassCourseRepository() }

    /**
     * Receives the CC sections that pass the end-time filter in loadCcClass, so it may hold fewer
     * items than ccClassLiveData's sections.
     */
    val courseListLiveData: MutableLiveData<List<CourseEntity>> = MutableLiveData()

    val ccClassLiveData: MutableLiveData<CcClassEntity> = MutableLiveData()

    val videoCourseLiveData: MutableLiveData<List<VideoCourseEntity>> = MutableLiveData()

    val videoClassLiveData: MutableLiveData<VideoClassEntity> = MutableLiveData()

    /**
     * Scans all download tasks for this class, keeps those of the CC type, and copies each
     * matching task's downState onto the course whose id equals the task's courseId; courses
     * without a task are reset to 0. For example, course 5 with state 0 and a task for course 5
     * with state 2 becomes 2 and the method returns true.
     */
    fun syncCourseDownState(classId: Int, courseList: List<CourseEntity>): Boolean {
        val downTaskList: MutableList<DownTaskEntity> = ArrayList()
        val downTasks = DuiaDownData.getDownTasks()
        for (downTaskEntity in downTasks.values) {
            if (downTaskEntity.classID.toInt() == classId) {
                // download tasks of type 20 belong to CC courses
                if (downTaskEntity.taskType == 20) {
                    downTaskList.add(downTaskEntity)
                }
            }
        }
        var downStateChanged = false
        if (!downTaskList.isEmpty()) {
            courseList.forEach { courseEntity ->
                val taskEntity = downTaskList.firstOrNull { entity ->
                    return@firstOrNull entity.courseId.toInt() == courseEntity.id
                }
                taskEntity?.let {
                    if (courseEntity.downState != it.downState) {
                        courseEntity.downState = it.downState
                        downStateChanged = true
                    }
                } ?: run {
                    // 0 means no download task
                    if (courseEntity.downState != 0) {
                        courseEntity.downState = 0
                        downStateChanged = true
                    }
                }
            }
        } else {
            // With no matching tasks for this class, every course is reset to 0.
            courseList.forEach { courseEntity ->
                if (courseEntity.downState != 0) {
                    courseEntity.downState = 0
                    downStateChanged = true
                }
            }
        }
        return downStateChanged
    }

    /**
     * Works like syncCourseDownState but picks type-99 tasks and updates video courses.
     */
    fun syncVideoCourseDownState(classId: Int, courseList: List<VideoCourseEntity>): Boolean {
        val downTaskList: MutableList<DownTaskEntity> = ArrayList()
        val downTasks = DuiaDownData.getDownTasks()
        for (downTaskEntity in downTasks.values) {
            if (downTaskEntity.classID.toInt() == classId) {
                // download tasks of type 99 belong to video courses
                if (downTaskEntity.taskType == 99) {
                    downTaskList.add(downTaskEntity)
                }
            }
        }
        var downStateChanged = false
        if (!downTaskList.isEmpty()) {
            courseList.forEach { courseEntity ->
                val taskEntity = downTaskList.firstOrNull { entity ->
                    return@firstOrNull entity.courseId.toInt() == courseEntity.id
                }
                taskEntity?.let {
                    if (courseEntity.downState != it.downState) {
                        courseEntity.downState = it.downState
                        downStateChanged = true
                    }
                } ?: run {
                    if (courseEntity.downState != 0) {
                        courseEntity.downState = 0
                        downStateChanged = true
                    }

                }
            }
        } else {
            courseList.forEach { courseEntity ->
                if (courseEntity.downState != 0) {
                    courseEntity.downState = 0
                    downStateChanged = true
                }
            }
        }
        return downStateChanged
    }

    fun loadCcClass(classId: Int) {
        mModel.loadCcCourses(classId, object : KjsHttpObserver<CcClassEntity>() {
            override fun onResponse(resource: KjsResource<CcClassEntity>) {
                when (resource.status) {
                    // error
                    0 -> {
                        showError()
                    }
                    // success
                    1 -> {
                        val list = resource.data
                        if (list != null && !list.sections.isNullOrEmpty()) {
                            // The response's sysTime is the reference time for the end-time filter
                            // below.
                            val nowTime = list.sysTime
                            var courseList: List<CourseEntity> = emptyList()
                            list.sections!!.forEach { courseEntity ->
                                when {
                                    // A type-1 section whose endTime, parsed in this pattern, is
                                    // still after sysTime is dropped, and every other section is
                                    // kept. With sysTime at 10:00, a type-1 section ending at
                                    // 11:00 the same day is skipped and one ending at 09:00 is
                                    // kept.
                                    courseEntity.type == 1 && nowTime < DateUtils.toMillis(courseEntity.endTime, "yyyy-MM-dd HH:mm:ss") -> {

                                    }
                                    else -> {
                                        // courseList starts as the read-only emptyList(), so it is
                                        // swapped for an ArrayList on the first kept section;
                                        // without this, the cast to MutableList below would fail.
                                        if (courseList.isEmpty()) {
                                            courseList = ArrayList()
                                        }
                                        (courseList as MutableList).add(courseEntity)
                                    }
                                }
                            }
                            // Download state is synced before posting so observers receive current
                            // downState values; if every section was filtered out, an empty list
                            // is posted and showContent still runs.
                            syncCourseDownState(classId, courseList)
                            showContent()
                            ccClassLiveData.postValue(list)
                            courseListLiveData.postValue(courseList)
                        } else {
                            showError()
                        }
                    }
                    // loading
                    2 -> {
                        showLoading()
                    }
                }
            }
        })
    }

    fun loadVideoClass(classId: Int) {
        mModel.loadVideoCourses(classId, object : KjsHttpObserver<VideoClassEntity>() {
            override fun onResponse(resource: KjsResource<VideoClassEntity>) {
                when (resource.status) {
                    // error
                    0 -> {
                        // Failure code 700001 also shows the server's message as a toast before
                        // switching to the error state.
                        if ("700001" == resource.failureCode) {
                            ToastHelper.showMessage(resource.message)
                        }
                        showError()
                    }
                    // success
                    1 -> {
                        val courseClass = resource.data
                        if (courseClass != null && !courseClass.sections.isNullOrEmpty()) {
                            val list = courseClass.sections!!
                            // Unlike loadCcClass, all sections are synced and posted here without
                            // filtering.
                            syncVideoCourseDownState(classId, list)
                            showContent()
                            videoClassLiveData.postValue(courseClass)
                            videoCourseLiveData.postValue(courseClass.sections)
                        } else {
                            showError()
                        }
                    }
                    // loading
                    2 -> {
                        showLoading()
                    }
                }
            }
        })
    }

}
