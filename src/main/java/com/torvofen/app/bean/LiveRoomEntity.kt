/*
 * Mutable live-room ids that default to null, plus two nullable counters that default to zero.
 */
package com.torvofen.app.bean

data class LiveRoomEntity(
    var liveRoomId: String? = null,
    var CCUserId: String? = null,
    var livePlaybackId: String? = null,
    var liveId: String? = null,
    var onlineNum: Int? = 0,
    var clicks: Int? = 0
)
