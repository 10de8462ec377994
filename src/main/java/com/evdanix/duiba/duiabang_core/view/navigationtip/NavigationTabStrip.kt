/*
 * Shows equal-width text tabs in a row and keeps one index marked, either on its own or tied to a
 * ViewPager. A tap calls setTabIndex. If a pager is set and shows another page, the tap only turns
 * the pager, and the pager's onPageSelected then runs select. Otherwise select runs at once.
 * select calls the listener's start hook, stores tabIndex, recolours the tabs, then calls the end
 * hook.
 */
package com.evdanix.duiba.duiabang_core.view.navigationtip

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * A row of tab titles bound to a ViewPager: a tap on a title turns the pager to that page, and a
 * page turned in the pager marks its title. The listener hears the start and end of each switch.
 */
class NavigationTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), ViewPager.OnPageChangeListener {

    interface OnTabStripSelectedIndexListener {
        fun onStartTabSelected(title: String?, index: Int)
        fun onEndTabSelected(title: String?, index: Int)
    }

    /**
     * Only indices inside this array pass setTabIndex; other indices are ignored.
     */
    private var titles: Array<out String> = emptyArray()
    private var viewPager: ViewPager? = null
    private var listener: OnTabStripSelectedIndexListener? = null
    var tabIndex = 0
        private set

    init {
        orientation = HORIZONTAL
    }

    fun setTitles(vararg titles: String) {
        this.titles = titles
        removeAllViews()
        titles.forEachIndexed { index, title ->
            val tab = TextView(context)
            tab.text = title
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { setTabIndex(index) }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        markSelected()
    }

    fun setViewPager(pager: ViewPager?) {
        viewPager?.removeOnPageChangeListener(this)
        viewPager = pager
        pager?.addOnPageChangeListener(this)
        if (pager != null) {
            // Copies the pager's current page without calling the listener.
            tabIndex = pager.currentItem
            markSelected()
        }
    }

    fun setOnTabStripSelectedIndexListener(listener: OnTabStripSelectedIndexListener?) {
        this.listener = listener
    }

    fun setTabIndex(index: Int) {
        if (index < 0 || index >= titles.size) return
        val pager = viewPager
        // Turning the pager makes it call onPageSelected, so the listener hears the switch once. A
        // tap on the page already shown, or with no pager set, goes straight to select so the
        // listener still hears it: tapping tab 2 while the pager shows page 2 calls select(2).
        if (pager != null && pager.currentItem != index) {
            pager.currentItem = index
        } else {
            select(index)
        }
    }

    private fun select(index: Int) {
        // A pager page with no title passes a null title, for example page 4 when only 3 titles
        // are set.
        listener?.onStartTabSelected(titles.getOrNull(index), index)
        tabIndex = index
        markSelected()
        listener?.onEndTabSelected(titles.getOrNull(index), index)
    }

    private fun markSelected() {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).setTextColor(if (i == tabIndex) Color.BLACK else Color.GRAY)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        select(position)
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
