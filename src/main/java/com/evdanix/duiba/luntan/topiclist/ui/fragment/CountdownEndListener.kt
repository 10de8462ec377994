/*
 * A countdown listener whose onFinish does nothing when the playback ring ends.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import com.evdanix.duiba.luntan.topiclist.view.HoloCircularProgressBar

class CountdownEndListener : HoloCircularProgressBar.CountdownListener {
    override fun onFinish() {

    }

}
