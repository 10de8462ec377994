package com.evdanix.duiba.luntan.giftgiving.entity

class UserIntegral {
}
