/*
 * A countdown listener whose onFinish does nothing when the recording ring ends.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import com.evdanix.duiba.luntan.topiclist.view.HoloCircularProgressBar

class RecordEndListener : HoloCircularProgressBar.CountdownListener {
    override fun onFinish() {

    }
}
