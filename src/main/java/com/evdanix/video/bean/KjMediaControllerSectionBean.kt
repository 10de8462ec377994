/*
 * Holds a section id and name for the controller and is Serializable. Because equals and hashCode
 * use only the id, (5, "A") and (5, "B") are equal and collapse to one entry in a set.
 */
package com.evdanix.video.bean

import java.io.Serializable

data class KjMediaControllerSectionBean
constructor(
        val sectionId: Long,
        val sectionName: String = ""
) : Serializable {

    // Equality is based on the section id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as KjMediaControllerSectionBean

        if (sectionId != other.sectionId) return false

        return true
    }

    override fun hashCode(): Int {
        return sectionId.hashCode()
    }


}
