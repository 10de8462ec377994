/*
 * One course with its click count and an optional list of section entries.
 */
package com.torvofen.app.bean

data class VideoClassEntity(
    var id: Int = 0,
    var courseName: String? = null,
    var courseIntroduce: String? = null,
    var coverImgUrl: String? = null,
    var clicks: Int = 0,
    var sections: List<VideoCourseEntity>? = null
)
