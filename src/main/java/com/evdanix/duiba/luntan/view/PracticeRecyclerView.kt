package com.evdanix.duiba.luntan.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class PracticeRecyclerView : RecyclerView {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    var downX: Int = 0

    var downY: Int = 0

    private var interceptTouch: Boolean = false

    /**
     * Once one move is more horizontal than vertical, the rest of the gesture is consumed here and
     * never reaches children or RecyclerView itself; only the next ACTION_DOWN clears the flag.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> interceptTouch=false
            MotionEvent.ACTION_MOVE -> {
                val deltaX = x - downX
                val deltaY = y - downY
                if (abs(deltaX) > abs(deltaY)) {
                    interceptTouch=true
                }
            }
        }
        // These hold the previous event's position, not the down point, so each delta compares
        // consecutive events. E.g. (100,50) to (108,53) gives |8| > |3|, which counts as
        // horizontal.
        downX = x
        downY = y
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
