/*
 * Builds the activity whitelist and attaches it to the one PrivacyInitializer it owns, so that
 * whitelisted activities are not redirected.
 */
package mireno

import com.evdanix.privacyguide.PrivacyGuideModules
import privacy.whitelist.CompositeWhiteList

class MireNoProvider {

    private val initializer = PrivacyInitializer()

    // 为 true 时把隐私模块提供的页面加入白名单
    private var needsConsent = true
    private var pageFilter: CompositeWhiteList = CompositeWhiteList()

    /**
     * Each call adds the module pages again before returning the same instance.
     */
    fun getInitializer(): PrivacyInitializer {
        // 配置隐私框架中的白名单
        if (needsConsent) {
            pageFilter.addWhiteLists(PrivacyGuideModules.getPages())
        }
        initializer.interceptor = pageFilter
        return initializer
    }
}
