/*
 * Accepts a no-argument callback; when it runs is left to the implementation.
 */
package com.evdanix.privacyguide

interface PrivacyGuideRegistrar {

    fun registerCallback(callback: () -> Unit)

}
