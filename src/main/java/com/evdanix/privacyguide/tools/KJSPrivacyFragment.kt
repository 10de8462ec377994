/*
 * Decides at view creation whether the privacy step is still pending. A true state check waits for
 * the host activity's dismiss callback to check again. A false one runs initialization and asks a
 * PrivacyGuideHost activity to show the guide. While started, the fragment also consumes sticky
 * agree and exit events from EventBus.
 */
package com.evdanix.privacyguide.tools

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.AppUtils
import com.evdanix.privacyguide.PrivacyGuide
import com.evdanix.privacyguide.PrivacyGuideHost
import com.evdanix.privacyguide.PrivacyGuideRegistrar as PrivacyView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import privacyevents.AgreeEvent
import events.ExitEvent
import app.guard.Check as PrivacyStateChecker

class KJSPrivacyFragment : Fragment() {


    override fun onStart() {
        super.onStart()
        // Because the subscribers are sticky, any AgreeEvent or ExitEvent posted before
        // registration is delivered as soon as this runs.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Keeps registration balanced with onStart, so no events arrive while the fragment is
        // stopped.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAgree(event: AgreeEvent?){
        // Only removes the sticky event, so it is not delivered again on the next onStart.
        EventBus.getDefault().removeStickyEvent(AgreeEvent::class.java)
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onExit(event: ExitEvent?){
        // Removed first so that a later onStart does not run the exit branch again.
        EventBus.getDefault().removeStickyEvent(ExitEvent::class.java)
        // An exit after acceptance still runs initialization, passing true. Without acceptance,
        // AppUtils.exitApp() is called instead.
        if (isPrivacyAccepted()) {
            PrivacyGuide.getInstance().mInitializer?.invokeInit(true)
        } else {
            AppUtils.exitApp()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val initializer = PrivacyGuide.getInstance().mInitializer
        val stateChecker = initializer?.mPrivacyStateGetter
        // A missing initializer or checker is treated like a false check and finishes right away.
        if (initializer != null && stateChecker != null && stateChecker.check()) {
            // For other activities nothing is registered, so no second check follows.
            if (requireActivity() is PrivacyView) {
                val callbackRegistrar = requireActivity() as PrivacyView
                callbackRegistrar.registerCallback { onDismiss(null) }
            }
        } else {
            finishPrivacy()
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun onDismiss(dialogInterface: DialogInterface?) {
        val initializer = PrivacyGuide.getInstance().mInitializer
        val stateChecker: PrivacyStateChecker? = initializer?.mPrivacyStateGetter
        // The dialog argument is unused and arrives as null. A true check here does nothing.
        if (initializer != null && stateChecker != null && stateChecker.check()) {

        } else {
            finishPrivacy()
        }
    }

    private fun finishPrivacy(){
        // Initialization runs before the guide is shown, and here invokeInit gets no argument.
        PrivacyGuide.getInstance().mInitializer?.invokeInit()
        // requireActivity throws once the fragment is detached. That exception is swallowed, so
        // only initialization has happened.
        try {
            val act = requireActivity()
            if(act is PrivacyGuideHost){
                (act as PrivacyGuideHost).showPrivacyGuide()
            }
        }catch (e: Exception){
        }

    }

    /**
     * Returns false when detached or when the activity is not a PrivacyGuideHost, which makes
     * onExit quit the app.
     */
    private fun isPrivacyAccepted(): Boolean {
        return try {
            val activity = requireActivity()
            if (activity is PrivacyGuideHost) {
                (activity as PrivacyGuideHost).isAccepted()
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

}
