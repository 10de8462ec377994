/*
 * Swipe handling is split between the two callbacks, which share state through the fields.
 * onInterceptTouchEvent records the down point, the row under it, that row's swipe width and its
 * current offset. It claims the gesture once a move is mostly horizontal and beyond the touch
 * slop. onTouchEvent then scrolls that row and settles it on release. ChildFinder supplies the row
 * lookup and each row's width, and the fields expect a down, then moves, then an up or cancel.
 */
package com.evdanix.duiba.luntan.reply.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the rows of a list be swiped to the left to show what lies beyond their right edge (a delete
 * button, getSwipeWidth pixels wide): a swipe past half that width leaves the row open, a shorter
 * one closes it again; touching another row closes the open one.
 */
class RecyclerTouchListener(context: Context, private val finder: ChildFinder) : RecyclerView.OnItemTouchListener {

    interface ChildFinder {
        fun findViewHolderForChild(childView: View): RecyclerView.ViewHolder?

        fun findChildViewUnder(i: Float, i1: Float): View?

        fun getSwipeWidth(holder: RecyclerView.ViewHolder): Int
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startScroll = 0
    private var swiping = false
    private var touchedView: View? = null
    private var swipeWidth = 0
    private var openView: View? = null

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
                swiping = false
                val child = finder.findChildViewUnder(e.x, e.y)
                if (openView != null && openView != child) {
                    openView?.scrollTo(0, 0)
                    openView = null
                }
                touchedView = child
                // No row under the finger, or a width of 0, leaves swipeWidth 0, which stops the
                // move check from ever starting a swipe.
                swipeWidth = child?.let { finder.findViewHolderForChild(it) }?.let { finder.getSwipeWidth(it) } ?: 0
                // The row's present offset lets a drag on an open row continue from where it
                // stands.
                startScroll = child?.scrollX ?: 0
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - downX
                val dy = e.y - downY
                if (touchedView != null && swipeWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true
                    rv.parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        val view = touchedView ?: return
        if (!swiping) return
        when (e.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Example: an open row with startScroll 200 and swipeWidth 200, dragged 50 px
                // right, scrolls to 150; dragged left, it stays clamped at 200.
                val scroll = (startScroll - (e.x - downX)).toInt().coerceIn(0, swipeWidth)
                view.scrollTo(scroll, 0)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // With swipeWidth 200, a release at scrollX 101 opens the row and a release at 100
                // closes it.
                if (view.scrollX > swipeWidth / 2) {
                    view.scrollTo(swipeWidth, 0)
                    openView = view
                } else {
                    view.scrollTo(0, 0)
                    if (openView == view) openView = null
                }
                swiping = false
            }
        }
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
