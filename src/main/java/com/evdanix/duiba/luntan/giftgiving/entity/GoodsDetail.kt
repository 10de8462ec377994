package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * A gift that can be given: its id, name, picture and price in integral (money).
 */
class GoodsDetail {
    var id: Long = 0
    var goodsName: String? = null
    var imgUrl: String? = null
    var money: Int = 0
}
