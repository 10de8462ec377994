package com.evdanix.posters.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that reports its scrolling: every change to onScroll, and reaching the top or the end of
 * the page to onPageTop / onPageEnd.
 */
class PosterWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private var mOnScrollChangeListener: OnScrollChangeListener? = null

    fun setMOnScrollChangeListener(listener: OnScrollChangeListener?) {
        mOnScrollChangeListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val listener = mOnScrollChangeListener ?: return
        // contentHeight is in CSS pixels; scale gives the drawn height.
        val contentBottom = (contentHeight * scale).toInt()
        if (t + height >= contentBottom) {
            listener.onPageEnd(l, t, oldl, oldt)
        } else if (t == 0) {
            listener.onPageTop(l, t, oldl, oldt)
        }
        listener.onScroll(l, t)
    }

    interface OnScrollChangeListener {
        fun onPageTop(l: Int, t: Int, oldl: Int, oldt: Int)
        fun onPageEnd(l: Int, t: Int, oldl: Int, oldt: Int)
        fun onScroll(scrollX: Int, scrollY: Int)
    }
}
