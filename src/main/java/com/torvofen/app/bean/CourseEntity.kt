/*
 * Describes one section: its number, begin and end time strings, subscription and click counts,
 * live identifiers, type and download state.
 */
package com.torvofen.app.bean

data class CourseEntity(
    var id: Int,
    var sectionNum: Int,
    var title: String?,
    var beginTime: String?,
    var endTime: String?,
    var subscribeNum: Int,
    var subscribe: Int,
    var clicks: Int,
    var liveRoomId: String?,
    var livePlaybackId: String?,
    var liveId: String?,
    var type: Int,
    var downState: Int
)
