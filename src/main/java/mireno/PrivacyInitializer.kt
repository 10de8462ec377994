/*
 * Holds back app initialization until check() returns false. initialize stores the application,
 * and while check() is true it registers a lifecycle callback that replaces each new
 * non-whitelisted activity with the launcher activity. Otherwise it runs invokeInit at once.
 * invokeInit runs at most once, removes the callback and calls the reflective initializer.
 * interceptor should be set before activities are created.
 */
package mireno

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.evdanix.privacyguide.PrivacyGuide
import com.evdanix.privacyguide.PrivacyGuideModules
import com.evdanix.privacyguide.initcaller.ApplicationInitializer
import com.evdanix.privacyguide.initcaller.AppReflectCaller
import com.evdanix.privacyguide.tools.ActivityLifecycleAdapter
import com.evdanix.privacyguide.tools.KJSPrivacyFragment
import app.guard.Check
import privacy.whitelist.WhiteList

class PrivacyInitializer {
    @JvmField
    var mPrivacyStateGetter: Check = PrivacyGuideModules.createInitializer()
    private var started = false
    private var application: Application? = null
    var interceptor: WhiteList? = null
    private val lifecycleCallbacks: ActivityLifecycleAdapter = object : ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            // A null interceptor makes the comparison false, so no activity is skipped.
            if (interceptor?.matches(activity) == true) return
            // While check() is true, each newly created activity is replaced by a marked-passed
            // activity of the class named by ActivityUtils.getLauncherActivity().
            if (mPrivacyStateGetter.check()) {
                val target =
                    Intent(activity, Class.forName(ActivityUtils.getLauncherActivity())).apply { PrivacyGuide.putPassExtra(this) }
                activity.startActivity(target)
                activity.finish()
            } else {
                // Once check() is false the callback removes itself, and this activity continues
                // normally; this branch does not call invokeInit.
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }
    private var initCaller: ApplicationInitializer? = AppReflectCaller()

    private fun registerLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun initialize(application: Application) {
        this.application = application
        if (mPrivacyStateGetter.check()) {
            registerLifecycle(application)
        } else {
            invokeInit()
        }
    }

    /**
     * The fragment is added only when the manager holds no KJSPrivacyFragment yet, using the
     * class's simple name as tag; otherwise the new instance is discarded.
     */
    fun showPrivacyFragment(activity: FragmentActivity) {
        val privacyFragment = KJSPrivacyFragment()
        var privacyFrag: KJSPrivacyFragment? = null
        val fragmentManager = activity.supportFragmentManager
        for (f in fragmentManager.fragments) {
            if (f is KJSPrivacyFragment) {
                privacyFrag = f
                break
            }
        }
        if (privacyFrag == null) {
            activity.supportFragmentManager
                .beginTransaction()
                .add(privacyFragment, KJSPrivacyFragment::class.java.simpleName)
                .show(privacyFragment)
                .commit()
        }
    }


    /**
     * Synchronized, the started flag makes this run once. A later call logs the start line and
     * then returns. If initialize was never called, application is null and nothing is
     * initialized, yet started still becomes true. skipInit removes the callback without calling
     * init.
     */
    @Synchronized
    fun invokeInit(skipInit: Boolean = false) {
        val start = System.currentTimeMillis()
        Log.d("PGInitializer", "Invoke start at $start")
        if (started) return
        started = true
        application?.also {
            it.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            if (skipInit.not()) {
                initCaller?.init(it)
            }
        }
        val end = System.currentTimeMillis()
        Log.d("PGInitializer", "Invoke end at $end")
        Log.d("PGInitializer", "Using time ${end - start}")
    }

    fun isStarted(): Boolean {
        return started
    }

    companion object

}
