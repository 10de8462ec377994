/*
 * Plain event holder in which pos and sence are fixed, while entNumber and position stay mutable.
 */
package com.evdanix.duiba.base_core.eventbus

class XianNengEvent(
    val pos:String,
    val sence:String,
    var entNumber: Int,var position:String
)
