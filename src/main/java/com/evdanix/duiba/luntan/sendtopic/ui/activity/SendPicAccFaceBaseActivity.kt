package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.view.View
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FacePageFragment

abstract class SendPicAccFaceBaseActivity : BaseActivity() {
    abstract fun getTopicListPresenter(): FacePageFragment.FaceSelectListener
    /**
     * Redeclared abstract, so each subclass must handle clicks itself.
     */
    abstract override fun click(view: View)

    /** Clears the content field's focus while the screen is left; a subclass gives it back through applyPendingFocus on resume. */
    open fun clearContentFocus() {}

    open fun hasContentFocus(): Boolean = false

    open fun applyPendingFocus() {}

    override fun onPause() {
        if (hasContentFocus()) {
            clearContentFocus()
        }
        super.onPause()
    }
}
