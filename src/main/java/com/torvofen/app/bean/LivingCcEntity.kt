/*
 * Describes one section's live session for a course; the constructor needs every argument, but the
 * text ones may be null.
 */
package com.torvofen.app.bean

data class LivingCcEntity(
    var sectionId: Int,
    var type: Int,
    var courseId: Int,
    var sectionName: String?,
    var teacherName: String?,
    var liveRoomId: String?,    //直播间号码
    var livePlaybackId: String?,    //直播回放id
    var liveId: String?,
    var verticalPhoto: String?,
    var endTime: String?,
    var beginTime: String?,
    var systemTime: String?,
)
