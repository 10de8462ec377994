package com.evdanix.duiba.base_core.kt.ext

import android.content.Context

/**
 * Factory functions for property delegates.
 */
object DelegatesExt {

    /**
     * 非空，只允许赋值一次
     *
     * 在赋值之前指定未初始化异常，其他同
     */
    fun <T : Any> notNullSingleValue(): NotNullSingleValueVar<T> = NotNullSingleValueVar()

    /**
     * Preference file name meant for the delegates in the examples below.
     */
    const val SHARE_PRE_FILE_NAME = "base_core_share"

    /**
     * 返回一个预置设置类型属性代理
     *
     * 示例  var someContxt:Context by Preference<Context>(this, SHARE_PRE_FILE_NAME,"")
     */
    fun <T : Any> preference(context: Context, name: String,any: T):Preference<T> = Preference(context, name, any)

    /**
     * 返回一个预置设置类型属性代理,
     * 示例  val someContxt:String by PreferenceHaoPing<Context>(this, SHARE_PRE_FILE_NAME,"")
     */
    fun <T> preferenceHaoPing(context: Context, name: String,any: T):PreferenceHaoPing<T> = PreferenceHaoPing(context, name, any)
}
