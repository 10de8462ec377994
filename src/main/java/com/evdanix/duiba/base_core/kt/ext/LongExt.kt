package com.evdanix.duiba.base_core.kt.ext

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Long 类拓展
 */

/**
 * 日期格式化方法
 * date :Long类型，标记时间
 * formate : 格式"yyyy-MM-dd HH:mm:ss"（年-月-日  时:分:秒）
 */
fun Long.formateDate(formate: String): String {
    //将时间戳转换为时间
    val date = Date(this)

    //这里的formate是传入的格式化样式
    val sdf = SimpleDateFormat(formate)

    //将时间转换为字符串
    return sdf.format(date)
}
