/*
 * Factory for the default FallbackCheck and for the whitelist pages, which come back as a new list
 * of three in a fixed order.
 */
package com.evdanix.privacyguide

import app.guard.Check
import app.guard.FallbackCheck
import privacy.whitelist.LauncherWhiteList
import privacy.whitelist.PrivacyGuideWhiteList
import privacy.whitelist.WebAgreementWhiteList
import privacy.whitelist.WhiteList

object PrivacyGuideModules {

    fun createInitializer(): Check = FallbackCheck()

    fun getPages(): List<WhiteList> = listOf(LauncherWhiteList(), WebAgreementWhiteList(), PrivacyGuideWhiteList())

}
