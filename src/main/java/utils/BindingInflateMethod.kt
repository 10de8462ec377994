package utils

import android.view.LayoutInflater
import java.lang.reflect.Method

/**
 * Finds the static inflate(LayoutInflater) that every generated binding class has.
 */
object BindingInflateMethod {

    @JvmStatic
    @Throws(NoSuchMethodException::class)
    fun getInflateMethod(classes: Class<*>): Method {
        return classes.getMethod("inflate", LayoutInflater::class.java)
    }
}
