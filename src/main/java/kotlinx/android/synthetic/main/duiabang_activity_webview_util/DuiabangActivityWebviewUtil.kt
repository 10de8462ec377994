/*
 * The getters look up views in the activity's current content on every read, with nothing cached.
 * The layout must be set first, or a non-null getter fails when its id is absent.
 */
package kotlinx.android.synthetic.main.duiabang_activity_webview_util

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.view.IconFontTextView

/**
 * Views of layout duiabang_activity_webview_util, looked up in the activity.
 */
val Activity.duiabang_util_webview: WebView
    get() = findViewById(R.id.duiabang_util_webview)

val Activity.duiabang_tool_bar_title_tv: TextView
    get() = findViewById(R.id.duiabang_tool_bar_title_tv)

val Activity.duiabang_tool_bar_back_itv: IconFontTextView
    get() = findViewById(R.id.duiabang_tool_bar_back_itv)
