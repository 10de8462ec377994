/*
 * Drives a course video player. Posting a course id into _receiveCourseId sets off a chain of
 * switchMap LiveData: it loads the course, then each section's learning progress, then picks the
 * current section, loads that section's videos, fills in resume positions and selects one video by
 * definition level. The chain and the playback callbacks share several pieces of state: the
 * cached-section id, the current and cached definition levels, and per-section maps of position
 * and learning time. loadNewCourseWithParam must run first, since every later step reads courseId
 * or _receiveCourseId.value. Learning time is uploaded right away or on a repeating timer, and
 * each upload reply re-triggers the progress reload.
 */
package com.evdanix.video

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.evdanix.video.bean.NewCourse
import com.evdanix.video.bean.NewCourseLearnPercent
import com.evdanix.video.bean.NewCoursePdfBean
import com.evdanix.video.bean.NewCourseVideo
import com.evdanix.video.bean.Section
import com.evdanix.video.db.NewCourseDao
import com.evdanix.video.http.HttpServer
import com.evdanix.video.http.Resource
import com.evdanix.video.repository.NewCourseRepository
import com.evdanix.video.utils.isLoginAndSVipOrVIP
import kotlin.concurrent.timerTask
import kotlin.math.floor
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import session.UserSession
import logging.Logger

class NewCourseViewModel(application: Application) : AndroidViewModel(application) {

  private val newCourseRepository by lazy {
    NewCourseRepository(
        NewCourseDao.getInstance(application),
        HttpServer.getNewKJSHttp()
    )
  }

  /**
   * Nonzero means a section is played from local cache. It starts as the bundle's sectionId and is
   * overwritten by findNewCourseVideo with the picked video's sectionId.
   */
  private var _fromCacheSectionId: Long = 0L
  /**
   * True only until loadSectionId uses the cached section once, so later progress reloads do not
   * jump back to it.
   */
  private var _isFirstFromCache: Boolean = false
  var courseId: Long = 0L
  var isFullScreen: Boolean = false
  var isLockScreen: Boolean = false
  private var taskUpLoadSectionLearningTime: TimerTask? = null
  private var timerUpLoadSectionLearningTime: Timer? = null

  /**
   * Both levels are compared against NewCourseVideo.level. The current level changes only through
   * switchDefinition, and the cache level records the level of a video taken as the single entry
   * or as the local copy.
   */
  private var _currentDefinition: Int = 30
  private var _cacheDefinition: Int = 20
  private val _receiveCourseId: MutableLiveData<Long> = MutableLiveData()
  private val _sectionId: MutableLiveData<Long> = MutableLiveData()
  private val _switchDefinition: MutableLiveData<Int> = MutableLiveData()
  private val _isPlaying: MutableLiveData<Boolean> = MutableLiveData()
  private val _isPause: MutableLiveData<Boolean> = MutableLiveData()
  private val _updateLearningPercent: MutableLiveData<Resource<Any>> = MutableLiveData()
  /**
   * Keyed by section id, holding the last player position in milliseconds.
   */
  private val _mapSectionPosition = mutableMapOf<Long, Long>()
  /**
   * Keyed by section id, counting savePlayerPosition calls since the last upload reply.
   */
  private val _mapSectionLearningTime = mutableMapOf<Long, Long>()
  private val _backPortrait: MutableLiveData<Boolean> = MutableLiveData()
  /**
   * Used as a flag: switchSection locks it, unLockSWitchSectionLock unlocks it, and
   * isSwitchSectionLock reads it.
   */
  private val _switchSectionLock: ReentrantLock = ReentrantLock()

  val videoDefinitionLiveData: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData()

  val isPlayingLiveData: LiveData<Boolean> = _isPlaying
  val isPauseLiveData: LiveData<Boolean> = _isPause

  val backPortrait: LiveData<Boolean> = _backPortrait

  var currentSpeed: Float = 1.0f

