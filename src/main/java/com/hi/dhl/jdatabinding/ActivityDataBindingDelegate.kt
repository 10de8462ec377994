/*
 * Provides an activity's view binding as a lazily created, cached property. The first read
 * inflates the binding through a reflected inflate method, passes its root to setContentView and
 * caches it; later reads return the cache. For a FragmentActivity, a destroy observer clears the
 * cache, so a read after that inflates again.
 */
package com.hi.dhl.jdatabinding

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import utils.BindingInflateMethod
import utils.LifecycleHelper

class ActivityDataBindingDelegate<T:ViewBinding>@Throws(NoSuchMethodException::class) constructor(classes:Class<T>,act:Activity) :
    ReadOnlyProperty<Activity, T> {
    private var cachedBinding: T?=null
    init {
        // 页面销毁时释放缓存的binding
        if(act is FragmentActivity){
            LifecycleHelper.observeDestroy (act.lifecycle){
                cachedBinding = null
            }
        }else if(act is AppCompatActivity){
            LifecycleHelper.observeDestroy (act.lifecycle){
                cachedBinding = null
            }
        }
    }
    /**
     * Invoked with a null receiver and only a LayoutInflater, so it must be a static method taking
     * that one argument.
     */
    private val inflateMethod: Method = BindingInflateMethod.getInflateMethod(classes)

    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        return cachedBinding  ?: run {
            val inflater = thisRef.layoutInflater
            val invoke = inflateMethod.invoke(null, inflater)
            @Suppress("UNCHECKED_CAST")
            val binidng = invoke as T
            thisRef.setContentView(binidng.root)
            cachedBinding = binidng
            binidng
        }
    }
}
