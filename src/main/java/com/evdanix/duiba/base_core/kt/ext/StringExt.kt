/*
 * String helpers that test for an all-digit string and parse it to Int or Long, returning a
 * fallback instead of throwing.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.text.TextUtils
import android.util.Log
import java.util.regex.Pattern

fun String.isNumber(): Boolean {
    return if (TextUtils.isEmpty(this)) {
        false
    } else {
        // Only ASCII digits match, so "-5", "1.0" or " 7" return false; empty input is rejected
        // before this.
        val pattern = Pattern.compile("[0-9]*")
        val isNum = pattern.matcher(this)

        isNum.matches()
    }
}

fun String.toIntNoException(defValue:Int=-1):Int{
      if (!this.isNumber()) {
          return defValue
      }
    // Digits can still overflow: "99999999999" passes isNumber, parseInt throws, and the catch
    // logs it and returns defValue.
    return try {
        Integer.parseInt(this)
    }catch (exp: NumberFormatException) {
        com.tencent.mars.xlog.Log.e("StringExt", "toIntNoException str = " + this + " ,  " + Log.getStackTraceString(exp))
        exp.printStackTrace()
        defValue
    }
}

fun String.toLongNoException(): Long {
    if (!this.isNumber()) {
        // Non-digit or overflowing input yields the fixed fallback -1.
        return -1
    }

    return try {
        (java.lang.Long.parseLong(this))
    } catch (exp: NumberFormatException) {
        com.tencent.mars.xlog.Log.e("StringExt", "toLongException str = " + this + "  , " + Log.getStackTraceString(exp))
        exp.printStackTrace()
        -1
    }

}
