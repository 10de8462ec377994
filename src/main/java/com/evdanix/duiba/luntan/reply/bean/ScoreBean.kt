/*
 * Holds a sum as text and a current integer sum that defaults to 0.
 */
package com.evdanix.duiba.luntan.reply.bean

data class ScoreBean(var sum:String,var curSum:Int = 0)
