package com.evdanix.duiba.duiabang_core.baseui

import android.view.View

/**
 * A screen (or a part of one) that handles the clicks of its views in one place.
 */
interface BaseUiContext {

    fun click(view: View)
}
