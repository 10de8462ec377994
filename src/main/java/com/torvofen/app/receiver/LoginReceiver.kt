/*
 * Reacts to login-success and logout broadcasts whose actions are the app's package name plus a
 * suffix. Both send the current user info to Flutter, and only a successful login also posts a
 * LoginSuccessEvent on the event bus.
 */
package com.torvofen.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evdanix.tool_core.helper.EventBusHelper
import com.torvofen.app.helper.AppStartHelper
import com.evdanix.duiba.base_core.eventbus.LoginSuccessEvent

class LoginReceiver : BroadcastReceiver() {

    private var lastAction: String? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        lastAction = intent?.action
        when (lastAction) {
            // The action must equal the package name followed directly by the suffix, with no
            // separator between them.
            context?.packageName + "LOGIN_SUCCESS" -> {
                AppStartHelper.sendUserInfoToFlutter()
                EventBusHelper.post(LoginSuccessEvent())
            }

            context?.packageName + "LOGIN_LOGOUT" -> {
                AppStartHelper.sendUserInfoToFlutter()
            }
        }


    }
}
