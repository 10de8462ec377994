/*
 * Lets a child that scrolls along the other axis keep touch gestures away from the nearest
 * ancestor ViewPager2. Each intercept pass runs the direction check and then returns FrameLayout's
 * default result, so the host only changes whether ancestors may intercept. A down event blocks
 * interception at once, and later moves decide again once the weighted drag passes the touch slop.
 */
package com.evdanix.video.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class NestedScrollableHost : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Drag distance in pixels that must be passed before a move picks a direction, read once from
     * the system configuration.
     */
    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    // 沿父级链向上查找最近的ViewPager2
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    private fun handleInterceptTouchEvent(ev: MotionEvent) {
        // With no ViewPager2 ancestor, every event passes through untouched.
        val orientation = parentViewPager?.orientation ?: return

        val isVpHorizontal = (orientation == ViewPager2.ORIENTATION_HORIZONTAL)
        if (ev.action == MotionEvent.ACTION_DOWN) {
            initialX = ev.x
            initialY = ev.y
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (ev.action == MotionEvent.ACTION_MOVE) {
            val dx: Float = ev.x - initialX
            val dy: Float = ev.y - initialY
            // The pager's own axis counts half, so a horizontal pager gets the gesture only when
            // dx is more than twice dy: dx 40 and dy 30 give xDiff 20 and yDiff 30, so the child
            // keeps it.
            val xDiff =abs(dx)*if (isVpHorizontal) 0.5f else 1f
            val yDiff =abs(dy)*if (isVpHorizontal) 1f else 0.5f
            if (xDiff > touchSlop||yDiff > touchSlop) {
                if ((isVpHorizontal == (yDiff > xDiff))) {//手势方向与ViewPager方向垂直时不允许父级拦截
                    Log.d("NestedScrollableHost","不允许viewpager滑动1")
                    parent.requestDisallowInterceptTouchEvent(true)
                }else{
                    Log.d("NestedScrollableHost","允许viewpager滑动1")
                    parent.requestDisallowInterceptTouchEvent(false)
                }

            }
        }
    }


    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        handleInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e)
    }
}
