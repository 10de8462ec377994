/*
 * Attaches a failure cause, a BaseModleNoinfo and an index to any Throwable through delegated
 * extension properties, each backed by its own map. The Java-named accessors fall back to
 * HttpApiWrongState.FAILURE_CAUSE_OHTHER or to a new BaseModleNoinfo when nothing is set.
 */
package com.evdanix.duiba.base_core.kt.ext

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import java.util.Collections
import java.util.WeakHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// 每个Throwable各存一份的扩展属性值（未设置时为null）
private class PerThrowable<T : Any> : ReadWriteProperty<Throwable, T?> {
    /**
     * Weak keys let an entry disappear once its Throwable is unreachable, and the synchronized
     * wrapper lets threads read and write concurrently.
     */
    private val values = Collections.synchronizedMap(WeakHashMap<Throwable, T>())
    override fun getValue(thisRef: Throwable, property: KProperty<*>): T? = values[thisRef]
    override fun setValue(thisRef: Throwable, property: KProperty<*>, value: T?) {
        // Storing null keeps a null entry, which reads back as unset.
        values[thisRef] = value
    }
}

// 给Throwable类添加属性失败原因
var Throwable.httpApiFailureCause by PerThrowable<String>()

// 给Throwable类添加属性失败基类(void)
var Throwable.baseModleNoInfo by PerThrowable<BaseModleNoinfo>()

// 给Throwable类添加属性失败index（Int）
var Throwable.index by PerThrowable<Int>()

// 失败原因的读写（可为空的Throwable按“其他错误”处理）
@JvmName("failureCauseOf")
fun getHttpApiFailureCause(e: Throwable?): String = e?.httpApiFailureCause ?: HttpApiWrongState.FAILURE_CAUSE_OHTHER

/**
 * The JVM names are required because the property accessors already compile to
 * getHttpApiFailureCause(Throwable) and setHttpApiFailureCause(Throwable, String).
 */
@JvmName("failureCause")
fun Throwable.getHttpApiFailureCause(): String = httpApiFailureCause ?: HttpApiWrongState.FAILURE_CAUSE_OHTHER

@JvmName("putFailureCause")
fun Throwable.setHttpApiFailureCause(cause: String) {
    httpApiFailureCause = cause
}

@JvmName("baseModleNoInfoOf")
fun getBaseModleNoInfo(e: Throwable?): BaseModleNoinfo = e?.baseModleNoInfo ?: BaseModleNoinfo()

@JvmName("putIndex")
fun Throwable.setIndex(i: Int) {
    index = i
}
