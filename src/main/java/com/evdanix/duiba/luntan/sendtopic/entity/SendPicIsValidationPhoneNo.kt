package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * Whether a forum group asks for a verified phone before pictures are posted (duiba/g-gp):
 * verifyStatus 1 asks for it, 0 does not.
 */
class SendPicIsValidationPhoneNo {
    var verifyStatus: Int = 0
}
