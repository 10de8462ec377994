/*
 * Gives one shared instance for reading and writing learn-progress records by section id,
 * delegating to the session's generated DAO.
 */
package com.evdanix.video.db

import android.content.Context
import com.evdanix.video.bean.NewCourseLearnPercent
import com.evdanix.video.utils.SingletonHolder

/**
 * 视频学习进度数据库操作
 */
class NewCourseLearnPercentDao private constructor(context: Context) {

  private val dao = SQLiteHelper.getHelper(context).daoSession.newCourseLearnPercentDao

  fun find(sectionId: Long): NewCourseLearnPercent? {
    return dao.load(sectionId)
  }

  fun save(newCourseLearnPercent: List<NewCourseLearnPercent>) {
    // Writes each record on its own with insertOrReplace, so an existing key is overwritten; an
    // empty list writes nothing.
    newCourseLearnPercent.forEach { dao.insertOrReplace(it) }
  }

  fun saveLastSectionId(sectionId:Long){
  }

  companion object : SingletonHolder<NewCourseLearnPercentDao, Context>(::NewCourseLearnPercentDao)
}
