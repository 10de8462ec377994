/*
 * Reports, through a function, whether an item asks to run asynchronously.
 */
package com.evdanix.privacyguide.initcaller

interface AsyncCapable {

    val isAsync: () -> Boolean

}
