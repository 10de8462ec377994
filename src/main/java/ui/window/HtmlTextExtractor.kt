package ui.window

import android.text.Html

/**
 * The plain text of an HTML fragment: tags dropped, entities decoded, surrounding blanks trimmed.
 */
class HtmlTextExtractor {

    fun extract(html: String): String = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim()
}
