/*
 * Serializable carrier for a string list plus showVerify, picSize and recodeState, which starts at
 * AudioFragment.readyState.
 */
package com.evdanix.duiba.luntan.sendtopic.entity

import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment
import java.io.Serializable

class SelectPic constructor(var list: ArrayList<String>):Serializable {
    var showVerify = 0
    var recodeState = AudioFragment.readyState
    var picSize = 0

}
