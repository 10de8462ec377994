/*
 * Activity side of the guide, used once the initializer has already started.
 */
package com.evdanix.privacyguide

interface PrivacyGuideHost {

    fun showPrivacyGuide()

    fun isAccepted(): Boolean

}
