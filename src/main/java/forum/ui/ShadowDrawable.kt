/*
 * Instances are made only through Builder, whose builder() passes its six values to the private
 * constructor. The two Paints are built once from those values, onBoundsChange recomputes the
 * shared rect, and draw paints the shadow pass first and then the fill over it. Alpha and colour
 * filter changes go to both paints alike.
 */
package forum.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A rounded rectangle in the background colour with a blurred shadow around it. The shadow needs a
 * software layer (setShadowLayer), which callers set on the view. The rectangle is inset by the
 * shadow radius and the offsets, so the shadow stays inside the bounds.
 */
class ShadowDrawable private constructor(
    private val bgColor: Int,
    private val shapeRadius: Int,
    private val shadowColor: Int,
    private val shadowRadius: Int,
    private val offsetX: Int,
    private val offsetY: Int
) : Drawable() {

    /**
     * The paint's own colour is transparent; what it adds to the drawing is the shadow layer made
     * from the radius, offsets and shadow colour.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.TRANSPARENT
        setShadowLayer(shadowRadius.toFloat(), offsetX.toFloat(), offsetY.toFloat(), shadowColor)
    }
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = bgColor }
    private val rect = RectF()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Moving the rect back by the offsets centres the shifted shadow within the bounds. For
        // example, bounds 0,0,100,100 with radius 10 and offsets 4 and 6 give a rect of 6,4,86,84.
        // The shadow then lands at 10,10,90,90, and its blur of 10 reaches out to the edges.
        rect.set(
            (bounds.left + shadowRadius - offsetX).toFloat(),
            (bounds.top + shadowRadius - offsetY).toFloat(),
            (bounds.right - shadowRadius - offsetX).toFloat(),
            (bounds.bottom - shadowRadius - offsetY).toFloat()
        )
    }

    override fun draw(canvas: Canvas) {
        // The order matters: the fill drawn second covers the shadow paint's shape, so only the
        // blur outside it stays visible.
        canvas.drawRoundRect(rect, shapeRadius.toFloat(), shapeRadius.toFloat(), shadowPaint)
        canvas.drawRoundRect(rect, shapeRadius.toFloat(), shapeRadius.toFloat(), bgPaint)
    }

    override fun setAlpha(alpha: Int) {
        shadowPaint.alpha = alpha
        bgPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        shadowPaint.colorFilter = colorFilter
        bgPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    class Builder {
        private var bgColor = android.graphics.Color.WHITE
        private var shapeRadius = 0
        private var shadowColor = android.graphics.Color.TRANSPARENT
        private var shadowRadius = 0
        private var offsetX = 0
        private var offsetY = 0

        fun setBgColor(color: Int) = apply { bgColor = color }
        fun setShapeRadius(radius: Int) = apply { shapeRadius = radius }
        fun setShadowColor(color: Int) = apply { shadowColor = color }
        fun setShadowRadius(radius: Int) = apply { shadowRadius = radius }
        fun setOffsetX(x: Int) = apply { offsetX = x }
        fun setOffsetY(y: Int) = apply { offsetY = y }
        fun builder(): ShadowDrawable =
            ShadowDrawable(bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY)
    }
}
