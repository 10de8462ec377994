/*
 * Single test deciding whether a given activity matches; CompositeWhiteList ORs several.
 */
package privacy.whitelist

import android.app.Activity

interface WhiteList {
    fun matches(activity: Activity): Boolean
}
