/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.evdanix.duiba.luntan.giftgiving.entity

class GiftGivingSuccessEvent {
}
