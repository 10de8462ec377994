package com.evdanix.duiba.base_core.kt.ext

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Property delegate kept in the preference file DelegatesExt.SHARE_PRE_FILE_NAME under the key
 * name; default_ is read when nothing is stored. Long, String, Int, Boolean and Float only.
 */
class Preference<T : Any>(private val context: Context, private val name: String, private val default_: T) {

    private val prefs: SharedPreferences by lazy { context.getSharedPreferences(DelegatesExt.SHARE_PRE_FILE_NAME, Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        val res: Any = when (default_) {
            is Long -> getLong(name, default_)
            is String -> getString(name, default_) ?: default_
            is Int -> getInt(name, default_)
            is Boolean -> getBoolean(name, default_)
            is Float -> getFloat(name, default_)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }
        res as T
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }
}
