/*
 * Groups a type, user id, course id and section ids; data-class equality compares the array by
 * reference.
 */
package com.torvofen.app.bean

data class LGTmp(
    var type: Int,
    var userId: Int,
    var courseId: Int,
    var sectionIds: IntArray
)
