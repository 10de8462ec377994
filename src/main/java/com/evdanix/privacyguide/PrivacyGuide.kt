/*
 * Keeps one shared PrivacyInitializer and uses it to decide whether an activity shows the
 * initializer's privacy fragment or its own guide. initialize() or initializeWith() must run first
 * with the Application; until then showGuideIfNeeded() goes straight to the host path. The
 * companion also marks intents with a pass extra and checks for it.
 */
package com.evdanix.privacyguide

import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import mireno.MireNoProvider
import mireno.PrivacyInitializer

class PrivacyGuide private constructor() {

    @JvmField
    var mInitializer: PrivacyInitializer? = null

    fun initialize(application: Application) {
        initializeWith(application, MireNoProvider().getInitializer())
    }

    fun initializeWith(application: Application, initializer: PrivacyInitializer) {
        this.mInitializer = initializer
        initializer.initialize(application)
    }

    fun showGuideIfNeeded(activity: FragmentActivity) {
        val initializer = mInitializer
        // The initializer's fragment wins while the initializer reports it has not started. If
        // that does not apply and the activity does not implement PrivacyGuideHost, nothing is
        // shown.
        if (initializer != null && !initializer.isStarted()) {
            initializer.showPrivacyFragment(activity)
        } else if (activity is PrivacyGuideHost) {
            activity.showPrivacyGuide()
        }
    }

    companion object {

        private val lazyInstance: Lazy<PrivacyGuide> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PrivacyGuide() }

        @JvmStatic
        fun getInstance() = lazyInstance.value

        @JvmStatic
        fun isPassed(intent: Intent?) = intent?.getStringExtra("PrivacyGuide_PASS_KEY") == "PrivacyGuide_PASS_KEY"

        @JvmStatic
        fun putPassExtra(intent: Intent?) {
            intent?.putExtra("PrivacyGuide_PASS_KEY", "PrivacyGuide_PASS_KEY")
        }

    }

}
