package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * Event asking the verification panel to act; code tells what (1 when the panel is shown).
 */
class VerifyNotify {
    var code: Int = 0
}
