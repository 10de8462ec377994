/*
 * Combines WhiteList objects into one that matches an activity when any member does; an empty
 * composite matches nothing, and equal members are kept once.
 */
package privacy.whitelist

import android.app.Activity

class CompositeWhiteList : WhiteList {

    private val whiteLists = mutableSetOf<WhiteList>()

    fun addWhiteLists(whiteLists: Collection<WhiteList>) {
        this.whiteLists += whiteLists
    }

    override fun matches(activity: Activity): Boolean {
        whiteLists.forEach { whiteList ->
            if (whiteList.matches(activity)) {
                return true
            }
        }
        return false
    }
}
