package com.evdanix.duiba.luntan.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class PracticeRecyclerView : RecyclerView {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    var downX: Int = 0

    var downY: Int = 0

    private var interceptTouch: Boolean = false

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * Once the finger has moved past the touch slop more horizontally than vertically from the down
     * point, the rest of the gesture is consumed here and
     * never reaches children or RecyclerView itself; only the next ACTION_DOWN clears the flag.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                interceptTouch=false
                downX = x
                downY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = x - downX
                val deltaY = y - downY
                if (abs(deltaX) > touchSlop && abs(deltaX) > abs(deltaY)) {
                    interceptTouch=true
                }
            }
        }
        // downX and downY hold the down point, so each delta is measured from where the gesture
        // started rather than from the previous event.
        if (interceptTouch)
            return true
        else
            return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (interceptTouch)
            return true
        else
            return super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (interceptTouch)
            return true
        else
            return super.onTouchEvent(event)
    }

}
