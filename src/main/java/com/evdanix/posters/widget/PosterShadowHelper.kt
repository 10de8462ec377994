/*
 * Draws a rounded rectangle with a paint shadow, filled with one solid colour or with a horizontal
 * linear gradient, and sets itself as a view's background. The setters store sizes and colours and
 * return the same object so calls can be chained. Nothing is drawn until draw(), which first
 * shrinks the bounds to make room for the shadow and then builds a fresh Paint from the stored
 * fields. Alpha and colour filter from the Drawable API are kept in fields and applied to each new
 * paint.
 */
package com.evdanix.posters.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat

class PosterShadowHelper : Drawable() {
    private lateinit var mRectF: RectF
    private lateinit var mPaint: Paint
    private var mShadowRadius = 0
    private var mOffsetX = 0
    private var mOffsetY = 0
    private var mRadius = 0

    @ColorInt
    private var mColor = 0

    @ColorInt
    private var mShadowColor = 0
    private var mGradientColorArray: IntArray? = null
    private var mGradientPositions: FloatArray? = null
    private var mLinearGradient: LinearGradient? = null
    private var mAlpha: Int? = null
    private var mColorFilter: ColorFilter? = null
    private fun initPaint() {
        mPaint = Paint()
        mPaint.apply {
            isAntiAlias = true
            setShadowLayer(
                mShadowRadius.toFloat(), mOffsetX.toFloat(), mOffsetY.toFloat(),
                mShadowColor
            )
        }
        // An absent gradient, or one with fewer than two colours, falls back to the solid
        // background colour.
        if (mGradientColorArray == null || mGradientColorArray!!.size <= 1) {
            mPaint.color = mColor
        } else {
            // Positions are passed to the gradient only when their count matches the colour count;
            // otherwise the colours are spread evenly.
            val isSameSize: Boolean =
                !(mGradientPositions == null || mGradientPositions!!.size == 0) && mGradientPositions!!.size == mGradientColorArray!!.size
            var linearGradient = mLinearGradient
            if (linearGradient == null) {
                // The gradient runs left to right across the shrunk shape, so it can only be built
                // after draw() has set mRectF.
                linearGradient = LinearGradient(
                    mRectF.left, 0f, mRectF.right, 0f, mGradientColorArray!!,
                    if (isSameSize) mGradientPositions else null, Shader.TileMode.CLAMP
                )
            }
            mPaint.shader = linearGradient
        }
        // The paint is rebuilt on every draw, so the alpha and colour filter set on the drawable
        // are applied again here.
        mAlpha?.let { mPaint.alpha = it }
        mPaint.colorFilter = mColorFilter
    }

    fun setRadius(radius: Int): PosterShadowHelper {
        mRadius = radius
        return this
    }

    fun setShadowColor(@ColorInt color: Int): PosterShadowHelper {
        mShadowColor = color
        return this
    }

    fun setBackgroundColor(@ColorInt color: Int): PosterShadowHelper {
        mColor = color
        return this
    }

    fun setShadowRadius(radius: Int): PosterShadowHelper {
        mShadowRadius = radius
        return this
    }

    fun setShadowDx(dx: Int): PosterShadowHelper {
        mOffsetX = dx
        return this
    }

    fun setShadowDy(dy: Int): PosterShadowHelper {
        mOffsetY = dy
        return this
    }

    override fun draw(canvas: Canvas) {
        val rect: Rect = this.bounds
        // The shape is inset by the shadow radius and moved against the shadow offset so the
        // blurred, offset shadow stays inside the bounds. For bounds 0..100, shadow radius 10 and
        // dx 4, the shape spans 6..86 and its shadow 10..90, which blurs out to 0..100.
        val left = rect.left + this.mShadowRadius - this.mOffsetX
        val top = rect.top + this.mShadowRadius - this.mOffsetY
        val right = rect.right - this.mShadowRadius - this.mOffsetX
        val bottom = rect.bottom - this.mShadowRadius - this.mOffsetY
        mRectF = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
        initPaint()
        canvas.drawRoundRect(mRectF, mRadius.toFloat(), mRadius.toFloat(), mPaint)
    }

    override fun setAlpha(alpha: Int) {
        mAlpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mColorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return -3
    }

    fun into(view: View) {
        // Older Android versions do not draw paint shadow layers on shapes with hardware
        // rendering, hence the software layer.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        ViewCompat.setBackground(view, (this))
    }
}
