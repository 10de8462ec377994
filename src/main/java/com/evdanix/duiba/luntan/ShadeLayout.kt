package com.evdanix.duiba.luntan

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The reply screen's input bar: while a verification shade lies over it, the texts inside are
 * drawn half transparent.
 */
class ShadeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun setTextColorAlpha(shaded: Boolean) {
        applyAlpha(this, if (shaded) 0.5f else 1f)
    }

    private fun applyAlpha(group: ViewGroup, alpha: Float) {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is TextView) child.alpha = alpha
            else if (child is ViewGroup) applyAlpha(child, alpha)
        }
    }
}
