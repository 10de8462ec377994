package com.evdanix.duiba.luntan.sendtopic.ui.activity

/**
 * Hands the send screen's permission results to the screen itself (handlePermissionsResult),
 * which answers the recorder's and the camera's requests and passes the picture picker its own.
 */
object SendTopicPermissionResults {

    @JvmStatic
    fun onRequestPermissionsResult(activity: SendTopicActivity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        activity.handlePermissionsResult(requestCode, permissions, grantResults)
    }
}