  val loadNewCourseLiveData: LiveData<Resource<NewCourse>> =
    _receiveCourseId.switchMap {
      // The second argument is true whenever a cached section id is set.
      newCourseRepository.loadNewCourse(it, 0L != _fromCacheSectionId) as LiveData<Resource<NewCourse>>
    }

  //加载课程学习进度
  val loadNewCourseLearnPercentLiveData: LiveData<Resource<List<NewCourseLearnPercent>>> =
    loadNewCourseLiveData.switchMap {
      // Missing course data still emits an "empty" error, so downstream switchMaps keep receiving
      // values.
      val newCourse = it?.data
      newCourse?.let {
        loadSectionLearnPercent(it)
      } ?: run {
        MutableLiveData<Resource<List<NewCourseLearnPercent>>>().apply {
          this.postValue(Resource.error("empty", null, null))
        }
      }
    }

  //更新课程小节进度完成后回调
  val updateLearningPercentLiveData: LiveData<Resource<List<NewCourseLearnPercent>>> =
    _updateLearningPercent.switchMap {
      // Fires once per upload reply and reloads progress using the course already held by
      // loadNewCourseLiveData.
      loadNewCourseLiveData.value?.data?.let {
        loadSectionLearnPercent(it)
      } ?: run {
        MutableLiveData<Resource<List<NewCourseLearnPercent>>>().apply {
          this.postValue(Resource.error("empty", null, null))
        }
      }
    }

  /**
   * Recomputes the section choice on every progress emission, reading the course from
   * loadNewCourseLiveData rather than from the progress value.
   */
  private val loadSectionIdLiveData: LiveData<Long?> =
    loadNewCourseLearnPercentLiveData.switchMap {
      MutableLiveData<Long?>().apply {
        this.postValue(
          loadNewCourseLiveData.value?.data?.let {
            loadSectionId(it.sections)
          }
        )
      }
    }

  /**
   * Merges the automatic section choice with user switches. Only a user switch resets the play
   * flags, and that happens before the new id is set.
   */
  val currentSectionIdLiveData: LiveData<Long?> = MediatorLiveData<Long?>().apply {
    this.addSource(loadSectionIdLiveData) {
      this.value = it
    }

    this.addSource(_sectionId) {
      resetPlayStatus()
      this.value = it
    }
  }

  private val loadNewCourseVideoLiveData: LiveData<Resource<List<NewCourseVideo>>> =
    currentSectionIdLiveData.switchMap {
      it?.let {
        // Saved before the videos load, so getLastLearnSectionId returns this section on the next
        // course load.
        newCourseRepository.saveLastLearnSectionId(courseId, it)
        // Non-null here because this chain only runs after a course id has been posted.
        loadCourseVideo(_receiveCourseId.value!!, it)
      } ?: run {
        MutableLiveData<Resource<List<NewCourseVideo>>>().apply {
          this.postValue(Resource.error("empty", null, null))
        }
      }
    }

  //视频地址解析完成后填充播放已播放的百分比
  private val loadFilledPercentNewCourseVideoLiveData: LiveData<List<NewCourseVideo>?> =
    loadNewCourseVideoLiveData.switchMap {
      it.data?.let { data ->
        fillNewCourseVideoPercent(data)
      } ?: MutableLiveData<List<NewCourseVideo>?>().apply { this.postValue(null) }
    }

  val loadVideoLiveData: LiveData<NewCourseVideo?> = MediatorLiveData<NewCourseVideo?>().apply {
    this.addSource(loadFilledPercentNewCourseVideoLiveData) {
      // A fresh list is picked with isFromSwitchDefinition false, so a locally cached entry is
      // preferred.
      this.value = findNewCourseVideo(_currentDefinition, it, false)
    }

    this.addSource(_switchDefinition) {
      // Stored before searching, so later video lists also use the new level.
      _currentDefinition = it
      this.value =
        findNewCourseVideo(_currentDefinition, loadFilledPercentNewCourseVideoLiveData.value, true)
    }
  }

