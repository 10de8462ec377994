package com.evdanix.duiba.luntan.sendtopic.entity

/**
 * Event telling the picture picker how a verification turned out.
 */
class AudioVerifyNotify {
    var isVerifySuccess: Boolean = false
}
