/*
 * One course section with handout details; downState has no default, so every constructor call
 * must pass it.
 */
package com.torvofen.app.bean

data class VideoCourseEntity(
    var id: Int = 0,
    var sectionNum: Int = 0,
    var title: String? = null,
    var ccId: String? = null,
    var handoutsName: String? = null,
    var handoutsUrl: String? = null,
    var audition: Int = 0,
    var sectionDuration: String? = null,
    var downState: Int
)
