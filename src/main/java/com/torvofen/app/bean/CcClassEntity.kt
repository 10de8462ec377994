/*
 * Bundles course fields with a nullable CourseEntity section list; only sysTime has a default.
 */
package com.torvofen.app.bean

data class CcClassEntity(
    var courseName: String?,
    var name: String?,
    var professionalTitles: String?,
    var coverImg: String?,
    var verticalPhoto: String?,
    var sysTime: Long = 0,
    var sections: List<CourseEntity>?
)