  val loadNewCoursePdfLiveData: LiveData<NewCoursePdfBean?> =
    currentSectionIdLiveData.switchMap {
      MutableLiveData<NewCoursePdfBean?>().apply {
        this.postValue(
          it?.let { sectionId ->
            NewCoursePdfBean.switchToBean(
              loadNewCourseLiveData.value?.data,
              sectionId
            )
          }
        )
      }
    }

  /**
   * Each non-null selected video reports a click for the current section. A null video emits an
   * "empty" error instead.
   */
  val rainingCourseSectionUpClicksLiveData: LiveData<Resource<Any>> =
    loadVideoLiveData.switchMap {
      it?.let {
        rainingCourseSectionUpClicks()
      } ?: run {
        MutableLiveData<Resource<Any>>().apply {
          this.postValue(Resource.error("empty", null, null))
        }
      }
    }

  private fun loadCourseVideo(
    courseId: Long, sectionId: Long
  ): LiveData<Resource<List<NewCourseVideo>>> =
    if (!isLoginAndSVipOrVIP()) {
      MutableLiveData<Resource<List<NewCourseVideo>>>().apply {
        this.postValue(Resource.error("", null, null))
      }
    } else {
      //加载视频地址
      newCourseRepository.loadCourseSectionVideo(
        courseId,
        sectionId,
        1
      ) as LiveData<Resource<List<NewCourseVideo>>>
    }

  private fun loadSectionLearnPercent(
    newCourse: NewCourse
  ): LiveData<Resource<List<NewCourseLearnPercent>>> {
    val userId = UserSession.getUserId()
    return if (!isLoginAndSVipOrVIP()) {
      MutableLiveData<Resource<List<NewCourseLearnPercent>>>().apply {
        this.postValue(Resource.error("empty", null, null))
      }
    } else {
      // newCourse.id must be non-null here, and the section ids are sent in course order.
      newCourseRepository.loadSectionLearnPercent(
        1,
        userId.toInt(),
        newCourse.id!!.toInt(),
        newCourse.sections.map { it.id }
      ) as LiveData<Resource<List<NewCourseLearnPercent>>>
    }
  }

  /**
   * Fills the items in place, then wraps the list in a LiveData that holds it immediately instead
   * of posting it.
   */
  private fun fillNewCourseVideoPercent(newCourseVideos: List<NewCourseVideo>?): MutableLiveData<List<NewCourseVideo>?> {
    newCourseVideos?.let {
      this.fillPercent(it)
    }

    return MutableLiveData(newCourseVideos)
  }

  /**
   * Example: levels [20 local, 30 net] with no switch picks the local 20 and records it as cached.
   * A switch to 30 then finds the net 30. Afterwards the level is posted: the cache level if the
   * pick matches it, otherwise _currentDefinition.
   */
  private fun findNewCourseVideo(
    currentDefinition: Int, videoUrls: List<NewCourseVideo>?, isFromSwitchDefinition: Boolean
  ): NewCourseVideo? {
    return when {
      // No entries gives null, and no definition is posted.
      videoUrls.isNullOrEmpty() -> null
      // A single entry is used whatever its level, and is recorded as cached even if it came from
      // the network.
      videoUrls.size == 1 -> {
        videoUrls.first().let {
          _cacheDefinition = it.level
          _fromCacheSectionId = it.sectionId
          return@let it
        }
      }
      else -> {
        if (!isFromSwitchDefinition) {
          videoUrls.find { !it.videoUrlFromNet }?.let {
            _cacheDefinition = it.level
            _fromCacheSectionId = it.sectionId
            return@let it
          } ?: videoUrls.find { it.level == currentDefinition }
        } else {
          videoUrls.find { it.level == currentDefinition }
        }
      }
    }?.apply {
      speed = currentSpeed
      // On a definition switch for VIP users, playback resumes from the locally saved position.
      if (isFromSwitchDefinition && isLoginAndSVipOrVIP()) {
        refillNewCourseVideoLocalPercent(this)
      }

      if (_cacheDefinition == this.level) {
        videoDefinitionLiveData.postValue(Pair(_cacheDefinition, isFromSwitchDefinition))
      } else {
        videoDefinitionLiveData.postValue(Pair(_currentDefinition, isFromSwitchDefinition))
      }
    }
  }

