package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * A user as the integral call returns it: id, name, head picture, page background and integral
 * (money).
 */
class UserIntegral {
    var id: Long = 0
    var username: String? = null
    var picUrl: String? = null
    var personBkg: String? = null
    var money: Int = 0
}
