/*
 * Dialog key listener that consumes Home and Search and leaves every other key, Back included, to
 * default handling.
 */
package com.evdanix.duiba.duiabang_core.baseui

import android.content.DialogInterface
import android.view.KeyEvent

internal object KeyBlocker : DialogInterface.OnKeyListener {
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?) =
        keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_SEARCH

}
