/*
 * True exactly when AppPreferences.isPrivateGuide489() returns false.
 */
package app.guard

import com.evdanix.tool_core.helper.AppPreferences

class HelperStateCheck : Check {
    override fun check(): Boolean {
        return !AppPreferences.isPrivateGuide489()
    }
}