  /**
   * True whenever _fromCacheSectionId is nonzero, which includes after any single-entry video list
   * was picked.
   */
  val isOfflinePlay: Boolean
    get() = _fromCacheSectionId != 0L

  /**
   * Narrower check: the cached section is also the one currently selected.
   */
  fun isOfflinePlayCacheSectionId(): Boolean {
    if (_fromCacheSectionId != 0L) {
      val currentSectionId = currentSectionIdLiveData.value
      if (currentSectionId != null && currentSectionId == _fromCacheSectionId) {
        return true
      }
    }

    return false
  }

  val isSwitchSectionLock: Boolean
    get() = _switchSectionLock.isLocked

  private fun loadNewCourse() {
    _receiveCourseId.postValue(courseId)
  }

  /**
   * Reposting the same id reloads the whole chain under the new login state.
   */
  fun login() {
    _receiveCourseId.postValue(courseId)
  }

  fun retry() {
    _receiveCourseId.postValue(courseId)
    reset()
  }

  /**
   * A sectionId of 0 in the bundle means no cached section.
   */
  fun loadNewCourseWithParam(bundle: Bundle) {
    val courseId = bundle.getLong("courseId", 0L)
    val sectionId = bundle.getLong("sectionId", 0L)

    this.courseId = courseId
    _fromCacheSectionId = sectionId
    _isFirstFromCache = 0L != _fromCacheSectionId
    loadNewCourse()
  }

  fun reloadNewCourseWithParam(bundle: Bundle) {
    reset()
    loadNewCourseWithParam(bundle)
  }

  fun switchDefinition(definition: Int) {
    _switchDefinition.postValue(definition)
  }

  fun setPlayerIsPlaying(
    isPlaying: Boolean
  ) {
    _isPlaying.postValue(isPlaying)
  }

  fun setPlayerIsPause(
    isPause: Boolean
  ) {
    _isPause.postValue(isPause)
  }

  /**
   * Uploads before posting, because postValue is asynchronous. The upload therefore still reads
   * the outgoing section from currentSectionIdLiveData.
   */
  fun switchSection(section: Long) {
    if (!_switchSectionLock.isLocked) {
      _switchSectionLock.lock()
    }

    upLoadSectionLearningTime()
    _sectionId.postValue(section)
  }

  fun loadNextSection() {
    val sectionId = loadNextSectionId()
    // loadNextSectionId returns -1 only when there is no current section or no section list.
    if (sectionId >= 0) {
      switchSection(sectionId)
    }
  }

  fun unLockSWitchSectionLock() {
    if (_switchSectionLock.isLocked) {
      _switchSectionLock.unlock()
    }
  }

  /**
   * Returns null when no section is selected.
   */
  private fun rainingCourseSectionUpClicks(): LiveData<Resource<Any>>? {
    return currentSectionIdLiveData.value?.let {
      newCourseRepository.rainingCourseSectionUpClicks(it) as LiveData<Resource<Any>>
    }
  }

  /**
   * Returns true when the press is consumed: a locked screen swallows it, and full screen asks the
   * view to return to portrait.
   */
  fun onBackPressed(): Boolean {
    return when {
      isLockScreen -> {
        true
      }
      isFullScreen -> {
        _backPortrait.postValue(true)
        true
      }
      else -> {
        false
      }
    }
  }

