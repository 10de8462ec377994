/*
 * Holds one search label entry, whose type field takes one of the companion's TYPE_ codes; outside
 * this class the codes are read-only, being val or having a private setter.
 */
package com.evdanix.duiba.luntan.label.entity

class LabelLunTanHomeSearch {
    var icon: String? = null
    var showLabel: String? = null
    var type: Long = 0
    var value: String? = null
    var id: Long? = 0
    var groupId: Long? = 0


    companion object {
        val TYPE_CATEGORY: Long = 0
        var TYPE_KEY_WORD: Long = 1
            private set
        var TYPE_LABEL: Long = 2
            private set
        var TYPE_EXAMPLE: Long = 3
            private set
        var TYPE_SPECIAL: Long = 4
            private set
        var TYPE_KEY_WORD_NEW_BANG: Long = 6
            private set

        /**
         * Has the same value, 4, as TYPE_SPECIAL, so comparing type alone does not tell the two
         * apart.
         */
        var TYPE_FIXED: Long = 4
            private set
        var TYPE_NO_FIX: Long = 5
            private set
    }

}
