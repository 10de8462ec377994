package com.evdanix.duiba.base_core.kt.ext

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import kotlin.properties.Delegates

// 给Throwable类添加属性失败原因
var Throwable.httpApiFailureCause by Delegates.notNull<String>()

// 给Throwable类添加属性失败基类(void)
var Throwable.baseModleNoInfo by Delegates.notNull<BaseModleNoinfo>()

// 给Throwable类添加属性失败index（Int）
var Throwable.index by Delegates.notNull<Int>()

// 失败原因的读写（可为空的Throwable按“其他错误”处理）
@JvmName("failureCauseOf")
fun getHttpApiFailureCause(e: Throwable?): String = e?.httpApiFailureCause ?: HttpApiWrongState.FAILURE_CAUSE_OHTHER

@JvmName("failureCause")
fun Throwable.getHttpApiFailureCause(): String = httpApiFailureCause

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
