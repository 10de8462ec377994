/*
 * Turns a URL span into a link that passes its URL to a caller-supplied callback instead of
 * opening it, and draws the link in a fixed orange with no underline.
 */
package com.torvofen.app.other

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils

class MURLSpan(context: Context, private val url: String, private val urlClickCallBack: UrlClickCallBack) : URLSpan(url) {

    interface UrlClickCallBack {
        fun onUrlClick(url: String?)
    }

    override fun onClick(widget: View) {
        // A transparent highlight keeps the tapped TextView from showing a selection color over
        // the link.
        when (widget) {
            is TextView -> widget.highlightColor = Color.TRANSPARENT
        }
        urlClickCallBack.onUrlClick(url)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base class sets link color and underline first, so both are overridden after this
        // call.
        super.updateDrawState(ds)
        ds.color = ColorUtils.string2Int("#ff8900")
        ds.isUnderlineText = false
    }

}
