package diantai

import android.content.Context
import config.OnlineParams

/**
 * Checks on the radio (电台) part of the forum.
 */
class DianTaiChecker {

    /** Tipping (打赏) on a radio topic is offered only while the app has the radio, per the online config. */
    fun canShowDaShang(context: Context): Boolean = OnlineParams.hasDianTai(context)
}
