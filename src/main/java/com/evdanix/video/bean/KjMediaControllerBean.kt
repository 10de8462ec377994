/*
 * Builds controller data from a course: its cover image URL becomes voicePicUrl, and each section
 * becomes an entry holding its id widened to Long and its title.
 */
package com.evdanix.video.bean

class KjMediaControllerBean (
    val voicePicUrl: String?,
    val list: List<KjMediaControllerSectionBean>) {

    companion object {

        fun switchToBean(newCourse: NewCourse): KjMediaControllerBean {
            return KjMediaControllerBean(
                    newCourse.coverImgUrl
                    , newCourse.sections.map { KjMediaControllerSectionBean(it.id.toLong(), it.title) }
            )
        }
    }

}