  /**
   * Each call adds one to the section's learning count, so the uploaded value counts calls. The
   * position is kept in milliseconds.
   */
  fun savePlayerPosition(position: Int) {
    this.currentSectionIdLiveData.value?.let {
      _mapSectionPosition[it] = position.toLong()

      val time = _mapSectionLearningTime[it]
      if (time != null) {
        _mapSectionLearningTime[it] = time + 1
      } else {
        _mapSectionLearningTime[it] = 1
      }
      Logger.debug(
        "NewCourseViewModel",
        "currentSectionId : $it , position : $position, learningTime : ${_mapSectionLearningTime[it]}"
      )
    }
  }

  fun upLoadLearningTime(rightNow: Boolean) {
    if (rightNow) {
      upLoadSectionLearningTime()
    } else {
      upLoadSectionLearningTimeInTimer()
    }
  }

  /**
   * Replaces any earlier timer, then uploads every DEFAULT_UPLOAD_TIME, with the first run after
   * the same delay. Each run hops to the main thread because upload reads LiveData values and
   * calls observeForever.
   */
  private fun upLoadSectionLearningTimeInTimer() {
    taskUpLoadSectionLearningTime?.cancel()
    timerUpLoadSectionLearningTime?.cancel()
    Timer().also { timerUpLoadSectionLearningTime = it }.schedule(
      timerTask {
        viewModelScope.launch(Dispatchers.Main) {
          upLoadSectionLearningTime()
        }
      }.also {
        taskUpLoadSectionLearningTime = it
      }, DEFAULT_UPLOAD_TIME, DEFAULT_UPLOAD_TIME
    )
  }

  private fun upLoadSectionLearningTime() {
    val userId = UserSession.getUserId()
    val courseId = _receiveCourseId.value
    val sectionId = currentSectionIdLiveData.value

    // Skipped when there is no course or section, or when the user id is not positive.
    if (courseId == null || sectionId == null || userId <= 0) {
      return
    }
    val sectionPosition = _mapSectionPosition[sectionId]
    val sectionLearningTime = _mapSectionLearningTime[sectionId]

    if (sectionPosition == null || sectionLearningTime == null) {
      return
    }

    //比如秒数为100.345，实际上是第100秒，获取进度param=100.345实际上传第100秒的学习进度也就是学习的是第100秒
    val time = sectionPosition / 1000.0f
    val timeLong = floor(time.toDouble()).toLong()
    // The result is observed forever.
    newCourseRepository.upLoadCourseLearningTime(
      userId.toInt(), courseId, sectionId, timeLong, sectionLearningTime.toInt(), 1
    )
      .observeForever {
        // Runs on every emission whatever its status, zeroing the count and re-triggering the
        // progress reload.
        _mapSectionLearningTime[sectionId] = 0
        _updateLearningPercent.postValue(it as Resource<Any>)
      }
  }

  private fun refillNewCourseVideoLocalPercent(newCourseVideo: NewCourseVideo) {
    val currentSectionId = currentSectionIdLiveData.value
    val currentSectionPosition = if (currentSectionId == null) null
    else _mapSectionPosition[currentSectionId]
    currentSectionPosition?.let {
      // Integer division from milliseconds to seconds, so 65432 becomes 65.
      newCourseVideo.secondTime = (it / 1000)
    }
  }

  /**
   * Order of choice: no sections gives null; then the first-time cached id; then the current
   * section; then the last learned section if it is still listed; otherwise the first section, or
   * -1 for an empty list.
   */
  private fun loadSectionId(sections: List<Section>?): Long? {
    return when {
      sections == null -> {
        null
      }
      _fromCacheSectionId != 0L && _isFirstFromCache -> {
        _isFirstFromCache = false
        _fromCacheSectionId
      }

      currentSectionIdLiveData.value != null -> {
        currentSectionIdLiveData.value
      }
      else -> {
        //优先使用上次学习的小节，否则使用第一个小节
        val lastLearnSectionId = newCourseRepository.getLastLearnSectionId(courseId)
        if (0L != lastLearnSectionId) {
          val section = sections.find { lastLearnSectionId == it.id }
          if (section != null) {
            lastLearnSectionId
          } else {
            loadFirstSectionId(sections)
          }
        } else {
          loadFirstSectionId(sections)
        }
      }
    }
  }

