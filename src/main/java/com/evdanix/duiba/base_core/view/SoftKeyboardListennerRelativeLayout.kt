package com.evdanix.duiba.base_core.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A root RelativeLayout that tells its listener when the soft keyboard opens or closes: the
 * window's visible frame shrinking by more than a quarter of the screen counts as a keyboard.
 */
class SoftKeyboardListennerRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    interface OnKeyBoardSwitchListener {
        fun onShow(keyboardHeight: Int)
        fun onHide()
    }

    private var listener: OnKeyBoardSwitchListener? = null
    private var keyboardShown = false

    fun setOnKeyBoardSwitchListener(listener: OnKeyBoardSwitchListener?) {
        this.listener = listener
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val frame = Rect()
        getWindowVisibleDisplayFrame(frame)
        val screenHeight = rootView.height
        val keyboardHeight = screenHeight - frame.bottom
        val shown = screenHeight > 0 && keyboardHeight > screenHeight / 4
        if (shown != keyboardShown) {
            keyboardShown = shown
            if (shown) listener?.onShow(keyboardHeight) else listener?.onHide()
        }
    }
}
