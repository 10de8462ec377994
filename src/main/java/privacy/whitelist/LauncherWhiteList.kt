/*
 * Matches activities started by a launcher intent, ACTION_MAIN with CATEGORY_LAUNCHER; all
 * instances are equal, so a CompositeWhiteList set keeps at most one.
 */
package privacy.whitelist

import android.app.Activity
import android.content.Intent

class LauncherWhiteList : WhiteList {
    override fun matches(activity: Activity): Boolean {
        val intent = activity.intent
        return intent.action == Intent.ACTION_MAIN &&
                intent.hasCategory(Intent.CATEGORY_LAUNCHER)
    }

    override fun equals(other: Any?): Boolean {
        return other is LauncherWhiteList
    }

    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }

}