  private fun loadFirstSectionId(sections: List<Section>?): Long {
    return sections?.let { it.firstOrNull()?.id } ?: -1L
  }

  private fun loadNextSectionId(): Long {
    val loadNewCoursePlan = loadNewCourseLiveData.value?.data?.sections
    val currentSectionId = currentSectionIdLiveData.value

    if (null == currentSectionId || loadNewCoursePlan == null) {
      return -1
    }

    // Matches the current section against a new Section carrying only this id, so it relies on
    // Section equality comparing ids.
    val indexOf = loadNewCoursePlan.indexOf(Section().apply { id = currentSectionId })
    var id: Long = if (indexOf >= 0) {
      val indexOfNext = indexOf + 1
      if (indexOfNext > loadNewCoursePlan.size - 1) {
        -1L
      } else {
        val next = loadNewCoursePlan[indexOfNext]
        next.id ?: -1L
      }
    } else {
      -1L
    }

    // A section that is last or not found wraps to the first. For sections [a,b,c] with current c,
    // index 3 is past the end, so a is returned.
    if (id == -1L) {
      id = loadNewCoursePlan.firstOrNull()?.getId() ?: -1L
    }
    return id
  }

  private fun reset() {
    _isPlaying.postValue(false)
    _isPause.postValue(false)
  }

  private fun resetPlayStatus() {
    // Set synchronously because this runs inside the mediator callback, before the new section id
    // is set. reset posts its values instead.
    _isPause.value = false
    _isPlaying.value = false
  }

  /**
   * Leaves full screen, then reloads, so the chain falls through its non-VIP error branches.
   */
  fun onLoginOut() {
    if (isFullScreen) {
      _backPortrait.postValue(true)
    }
    retry()
  }

  override fun onCleared() {
    super.onCleared()
    // Stops the timer so no upload runs after the ViewModel is cleared.
    taskUpLoadSectionLearningTime?.cancel()
    timerUpLoadSectionLearningTime?.cancel()
  }

  private fun fillPercent(
    list: List<NewCourseVideo>
  ) {
    // Prefers the latest upload-triggered progress over the initial progress load.
    val percentList = updateLearningPercentLiveData.value?.data
    val data = percentList ?: loadNewCourseLearnPercentLiveData.value?.data
    currentSectionIdLiveData.value?.let { sectionId ->
      val sectionPercent = _mapSectionPosition[sectionId]
      var totalSecond = 0L
      var isComputing = true
      // Local position wins and is marked as not from the network. The server's record for the
      // section comes next and is marked as from the network. Otherwise the start is 0.
      when {
        sectionPercent != null -> {
          totalSecond = sectionPercent / 1000L
          isComputing = false
        }
        data != null -> {
          val percent = data.find { it.sectionId == sectionId }
          if (percent != null) {
            totalSecond = percent.secondTime
            isComputing = true
          } else {
            totalSecond = 0L
            isComputing = false
          }
        }
        else -> {
          isComputing = false
        }
      }
      list.forEach {
        // Once reset, the start stays 0 for later items. With 300 s and durations 200 then 400,
        // both videos get 0.
        if (totalSecond >= it.duration) {
          totalSecond = 0L
        }
        it.secondTime = totalSecond
        it.secondTimeFromNet = isComputing
      }
    }
  }

  companion object {
    /**
     * Two minutes in milliseconds (120000).
     */
    private const val DEFAULT_UPLOAD_TIME = 1000 * 60 * 2L
  }
}
