package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * A user as the integral call returns it: id, name, head picture, page background, integral
 * (money) and whether the user is a vip (1).
 */
class UserIntegral {
    var id: Long = 0
    var username: String? = null
    var picUrl: String? = null
    var personBkg: String? = null
    var money: Int = 0
    var vip: Int = 0
}
