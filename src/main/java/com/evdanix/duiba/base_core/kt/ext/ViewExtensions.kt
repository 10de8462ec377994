/*
 * Shorthand property returning the view's Context.
 */
package com.evdanix.duiba.base_core.kt.ext

import android.content.Context
import android.view.View

val View.ctx: Context
    get() = context
