package utils

import android.view.LayoutInflater
import java.lang.reflect.Method

/**
 * Finds the static inflate(LayoutInflater) of a generated binding class.
 */
object ApplicationProvider {
    @JvmStatic
    @Throws(NoSuchMethodException::class)
    fun getInflateMethod(bindingClass: Class<*>): Method =
        bindingClass.getMethod("inflate", LayoutInflater::class.java)
}
