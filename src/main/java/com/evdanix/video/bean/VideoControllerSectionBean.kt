/*
 * Immutable, serializable pairing of a section id with its name.
 */
package com.evdanix.video.bean

import java.io.Serializable

data class VideoControllerSectionBean(
    val sectionId: Long,
    val sectionName: String
) : Serializable
