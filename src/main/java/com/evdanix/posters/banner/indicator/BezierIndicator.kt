/*
 * Measures and draws a row of dots from the banner indicator's config. Unselected dots are drawn
 * at 60% radius and the selected dot at full size. While the pages scroll forward, a circle grows
 * at the next slot and is joined to the selected dot by a filled bezier shape. With fewer than two
 * pages the view takes no space and draws nothing.
 */
package com.evdanix.posters.banner.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import com.youth.banner.indicator.BaseIndicator

/**
 * Banner indicator: a row of dots; the selected dot is joined to the next one by a bezier
 * "drop" that stretches while the pages scroll.
 */
class BezierIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseIndicator(context, attrs, defStyleAttr) {

    private val path = Path()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val count = config.indicatorSize
        if (count <= 1) {
            setMeasuredDimension(0, 0)
            return
        }
        // Integer division: an odd selectedWidth of 21 gives radius 10, so the height is 20.
        val radius = config.selectedWidth / 2
        // Each slot is selectedWidth wide with indicatorSpace between slots; 3 pages of width 20
        // with space 10 give 3*20 + 2*10 = 80.
        val width = count * config.selectedWidth + (count - 1) * config.indicatorSpace
        setMeasuredDimension(width, radius * 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = config.indicatorSize
        if (count <= 1) return
        val radius = config.selectedWidth / 2f
        val step = config.selectedWidth + config.indicatorSpace
        mPaint.color = config.normalColor
        for (i in 0 until count) {
            canvas.drawCircle(radius + i * step, radius, radius * 0.6f, mPaint)
        }
        mPaint.color = config.selectedColor
        val current = config.currentPosition
        // Slot centres start at radius and step by selectedWidth + indicatorSpace; with width 20
        // and space 10, slot 2 is centred at 10 + 2*30 = 70.
        val fromX = radius + current * step
        canvas.drawCircle(fromX, radius, radius, mPaint)
        // The drop is drawn only between the current page and the next one; on the last page, or
        // with no offset, only the selected dot shows.
        if (offset > 0f && current + 1 < count) {
            val toX = fromX + step * offset
            canvas.drawCircle(toX, radius, radius * offset, mPaint)
            path.reset()
            path.moveTo(fromX, 0f)
            // The outline runs from the top of the selected dot, bends through the midpoint at
            // centre height to the moving circle's top, drops to its bottom, and curves back to
            // the dot's bottom.
            path.quadTo((fromX + toX) / 2, radius, toX, radius - radius * offset)
            path.lineTo(toX, radius + radius * offset)
            path.quadTo((fromX + toX) / 2, radius, fromX, radius * 2)
            path.close()
            canvas.drawPath(path, mPaint)
        }
    }
}
