package click

import android.view.View
import com.evdanix.duiba.duiabang_core.baseui.BaseUiContext

/**
 * Sends the clicks of a view to the click(view) of a forum screen (BaseUiContext).
 * setOnNoDoubleClick drops a click that comes within 500 ms of the one before.
 */
object ClickHelper {

    private const val NO_DOUBLE_CLICK_MILLIS = 500L

    @JvmStatic
    fun setClickListener(view: View?, context: BaseUiContext) {
        view?.setOnClickListener { context.click(it) }
    }

    @JvmStatic
    fun setOnClickListener(view: View?, context: BaseUiContext) = setClickListener(view, context)

    @JvmStatic
    fun setOnClick(view: View?, context: BaseUiContext) = setClickListener(view, context)

    @JvmStatic
    fun bindClick(view: View?, context: BaseUiContext) = setClickListener(view, context)

    @JvmStatic
    fun bind(view: View?, context: BaseUiContext) = setClickListener(view, context)

    @JvmStatic
    fun click(view: View?, context: BaseUiContext) = setClickListener(view, context)

    @JvmStatic
    fun setOnNoDoubleClick(view: View?, context: BaseUiContext) {
        var lastClick = 0L
        view?.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClick >= NO_DOUBLE_CLICK_MILLIS) {
                lastClick = now
                context.click(it)
            }
        }
    }
}
