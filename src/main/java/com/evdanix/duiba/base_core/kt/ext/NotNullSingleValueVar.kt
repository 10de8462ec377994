/*
 * A delegate that throws IllegalStateException when read before its first assignment, and again on
 * any later assignment.
 */
package com.evdanix.duiba.base_core.kt.ext

import kotlin.reflect.KProperty

class NotNullSingleValueVar<T> {

    private var value:T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value ?: throw IllegalStateException("${property.name} not initialized")

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = if (this.value == null) value else throw IllegalStateException("${property.name} already initialized")
    }
}
