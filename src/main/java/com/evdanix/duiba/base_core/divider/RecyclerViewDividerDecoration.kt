/*
 * Draws a solid bar of dividerHeight under list children. The space is reserved in getItemOffsets
 * and painted in onDraw, inset by the parent's padding plus the given margins.
 */
package com.evdanix.duiba.base_core.divider

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 *
 * @param dividerHeight 间隙的高度
 * @param dividerColor  间隙的颜色
 * @param needBottomDivider 是否需要底部分割线
 * @param leftMargin 左边距离
 * @param rightMargin 右边距离
 */
class RecyclerViewDividerDecoration constructor(val dividerHeight: Int,
                                                val dividerColor: Int,
                                                val needBottomDivider:Boolean = false,
                                                val leftMargin:Int = 0,val rightMargin:Int = 0):RecyclerView.ItemDecoration(){

    private val dividerPaint = Paint()

    init {
        dividerPaint.color = dividerColor
    }


    override fun getItemOffsets(outRect:Rect, view:View, parent:RecyclerView, state: RecyclerView
    .State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Every item, the last included, gets the bottom offset, so the gap exists even when
        // needBottomDivider leaves it unpainted.
        outRect.bottom = dividerHeight
    }


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        //获取RecyclerView左边padding值
        val left = parent.paddingLeft + leftMargin
        //获取RecyclerView右边padding值
        val right = parent.width - parent.paddingRight - rightMargin
        // Counts only attached children: with 5 on screen and no bottom divider, 4 bars are drawn,
        // and with 0 children the range is empty.
        val childCountTemp = if(needBottomDivider){
            childCount
        }else{
            childCount - 1
        }
        for(position in 0 until childCountTemp) {
            //获取子View
            val childView = parent.getChildAt(position)
            // The bar spans from the child's bottom down by dividerHeight, filling the space the
            // offset reserved.
            c.drawRect(left.toFloat(),childView.bottom.toFloat(),right.toFloat(),(childView.bottom + dividerHeight).toFloat(),dividerPaint)
        }
    }
}
