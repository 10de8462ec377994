package com.evdanix.duiba.luntan.giftgiving.entity

/**
 * A gift that can be given: its id, name, picture, price in integral (money), and whether the
 * user asked about has bought it (isBuy 1).
 */
class GoodsDetail {
    var id: Long = 0
    var goodsName: String? = null
    var imgUrl: String? = null
    var money: Int = 0
    var isBuy: Int = 0
}
