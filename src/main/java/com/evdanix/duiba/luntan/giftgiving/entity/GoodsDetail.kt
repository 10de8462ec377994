package com.evdanix.duiba.luntan.giftgiving.entity

class GoodsDetail {
}
