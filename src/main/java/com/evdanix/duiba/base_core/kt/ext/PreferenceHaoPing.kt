/*
 * A property delegate that reads and writes one key, name, in the SharedPreferences file
 * "shareName". The typed getter is chosen from the runtime type of default_, and the typed putter
 * from the runtime type of the value being assigned.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 *
 * @param context    Context 上下文实例
 * @param name       String 属性在preference中对应的key名
 * @param default_   T 关联的属性的初始值
 */
class PreferenceHaoPing<T>(private val context: Context, private val name: String, private val default_: T) {

    /**
     * The file is opened on first access, and it uses that fixed literal name whatever name is
     * passed in.
     */
    private val prefs: SharedPreferences by lazy { context.getSharedPreferences("shareName", Context.MODE_PRIVATE) }

    /**
     * 获取存储的值
     */
    private fun findPreference(name: String, T: T): T = with(prefs) {
        // A default of 0L selects getLong and a default of "" selects getString; a null default or
        // any other type throws.
        val res:Any? = when (T) {
            // getLong函数的第二个参数是 Long 型的，所以先将T强制类型转换成Long
            is Long -> getLong(name, T as Long)
            is String -> getString(name, T as String)
            is Int -> getInt(name, T as Int)
            is Boolean -> getBoolean(name, T as Boolean)
            is Float -> getFloat(name, T as Float)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }
        // The cast is unchecked, so a mismatch with T only surfaces where the value is used.
        return@with res as T
    }

    /**
     * 存储值
     */
    @SuppressLint("CommitPrefEdits")
    private fun putPreference(name: String, T: T) = with(prefs.edit()) {
        // apply() writes asynchronously; assigning null reaches the else branch and throws.
        when (T) {
            is Long -> putLong(name, T as Long)
            is String -> putString(name, T as String)
            is Int -> putInt(name, T as Int)
            is Boolean -> putBoolean(name, T as Boolean)
            is Float -> putFloat(name, T as Float)

            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }

    /**
     * Nothing is cached in the delegate, so each read queries prefs again.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = findPreference(name, default_)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putPreference(name, value)
}
