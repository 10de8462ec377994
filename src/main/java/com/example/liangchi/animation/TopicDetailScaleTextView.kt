/*
 * A text button that animates between two labels, changing its width and swapping the text partway
 * through. animateToState drives a 200 ms ValueAnimator whose every frame calls applyScale, which
 * rebuilds the rounded background, picks the label and resizes the view from measured text widths.
 * setScaleTexts sets both labels and snaps the view to the unscaled look.
 */
package com.example.liangchi.animation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.evdanix.duiba.luntan.R

/**
 * 点击后缩放切换文字的按钮
 */
class TopicDetailScaleTextView(context: Context, attrs: AttributeSet) : TextView(context, attrs) {

    companion object ScaleStates {
        val shownState: Int = 1
        val hiddenState: Int = 0
    }

    /**
     * Set to the requested state as soon as animateToState starts, not when the animation ends.
     */
    var mCurrentState: Int = -1 //0隐藏1显示，默认-1
    //动画过程中 背景边角大小变化
    private val startRadius: Int = 50
    private val endRadius = 50
    //未缩放和缩放后的文字
    var mBeferScaleText: String = ""
    var mAfterScaleText: String = ""

    private fun applyScale(currentScale: Float) {
        //根据比例设置背景 文字 tv 宽度
        val drawable: GradientDrawable = GradientDrawable()
        // Both radius ends are 50, so this gives 50 at every scale.
        var r: Float = startRadius + ((endRadius - startRadius) * currentScale)
        drawable.cornerRadius = r//背景边角大小
        drawable.setColor(resources.getColor(R.color.bang_color1))//背景颜色
        // The label switches at 0.8 of the scale; below that the unscaled text shows.
        if (currentScale < 0.8) {
            this.setTextColor(resources.getColor(R.color.bang_color5))
            this.setText(mBeferScaleText)
        } else {
            this.setTextColor(resources.getColor(R.color.bang_color5))
            this.setText(mAfterScaleText)
        }
        // 60 px plus the before-text width, moved linearly toward the after-text width: before
        // 100, after 200 and scale 0.5 give 60 + 100 + 50 = 210.
        val hp = 60 + measureTextWidth(this.getPaint(), mBeferScaleText) + (measureTextWidth(this.getPaint(), mAfterScaleText) - measureTextWidth(this.getPaint(), mBeferScaleText)) * currentScale
        setLayoutParam(hp.toInt())
        this.setBackgroundDrawable(drawable)
    }

    //计算字符串的显示宽度
    private fun measureTextWidth(paint: Paint, str: String?): Int {
        var iRet = 0
        // Null or empty strings measure 0; each glyph width is rounded up before summing, so the
        // total can exceed the raw sum of the widths.
        if (str != null && str.length > 0) {
            val len = str.length
            val widths = FloatArray(len)
            paint.getTextWidths(str, widths)
            for (j in 0 until len) {
                iRet += Math.ceil(widths[j].toDouble()).toInt()
            }
        }
        return iRet
    }

    //设置tv宽度
    private fun setLayoutParam(width: Int) {
        // layoutParams must already exist, so the view needs a parent before setScaleTexts or any
        // animation applies a scale.
        val params: android.view.ViewGroup.LayoutParams = this.layoutParams
        params.width = width
        this.layoutParams = params
    }

    //设置状态特效显示 隐藏
    fun animateToState(state: Int) {
        mCurrentState = state
        // Any state other than shownState plays in reverse, from 1 down to 0.
        val anim: ValueAnimator = if (state == shownState) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
        anim.setDuration(200)
        anim.addUpdateListener { animation ->
            val value: Float = animation.animatedValue as Float
            applyScale(value)
        }
        anim.start()
    }

    //设置 未缩放文字和缩放后的文字
    fun setScaleTexts(beferScaleText: String, afterScaleText: String) {
        this.mBeferScaleText = beferScaleText
        this.mAfterScaleText = afterScaleText
        applyScale(0f)
    }
}
