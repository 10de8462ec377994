package com.evdanix.duiba.base_core.kt.ext

import com.evdanix.duiba.base_core.http.BaseModleNoinfo
import kotlin.properties.Delegates

// 给Throwable类添加属性失败原因
var Throwable.httpApiFailureCause by Delegates.notNull<String>()

// 给Throwable类添加属性失败基类(void)
var Throwable.baseModleNoInfo by Delegates.notNull<BaseModleNoinfo>()

// 给Throwable类添加属性失败index（Int）
var Throwable.index by Delegates.notNull<Int>()
