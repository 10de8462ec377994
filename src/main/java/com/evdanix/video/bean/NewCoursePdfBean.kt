/*
 * Pairs a course's id and name with one of its sections, picked by id. switchToBean returns null
 * when no course is given. Otherwise it takes the first section whose id equals sectionId, leaving
 * section null when none matches. Equality and hash code use all three fields, with a null section
 * hashing to 0.
 */
package com.evdanix.video.bean

import java.io.Serializable

data class NewCoursePdfBean(
        val courseId: Long,
        val courserName: String,
        val section: Section?
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewCoursePdfBean) return false

        if (courseId != other.courseId) return false
        if (courserName != other.courserName) return false
        if (section != other.section) return false

        return true
    }

    override fun hashCode(): Int {
        var result = courseId.hashCode()
        result = 31 * result + courserName.hashCode()
        result = 31 * result + (section?.hashCode() ?: 0)
        return result
    }

    companion object {
        fun switchToBean(newCourse: NewCourse?, sectionId: Long): NewCoursePdfBean? {
            if (newCourse != null) {
                val courseId = newCourse.id
                val courseName = newCourse.courseName
                // A section whose id is null yields null here, which never equals sectionId, so
                // that section is skipped.
                val section = newCourse.sections.find { sectionId == it.id?.toLong() }
                return NewCoursePdfBean(courseId, courseName, section)
            }
            return null
        }
    }

}
