package guide

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blog.www.guideview.Component
import com.evdanix.duiba.luntan.R

/**
 * The hint shown beside the highlighted view of a guide: where it is anchored (Component.ANCHOR_*),
 * how it fits along that side (Component.FIT_*) and its offsets in pixels.
 */
class GuideHighlightParams : Component {
    private var anchor = Component.ANCHOR_BOTTOM
    private var fitPosition = Component.FIT_CENTER
    private var offsetX = 0
    private var offsetY = 0

    fun setAnchor(anchor: Int) {
        this.anchor = anchor
    }

    fun setFitPosition(fitPosition: Int) {
        this.fitPosition = fitPosition
    }

    fun setOffsetX(offsetX: Int) {
        this.offsetX = offsetX
    }

    fun setOffsetY(offsetY: Int) {
        this.offsetY = offsetY
    }

    override fun getView(inflater: LayoutInflater): View {
        val hint = TextView(inflater.context)
        hint.setText(R.string.lt_topic_detail_guide_reply)
        hint.setTextColor(Color.WHITE)
        return hint
    }

    override fun getAnchor(): Int = anchor

    override fun getFitPosition(): Int = fitPosition

    override fun getXOffset(): Int = offsetX

    override fun getYOffset(): Int = offsetY
}
