/*
 * Adapts a reflected parameterless method and its receiver to the task interfaces, taking priority
 * and async mode from the InitMethod annotation. Without an annotation they default to 0 and
 * false.
 */
package com.evdanix.privacyguide.initcaller

import com.evdanix.privacyguide.annotation.InitMethod
import java.lang.reflect.Method

class MethodExecutable(
    private val method: Method,
    private val delegate: Any,
    private val annotation: InitMethod? = null
) : Executable, Prioritized, AsyncCapable {

    override val name: () -> String = method::getName

    override val priority: () -> Int = { annotation?.priority ?: 0 }

    override val isAsync: () -> Boolean = { annotation?.isAsync ?: false }

    override fun execute() {
        method.invoke(delegate)
    }

}
