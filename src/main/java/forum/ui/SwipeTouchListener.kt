/*
 * Classifies a finger gesture as a swipe by comparing the ACTION_UP position with the ACTION_DOWN
 * position stored on the instance. It then calls one of four abstract callbacks that subclasses
 * implement. Movements shorter than the system touch slop on their dominant axis are ignored, and
 * the event is left unconsumed.
 */
package forum.ui

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

abstract class SwipeTouchListener : View.OnTouchListener
{
    private val DIRECTION_RIGHT = 1011
    private val DIRECTION_LEFT  = 1012
    private val DIRECTION_UP    = 1013
    private val DIRECTION_DOWN  = 1014

    private var downX = 0
    private var downY = 0
    // Loaded lazily on the first touch, because the scaled slop needs the view's Context.
    private var touchSlop:Int? = null

    private fun detectDirection(x:Int, y:Int):Int
    {
        val mOffsetX :Int = x - downX
        val mOffsetY :Int = y - downY

        val mOffsetAbsX = abs(mOffsetX)
        val mOffsetAbsY = abs(mOffsetY)
        var mDirection : Int

        // The larger offset picks the axis, and equal offsets go to the vertical branch. Example
        // with a slop of 16: down at (100,100) and up at (160,110) give offsets of 60 and 10. The
        // horizontal branch is taken, 60 passes the slop and is greater than 10, so the result is
        // right.
        if (mOffsetAbsX > mOffsetAbsY) {
            if (mOffsetAbsX < touchSlop!!) {
                return -1
            }
            mDirection = if (mOffsetX > 10) {
                DIRECTION_RIGHT
            } else {
                DIRECTION_LEFT
            }
        } else {
            if (mOffsetAbsY < touchSlop!!) {
                return -1
            }
            mDirection = if (mOffsetY > 10) {
                DIRECTION_DOWN
            } else {
                DIRECTION_UP
            }
        }
        return mDirection
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean
    {
        if (touchSlop == null) {
            touchSlop = ViewConfiguration.get(v.context).scaledTouchSlop
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录用户手指按下去的坐标
                downX = event.x.toInt()
                downY = event.y.toInt()
            }
            MotionEvent.ACTION_UP -> {
                // Only ACTION_UP can trigger a callback and consume the event. detectDirection
                // returns -1 for short moves, which matches none of the direction constants.
                val dir:Int = detectDirection(event.x.toInt(), event.y.toInt())
                if (dir == DIRECTION_RIGHT) {
                    onSwipeRight(event)
                    return true
                } else if (dir == DIRECTION_LEFT) {
                    onSwipeLeft(event)
                    return true
                } else if (dir == DIRECTION_UP) {
                    onSwipeUp(event)
                    return true
                } else if (dir == DIRECTION_DOWN) {
                    onSwipeDown(event)
                    return true
                }
            }
        }
        return false
    }

    abstract fun onSwipeRight(event: MotionEvent?)
    abstract fun onSwipeLeft(event: MotionEvent?)
    abstract fun onSwipeUp(event: MotionEvent?)
    abstract fun onSwipeDown(event: MotionEvent?)
}
