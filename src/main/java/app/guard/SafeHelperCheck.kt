/*
 * Returns AppPreferences.shouldShowUpdateAgree(), giving false whenever that call throws any
 * Throwable, errors included.
 */
package app.guard

import com.evdanix.tool_core.helper.AppPreferences

/** 备用检查：调用出错时返回 false */
class SafeHelperCheck : Check {
    override fun check(): Boolean {
        return try { AppPreferences.shouldShowUpdateAgree() } catch (e: Throwable) { false }
    }
}
