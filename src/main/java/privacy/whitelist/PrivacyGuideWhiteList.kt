/*
 * Matches activities whose intent PrivacyGuide.isPassed accepts; all instances compare equal and
 * share a class-based hash, so sets keep one.
 */
package privacy.whitelist

import android.app.Activity

import com.evdanix.privacyguide.PrivacyGuide

class PrivacyGuideWhiteList : WhiteList {

    override fun matches(activity: Activity): Boolean {
        return PrivacyGuide.isPassed(activity.intent)
    }

    override fun equals(other: Any?): Boolean {
        return other is PrivacyGuideWhiteList
    }

    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }

}
