/*
 * Implements Application.ActivityLifecycleCallbacks with empty bodies for the pause, resume,
 * start, destroy, stop and save-state callbacks, so subclasses override only what they need.
 * onActivityCreated stays abstract for them to supply.
 */
package com.evdanix.privacyguide.tools

import android.app.Activity
import android.app.Application
import android.os.Bundle

abstract class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
