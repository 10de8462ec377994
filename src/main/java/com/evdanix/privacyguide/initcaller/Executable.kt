/*
 * A named unit of work; the name is a function, so it is read at call time.
 */
package com.evdanix.privacyguide.initcaller

interface Executable {

    val name: () -> String

    fun execute()

}
