/*
 * Lets a task report its ordering priority through a function that is invoked whenever it is
 * compared.
 */
package com.evdanix.privacyguide.initcaller

interface Prioritized {

    val priority: Function0<Int>

    companion object {
        const val DEF_PRIORITY: Int = 0
    }
}
