/*
 * Matches only an activity whose class name equals the full NormalWebViewActivity name and whose
 * url extra contains policy, userAgreement or specification; a null or empty url fails. All
 * instances compare equal.
 */
package privacy.whitelist

import android.app.Activity

class WebAgreementWhiteList : WhiteList {
    override fun matches(activity: Activity): Boolean {
        if (activity.javaClass.name == "duia.duiaapp.login.core.view.NormalWebViewActivity") {
            val url = activity.intent.getStringExtra("url")
            if (url.isNullOrEmpty()) {
                return false
            }
            // contains is case-sensitive here.
            return with(url) {
                contains("policy") ||
                        contains("userAgreement") ||
                        contains("specification")
            }
        } else {
            return false
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is WebAgreementWhiteList
    }

    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }
}
